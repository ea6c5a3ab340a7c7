/*
 * Receives a stops response for the directions screen and loads it into the host: bus stops in
 * mode 0, metro in any other mode, with both modes running the same steps. A non-null response is
 * stored on the host together with its stop list. When a map manager exists and the nearest search
 * has not run, the observer starts that search.
 */
package app.transit.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.models.AllStopsResponse;

public final class StopsResponseObserver implements Observer {
    public final DirectionsFragment host;
    public final int mode;

    public StopsResponseObserver(DirectionsFragment fragment, int type) {
        mode = type;
        host = fragment;
    }

    @Override public void onChanged(Object value) {
        if (mode == 0) {
            AllStopsResponse data = (AllStopsResponse)value;
            if (data != null) {
                host.stopsResponse = data;
                host.allStops = data.getAll_stops();
                if (host.mapManager != null && !host.nearestSearchDone) host.findNearestStops();
            } else {
                Toast.makeText(host.context, "No response from server.", Toast.LENGTH_SHORT).show();
            }

            // A null response leaves host.allStops as it was, so a list from an earlier load is
            // shown again; the error toast appears only when no list exists.
            if (host.allStops != null) {
                host.setRouteList(host.allStops);
            } else {
                Toast.makeText(host.context, host.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            }
        } else {
            AllStopsResponse data = (AllStopsResponse)value;
            if (data != null) {
                host.stopsResponse = data;
                host.allStops = data.getAll_stops();
                if (host.mapManager != null && !host.nearestSearchDone) host.findNearestStops();
            } else {
                Toast.makeText(host.context, "No response from server.", Toast.LENGTH_SHORT).show();
            }

            if (host.allStops != null) {
                host.setRouteList(host.allStops);
            } else {
                Toast.makeText(host.context, host.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
