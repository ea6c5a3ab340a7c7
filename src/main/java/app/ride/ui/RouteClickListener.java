package app.ride.ui;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

/**
 * Both actions do the same thing: they pass holder.getBindingAdapterPosition() to the activity as the selected route. The
 * listener must be a RouteListActivity2.
 */
public final class RouteClickListener implements View.OnClickListener {

  public final int action;
  public final RouteViewHolder holder;
  public final RouteListListener listener;

  public RouteClickListener(RouteViewHolder holder, RouteListListener listener, int action) {
    this.action = action;
    this.holder = holder;
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0:
        int position = holder.getBindingAdapterPosition();
        ((RouteListActivity2) listener).openRouteViewer(position);
        break;

      default:
        position = holder.getBindingAdapterPosition();
        ((RouteListActivity2) listener).openRouteViewer(position);
        break;
    }
  }
}
