/*
 * Receives the all-stops response delivered through LiveData and applies it to DirectionsActivity.
 * A non-null response replaces the activity's stored response and stop list, and starts the
 * nearest-stop search when the map exists and nearby stops are not yet loaded. The activity's
 * current stop list is then drawn as routes. Both action values run the same steps, so the value
 * only tells the callers apart.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.DirectionsActivity;
import in.norlatix.transit.models.AllStopsResponse;

public final class AllStopsResponseObserver implements Observer {
    public final int action;
    public final DirectionsActivity activity;

    public AllStopsResponseObserver(DirectionsActivity directionsActivity, int i) {
        this.action = i;
        this.activity = directionsActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                AllStopsResponse allStopsResponse = (AllStopsResponse) obj;
                // A null response leaves allStops untouched, so a list from an earlier successful
                // call is still passed to showRoutes below. The error toast appears only when no
                // list has been stored at all.
                if (allStopsResponse != null) {
                    this.activity.allStopsResponse = allStopsResponse;
                    this.activity.allStops = allStopsResponse.getAll_stops();
                    // nearbyStopsLoaded keeps the search from repeating on later emissions, and
                    // while map is null the search is skipped here.
                    if (this.activity.map != null && !this.activity.nearbyStopsLoaded) {
                        this.activity.findNearestStops();
                    }
                } else {
                    this.activity.getClass();
                    Toast.makeText(this.activity, "No response from server.", 0).show();
                }
                if (this.activity.allStops != null) {
                    this.activity.showRoutes(this.activity.allStops);
                    return;
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.some_error_occurred), 0).show();
                    return;
                }
            default:
                AllStopsResponse allStopsResponse2 = (AllStopsResponse) obj;
                if (allStopsResponse2 != null) {
                    this.activity.allStopsResponse = allStopsResponse2;
                    this.activity.allStops = allStopsResponse2.getAll_stops();
                    if (this.activity.map != null && !this.activity.nearbyStopsLoaded) {
                        this.activity.findNearestStops();
                    }
                } else {
                    this.activity.getClass();
                    Toast.makeText(this.activity, "No response from server.", 0).show();
                }
                if (this.activity.allStops != null) {
                    this.activity.showRoutes(this.activity.allStops);
                    return;
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.some_error_occurred), 0).show();
                    return;
                }
        }
    }
}
