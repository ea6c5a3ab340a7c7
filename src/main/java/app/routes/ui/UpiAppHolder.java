/*
 * Caches the name text and logo image of one payment app row, so UpiOptionsAdapter can fill them
 * on each bind.
 */
package app.routes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class UpiAppHolder extends RecyclerView.ViewHolder {
    public final TextView appNameText;

    public final ImageView appLogoView;

    public UpiAppHolder(View itemView) {
        super(itemView);

        this.appNameText = itemView.findViewById(R.id.tv_app_name);
        this.appLogoView = itemView.findViewById(R.id.iv_app_logo);
    }
}
