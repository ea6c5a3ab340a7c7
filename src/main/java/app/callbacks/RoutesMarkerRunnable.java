/*
 * Adds one marker at the given coordinates to the route-detail map, titled with the label and
 * drawn with the orange bus-location icon from createMarkerIcon. Unlike BusMarkerUpdateRunnable,
 * it does not store the marker in the activity's markers map, so no later update can look it up by
 * key.
 */
package app.callbacks;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity;

import routes.ActivityHolder;

public final class RoutesMarkerRunnable implements Runnable {
    private final double latitude;
    private final double longitude;
    private final ActivityHolder holder;
    private final String label;

    public RoutesMarkerRunnable(ActivityHolder activityHolder, double lat, double lng, String label) {
        holder = activityHolder;
        latitude = lat;
        longitude = lng;
        this.label = label;
    }

    @Override
    public final void run() {
        ActivityHolder activityHolder = this.holder;
        LatLng latLng = new LatLng(this.latitude, this.longitude);
        RoutesDetailActivity routesDetailActivity = (RoutesDetailActivity) activityHolder.activity;
        routesDetailActivity.googleMap.addMarker(new MarkerOptions().position(latLng).title(label).icon(routesDetailActivity.createMarkerIcon(routesDetailActivity, R.drawable.ic_bus_loc_orange)));
    }
}
