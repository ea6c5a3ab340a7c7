/*
 * Opens the route-detail view for the tapped result row, always with the "bike" option. It casts
 * the host to RouteListActivity2 and calls openResultDetail with the holder's current adapter
 * position.
 */
package app.ride.ui;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class RouteTypeClickListener implements View.OnClickListener {

    public final int mode; // every value selects "bike"
    public final DirectionsResultViewHolder holder;
    public final DirectionsHost activity;

    public RouteTypeClickListener(DirectionsResultViewHolder holder, DirectionsHost activity, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The position is read when the row is tapped, not when it was bound.
                int position = holder.getBindingAdapterPosition();
                ((RouteListActivity2) activity).openResultDetail(position, "bike");
                break;
            default:
                position = holder.getBindingAdapterPosition();
                ((RouteListActivity2) activity).openResultDetail(position, "bike");
                break;
        }

    }
}
