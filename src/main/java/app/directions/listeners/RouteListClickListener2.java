/*
 * Handles clicks on the route list screen, with a mode fixed at construction. Mode 0 reports that
 * no filters exist, and mode 1 swaps the trip's two ends. Any other mode goes back. A swap
 * exchanges the field texts, the stop ids and the end location lists, searches again when both
 * ends are set, and redraws the map markers.
 */
package app.directions.listeners;

import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.directions.activities.RouteListActivity;

import java.util.ArrayList;

public final class RouteListClickListener2 implements View.OnClickListener {
    /**
     * Chooses the click action: 0 for filters, 1 for swapping ends, anything else for back.
     */
    public final int mode;
    public final RouteListActivity activity;

    public RouteListClickListener2(RouteListActivity routeListActivity, int size) {
        this.mode = size;
        this.activity = routeListActivity;
    }

    @Override
    public final void onClick(View view) {
        RouteListActivity routeListActivity;
        int n = this.mode;
        routeListActivity = this.activity;

        switch (n) {
            default:
                routeListActivity.onBackPressed();
                break;
            case 0:
                Toast.makeText(routeListActivity, "No filters available currently.", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Both texts are read before either field is written, so the swap does not lose
                // one of them.
                String string = String.valueOf(routeListActivity.destinationEditText.getText());
                String string2 = String.valueOf(routeListActivity.sourceEditText.getText());
                routeListActivity.sourceEditText.setText(string);
                routeListActivity.destinationEditText.setText(string2);
                // The source and destination stop ids are swapped through a temporary, in the same
                // way as the texts.
                int currentPinpointerId = routeListActivity.sourceStopId;
                routeListActivity.sourceStopId = routeListActivity.destinationStopId;
                routeListActivity.destinationStopId = currentPinpointerId;

                // A new search runs only when both fields have text and the two differ, ignoring
                // case. For example, "Park" and "park" trigger no search. searchRoutes runs before
                // the location lists below are swapped.
                if (!string2.equalsIgnoreCase("") && !string.equalsIgnoreCase("") && !string2.equalsIgnoreCase(string)) {
                    routeListActivity.searchRoutes();
                }
                routeListActivity.googleMap.clear();
                // The two end locations are swapped along with the ends, and markers are redrawn
                // from them.
                ArrayList arrayList = routeListActivity.nearestStopLocation;
                routeListActivity.nearestStopLocation = routeListActivity.destinationLocation;
                routeListActivity.destinationLocation = arrayList;

                routeListActivity.addMarkers();
                // The route list is hidden after every swap, whether or not a search ran.
                routeListActivity.routesListView.setVisibility(View.GONE);
                break;
        }
    }
}
