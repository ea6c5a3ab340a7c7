package app.ui;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.u_2;

import com.bumptech.glide.m_2;
import com.bumptech.glide.n_2;

import in.norlatix.transit.R;

/**
 * Shows a single promotional image given by URL or by drawable resource in the fragment arguments.
 */
public class PromotionalImageFragment extends u_2 {

    public String imageUrl;
    public int imageResource;

    @Override
    public final void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);
        // Without arguments both fields stay unset, so nothing is loaded into the image view.
        BaseBundle arguments = this.f;
        if (arguments != null) {
            imageUrl = arguments.getString("image_url");
            // A missing key reads as 0, which the view code treats as no resource.
            imageResource = this.f.getInt("image_resource");
        }
    }

    @Override
    public final View Z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_promotional_image, container, false);
        ImageView imageView = view.findViewById(R.id.iv_image);

        // A URL takes precedence over a resource when both are supplied.
        if (imageUrl != null) {
            // If an image URL is provided, use Glide to load it
            n_2 requestManager = com.bumptech.glide.b_2.g(this);
            new m_2(requestManager.a, requestManager, Drawable.class, requestManager.b).z(imageUrl).x(imageView);
        } else if (imageResource != 0) {
            // If a drawable resource is provided, set it
            imageView.setImageResource(imageResource);
        }

        return view;
    }
}
