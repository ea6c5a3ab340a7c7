/*
 * Holds the stop name, the connector lines above and below, and the dot icon for one row of a
 * route's stop list, and wires the row click to the adapter's listener.
 */
package app.routes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class RouteStopViewHolder extends RecyclerView.ViewHolder {
    public final ImageView downLine;
    public final ImageView upLine;
    public final TextView name;
    public final ImageView sourceIcon;

    public RouteStopViewHolder(RouteStopsAdapter adapter, View view) {
        super(view);
        // Tagging the view with its holder lets a shared click listener find the row from the
        // clicked view.
        view.setTag(this);
        name = view.findViewById(R.id.tv_stop);
        upLine = view.findViewById(R.id.up_line);
        downLine = view.findViewById(R.id.down_line);
        sourceIcon = view.findViewById(R.id.iv_source_location);

        // The listener is read once here, so itemClickListener must be set before rows are
        // created; a later change does not reach existing rows.
        view.setOnClickListener(adapter.itemClickListener);
    }
}
