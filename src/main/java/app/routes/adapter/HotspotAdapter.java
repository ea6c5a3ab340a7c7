/*
 * Shows one row per Hotspot: the title goes into the row's text view, and each detail string
 * becomes a rounded, clickable chip in the row's flexbox. onCreateViewHolder inflates the row into
 * a HotspotViewHolder, and onBindViewHolder rebuilds the chips each time a row is bound.
 */
package app.routes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import app.callbacks.MultiActionClickListener2;
import app.maps.CameraUpdates;
import utils.DialogUtils;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Hotspot;

import java.util.List;

public final class HotspotAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Raw list read by position and cast to Hotspot; getItemCount takes its size, so it must not
     * be null.
     */
    public List hotspots;
    public final RouteListener listener;
    public final int itemLayoutRes = R.layout.live_hotspots_items;

    public HotspotAdapter(List hotspots, Context context, RouteListener listener) {
        this.hotspots = hotspots;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final HotspotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutRes, parent, false);
        return new HotspotViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        HotspotViewHolder holder = (HotspotViewHolder) viewHolder;
        Hotspot hotspot = (Hotspot) hotspots.get(position);
        holder.hotspotName.setText(hotspot.getTitle());
        // Eight dp in pixels for the current density: each chip gets it as inner padding and half
        // of it as each margin, so neighbouring chips sit one full padding apart.
        int dpPadding = DialogUtils.dpToPx(context, 8);
        // A recycled holder still carries the chips of the hotspot it showed before, so the
        // container is cleared first; a null details list then leaves it empty.
        holder.hotspotDetails.removeAllViews();
        List<String> details = hotspot.getDetails();
        if (details != null) {
            // One clickable chip per hotspot detail
            for (final String detail : details) {
                TextView name = new TextView(context);
                // -2 is LayoutParams.WRAP_CONTENT, so each chip takes the size of its own text.
                LinearLayout.LayoutParams menuItemLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                menuItemLayoutParams.setMargins(dpPadding / 2, dpPadding / 2, dpPadding / 2, dpPadding / 2);
                name.setLayoutParams(menuItemLayoutParams);
                name.setBackground(ContextCompat.getDrawable(context, R.drawable.round_box_blue_8dp));
                name.setText(CameraUpdates.toDisplayText(detail));
                name.setTextSize(14.0f);
                name.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
                name.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                // Each chip gets its own listener holding action code 8, this adapter and the
                // detail string it shows.
                name.setOnClickListener(new MultiActionClickListener2(8, this, detail));
                holder.hotspotDetails.addView(name);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.hotspots.size();
    }
}
