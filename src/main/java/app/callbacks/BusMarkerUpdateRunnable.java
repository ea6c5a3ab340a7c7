/*
 * Moves or creates one vehicle marker on the route-detail map, then refreshes the vehicle-count
 * label. The holder's activity is cast to RoutesDetailActivity. Its markers map, keyed by the
 * given key, is the shared state: a marker already there is moved and retitled, otherwise a new
 * one is added from busData. Google Maps objects and views must be touched on the main thread, so
 * this runs as a posted Runnable.
 */
package app.callbacks;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import routes.ActivityHolder;

public final class BusMarkerUpdateRunnable implements Runnable {
    private final ActivityHolder holder;
    private final double latitude;
    private final double longitude;
    private final String key;
    private final String name;
    private final JSONObject busData;

    public BusMarkerUpdateRunnable(ActivityHolder activityHolder, double lat, double lng, String markerKey, String markerName, JSONObject jsonObject) {
        holder = activityHolder;
        latitude = lat;
        longitude = lng;
        key = markerKey;
        name = markerName;
        busData = jsonObject;
    }

    @Override
    public final void run() {
        double lat = latitude;
        double lng = longitude;
        JSONObject jsonObject = busData;
        LatLng latLng = new LatLng(lat, lng);
        ActivityHolder activityHolder = holder;
        // The lookup by key decides between update and create; null means this vehicle has no
        // marker yet.
        Marker mapMarker = (Marker) ((RoutesDetailActivity) activityHolder.activity).markers.get(key);
        String vehicleType = "bus";
        if (mapMarker != null) {
            mapMarker.setPosition(latLng);
            mapMarker.setTitle(name);
            ((RoutesDetailActivity) activityHolder.activity).markers.put(key, mapMarker);
            // The camera jumps to zoom 13 only when this is the only marker, so later updates
            // leave the user's view alone.
            if (((RoutesDetailActivity) activityHolder.activity).markers.size() == 1) {
                ((RoutesDetailActivity) activityHolder.activity).googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 13.0f));
            }
        } else {
            try {
                // A new marker takes its coordinates from busData, not from the constructor's lat
                // and lng. An "ac" field equal to "ac" (ignoring case) becomes the boolean flag.
                // Any missing field throws JSONException, which skips the marker and the camera
                // move, but the count below still refreshes.
                RoutesDetailActivity.addBusMarker((RoutesDetailActivity) activityHolder.activity, jsonObject.getDouble("lat"), jsonObject.getDouble("lng"), jsonObject.getString("id"), name, vehicleType, jsonObject.getString("agency"), jsonObject.getString("ac").equalsIgnoreCase("ac"));
                if (((RoutesDetailActivity) activityHolder.activity).markers.size() == 1) {
                    ((RoutesDetailActivity) activityHolder.activity).googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 13.0f));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String busesLabel = ((RoutesDetailActivity) activityHolder.activity).getResources().getString(R.string.buses);
        // Route-point entries are subtracted from the marker total so only vehicles are counted;
        // e.g. 12 markers with 10 route points gives 2.
        int busCount = ((RoutesDetailActivity) activityHolder.activity).markers.size() - ((RoutesDetailActivity) activityHolder.activity).routePoints.size();
        StringBuilder builder = new StringBuilder();
        builder.append(busCount);
        // The number is followed directly by the buses string, with no separator added here.
        builder.append(busesLabel);
        String countText = builder.toString();
        ((RoutesDetailActivity) activityHolder.activity).metroColorView.setTextColor(((RoutesDetailActivity) activityHolder.activity).getResources().getColor(R.color.black));
        ((RoutesDetailActivity) activityHolder.activity).metroColorView.setText(countText);
    }
}
