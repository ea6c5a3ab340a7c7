/*
 * Click handler that TripViewHolder attaches to the card's route icon areas. It reads the holder's
 * position at click time, so a recycled holder opens the row it currently shows.
 */
package app.routes.ui;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity;

/**
 * Opens the route viewer for holder.getBindingAdapterPosition(). host must be a RouteListActivity or the cast throws.
 */
public final class RouteClickListener implements View.OnClickListener {
    public final int action;
    public final TripViewHolder holder;
    public final CardClickListener host;

    public RouteClickListener(TripViewHolder holder,
                              CardClickListener host,
                              int i) {
        this.action = i;
        this.holder = holder;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        CardClickListener host = this.host;
        TripViewHolder holder = this.holder;
        // Both branches make the same call, so the action value does not change the outcome.
        switch (this.action) {
           default:
               ((RouteListActivity) host).openRouteViewer(holder.getBindingAdapterPosition());
               break;
           case 0:
                ((RouteListActivity) host).openRouteViewer(holder.getBindingAdapterPosition());
                break;
        }
    }
}
