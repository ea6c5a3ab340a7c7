/*
 * Holds the views of one hotspot row, found once when the holder is made: the title text view and
 * the flexbox that HotspotAdapter fills with detail chips.
 */
package app.routes.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import in.norlatix.transit.R;

public final class HotspotViewHolder extends RecyclerView.ViewHolder {
    public final TextView hotspotName;
    public final FlexboxLayout hotspotDetails;

    public HotspotViewHolder(View itemView) {
        super(itemView);
        hotspotName = itemView.findViewById(R.id.tv_hotspot);
        hotspotDetails = (FlexboxLayout) itemView.findViewById(R.id.flexboxLayout);
    }
}
