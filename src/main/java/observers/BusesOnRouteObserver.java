/*
 * Turns a list of live buses into map markers on the detail screen, and records in
 * activity.markerTags each marker id with that bus's route.
 */
package observers;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.models.LiveItem;

import java.util.List;

/**
 * The live buses of the trip's bus route, shown as markers on the detail map once it is ready.
 */
public final class BusesOnRouteObserver implements Observer {
    public final int kind, mode;
    public final DirectionsResultDetailActivity activity;

    public BusesOnRouteObserver(int kind, int mode, DirectionsResultDetailActivity activity) {
        this.kind = kind;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        // A null list or a map that is not ready drops this update; it is not kept for later.
        if (value == null || activity.mapDelegate == null) return;
        // The value must be a List of LiveItem, or the cast fails.
        for (LiveItem bus : (List<LiveItem>) value) {
            // Coordinates arrive as strings. A non-numeric one throws and stops the rest of the
            // list.
            LatLng position = new LatLng(Double.parseDouble(bus.getLat()), Double.parseDouble(bus.getLon()));
            // Each marker is turned to the bus's orientation, and its id becomes the key for the
            // route.
            activity.markerTags.put(activity.mapDelegate.addMarker(new MarkerOptions().position(position)
                    .rotation(bus.getOrientation())).getId(), bus.getRoute());
        }
    }
}
