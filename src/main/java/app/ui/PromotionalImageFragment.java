/*
 * Shows one promotional image in a single ImageView, taken from the fragment arguments. A remote
 * image_url, loaded through Glide, takes priority over a drawable id under image_resource.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import in.norlatix.transit.R;

public class PromotionalImageFragment extends Fragment {

    public String imageUrl;
    public int imageResource;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            imageUrl = arguments.getString("image_url");
            // getInt returns 0 when the key is absent, and onCreateView treats 0 as no resource.
            // With no arguments, both fields keep their defaults and the image stays empty.
            imageResource = arguments.getInt("image_resource");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_promotional_image, container, false);
        ImageView imageView = view.findViewById(R.id.iv_image);

        if (imageUrl != null) {
            // If an image URL is provided, use Glide to load it
            Glide.with(this).load(imageUrl).into(imageView);
        } else if (imageResource != 0) {
            // If a drawable resource is provided, set it
            imageView.setImageResource(imageResource);
        }

        return view;
    }
}
