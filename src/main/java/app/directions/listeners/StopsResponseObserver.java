/*
 * Receives the all-stops response and feeds it to the directions screen. A non-null response
 * replaces the activity's stopsResponse and stops. It also starts the nearest-stop search if a map
 * exists and that search has not run yet. The current stop list is then shown. Both action values
 * run the same steps.
 */
package app.directions.listeners;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsActivity;
import in.norlatix.transit.models.AllStopsResponse;

public final class StopsResponseObserver implements Observer {
    public StopsResponseObserver(DirectionsActivity directionsActivity, int action) {
        this.action = action;
        this.activity = directionsActivity;
    }

    public final int action;
    public final DirectionsActivity activity;

    @Override
    public final void onChanged(Object obj) {
        AllStopsResponse allStopsResponse;
        switch (this.action) {
            case 0:
                allStopsResponse = (AllStopsResponse) obj;
                if (allStopsResponse != null) {
                    this.activity.stopsResponse = allStopsResponse;
                    this.activity.stops = allStopsResponse.getAll_stops();
                    // With no mapManager yet, the nearest-stop search is skipped here.
                    if (this.activity.mapManager != null && !this.activity.nearestSearched) {
                        this.activity.findNearestStop();
                    }
                } else {
                    // A null response keeps whatever stops were loaded before, so they are still
                    // shown below after this toast.
                    int defaultIndex = DirectionsActivity.DEFAULT_INDEX;
                    Toast.makeText(this.activity, "No response from server.", Toast.LENGTH_SHORT).show();
                }
                // stops can be null after a non-null response if getAll_stops() returned null;
                // then the generic error toast shows. The same happens when a null response comes
                // with no earlier load, and then two toasts appear.
                if (this.activity.stops != null) {
                    this.activity.showRoutes(this.activity.stops);
                    return;
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                allStopsResponse = (AllStopsResponse) obj;
                if (allStopsResponse != null) {
                    this.activity.stopsResponse = allStopsResponse;
                    this.activity.stops = allStopsResponse.getAll_stops();
                    if (this.activity.mapManager != null && !this.activity.nearestSearched) {
                        this.activity.findNearestStop();
                    }
                } else {
                    int defaultIndex = DirectionsActivity.DEFAULT_INDEX;
                    Toast.makeText(this.activity, "No response from server.", Toast.LENGTH_SHORT).show();
                }
                if (this.activity.stops != null) {
                    this.activity.showRoutes(this.activity.stops);
                    return;
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
