package app.routes.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.u1_2;

import com.google.android.flexbox.FlexboxLayout;

import in.norlatix.transit.R;

/**
 * Holds a hotspot's title and the flexbox that is refilled with one chip per detail on every bind.
 */
public final class HotspotViewHolder extends u1_2 {
    public final TextView hotspotName;
    public final FlexboxLayout hotspotDetails;

    public HotspotViewHolder(View itemView) {
        super(itemView);
        hotspotName = itemView.findViewById(R.ViewIds.tv_hotspot);
        hotspotDetails = (FlexboxLayout) itemView.findViewById(R.ViewIds.flexboxLayout);
    }
}
