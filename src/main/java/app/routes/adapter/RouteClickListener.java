/*
 * Handles taps on rows from three adapters, chosen by routeType: 0 opens the route detail screen
 * for a RouteAdapter route, 1 only reads RouteAdapter2's listener, and any other value asks the
 * PastSearchAdapter's NewDirectionsActivity to show the label dialog for a past search. The
 * adapter must be of the class its routeType expects, since each case casts it.
 */
package app.routes.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import app.routes.ui.PastSearchAdapter;

import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import java.io.Serializable;

import nearby.NearbyFragment;

public final class RouteClickListener implements View.OnClickListener {
    public final ArrayAdapter adapter;
    /**
     * The route for type 0 or the PastSearchTripPlanner for the default case; type 1 does not read
     * it.
     */
    public final Serializable item;
    public final int routeType;

    public RouteClickListener(ArrayAdapter adapter, int position, Serializable route, int routeType) {
        this.routeType = routeType;
        this.adapter = adapter;
        this.item = route;
    }

    @Override
    public final void onClick(View v) {
        switch (this.routeType) {
            case 0: {
                RouteAdapter adapter = (RouteAdapter) this.adapter;
                NearByResponse.Routes route = (NearByResponse.Routes) this.item;
                RouteListener listener = adapter.callbacks;
                if (listener != null) {
                    // The callbacks object must be a NearbyFragment; its context starts the
                    // activity and its current location goes along as the "cur" extra.
                    NearbyFragment nearbyFragment = (NearbyFragment) listener;
                    String routeId = route.getRoute_name();
                    String routeLongName = route.getRoute_long_name();
                    // The last stop becomes the "end" extra, so the route needs at least one stop.
                    NearByResponse.Stops end = route.getStops().get(route.getStops().size() - 1);
                    Intent intent = new Intent(nearbyFragment.context, RoutesDetailActivity2.class);
                    intent.putExtra("route", routeId);
                    intent.putExtra("end", (Serializable) end);
                    intent.putExtra("routeLong", routeLongName);
                    intent.putExtra("type", "bus");
                    intent.putExtra("direction", "");
                    intent.putExtra("cur", nearbyFragment.currentLocation);
                    nearbyFragment.context.startActivity(intent);
                    break;
                }
                break;
            }
            case 1: {
                // Clicks from this adapter are not handled
                RouteListener2 listener2 = ((RouteAdapter2) this.adapter).listener;
                break;
            }
            default: {
                PastSearchAdapter adapter2 = (PastSearchAdapter) this.adapter;
                PastSearchTripPlanner planner = (PastSearchTripPlanner) this.item;
                NewDirectionsActivity context = (NewDirectionsActivity) adapter2.context;
                // Any exception from showing the dialog is printed and dropped, so the tap does
                // not crash the screen.
                try {
                    context.showLabelDialog(planner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
