package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.async.RouteLoader;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.models.RouteResponse;

/**
 * Callback implementation for {@link RoutesDetailActivity2}.
 * Handles two concerns:
 * <ol>
 *   <li>{@link #onChanged} (mode 1) – stores the route response together with its polyline.</li>
 *   <li>{@link #onChanged} (other modes) – stores the route response and fills in the DMRC route details.</li>
 *   <li>{@link #onMarkerClick} – handles a map marker click and sets the matching info window adapter.</li>
 * </ol>
 */
public final class RoutesDetailCallback implements Observer, GoogleMap.OnMarkerClickListener {

    /** 1 = route with polyline, otherwise DMRC route */
    private final int mode;
    private final RoutesDetailActivity2 activity;

    public RoutesDetailCallback(RoutesDetailActivity2 activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onChanged(Object obj) {
        // Mode 1 also takes the polyline; every other mode instead stamps the first trip with the
        // activity's agency, direction, long name and route.
        RoutesDetailActivity2 self = activity;
        switch (mode) {
            case 1: {
                RouteResponse routeResp = (RouteResponse) obj;
                if (routeResp != null) {
                    self.trips = routeResp.getTransit_routes();
                    // The polyline comes from the first route only; an empty route list throws
                    // IndexOutOfBoundsException here, which nothing catches.
                    self.geometry = routeResp.getTransit_routes().get(0).getPolyline();
                    // A second delivery (the load on the first fix) replaces the stops, not appends.
                    self.stops.clear();
                    self.stops.addAll(self.trips.get(0).getStops());
                    RouteLoader.loadRouteDetails(self, self, self.buildRouteDetails());
                } else {
                    Toast.makeText(self, "No response returned from server.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                RouteResponse routeResp = (RouteResponse) obj;
                if (routeResp != null) {
                    self.trips = routeResp.getTransit_routes();
                    self.trips.get(0).setAgency("DMRC");
                    // direction is held as a string; parseInt throws NumberFormatException if it
                    // is not a plain integer.
                    self.trips.get(0).setDirection(Integer.parseInt(self.direction));
                    self.trips.get(0).setLongName(self.routeLongName);
                    self.trips.get(0).setRoute(self.routeId);
                    self.stops.addAll(self.trips.get(0).getStops());
                    RouteLoader.loadRouteDetails(self, self, self.buildRouteDetails());
                } else {
                    Toast.makeText(self, "No response returned from server.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // An id found in markerStopsId marks a bus; otherwise the same id is looked up in
        // markerNames as a stop. Any exception is printed and the adapter is left as it was.
        // false keeps the map's own handling, which opens the info window.
        try {
            String markerId = marker.getId();
            activity.routeLabel = (String) activity.markerStopsId.get(markerId);
            activity.selectedMarkerTimestamp = (String) activity.markersLabel.get(activity.routeLabel);
            String time = (String) activity.markersTime.get(activity.routeLabel);
            String type;
            if (activity.routeLabel != null) {
                type = "bus";
            } else {
                activity.routeLabel = (String) activity.markerNames.get(markerId);
                type = "stop";
            }
            // A new adapter is set on every marker event, carrying the type chosen above.
            activity.googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(activity, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
