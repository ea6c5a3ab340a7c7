/*
 * Observes LiveData for TrackingJourneyActivity and also reacts to clicks on map info windows. The
 * tracking variant, on a "success" status, records the expiry and the local update time, shows
 * that time, and saves the tracking session to preferences. The route variant stores the returned
 * journeys, appends the first journey's stops to stopsArray, and fills a RouteDetails that is
 * passed to RouteLoader.
 */
package app.dalnorel.listeners;

import app.async.RouteLoader;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;
import in.norlatix.transit.activities.dalnorel.models.DalnoRelResponse;
import in.norlatix.transit.models.RouteResponse;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.db.RouteDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import com.google.android.gms.maps.model.Marker;

public final class TrackingDataObserver implements Observer, GoogleMap.OnInfoWindowClickListener {
    // 0 observes the tracking response, any other value the route response.
    public final int variant;
    public final TrackingJourneyActivity activity;

    public TrackingDataObserver(TrackingJourneyActivity trackingJourneyActivity, int i) {
        this.variant = i;
        this.activity = trackingJourneyActivity;
    }

    @Override // GoogleMap.OnInfoWindowClickListener
    public final void onInfoWindowClick(Marker marker) {
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        // Each info-window click installs a new MarkerInfoAdapter through mapDelegate.
        trackingJourneyActivity.mapDelegate.setListener(new MarkerInfoAdapter(trackingJourneyActivity));
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.variant;
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        switch (i) {
            case 0:
                DalnoRelResponse dalnoRelResponse = (DalnoRelResponse) obj;
                int i2 = TrackingJourneyActivity.INITIAL_STATE;
                // A null response only shows a toast, and no state is stored.
                if (dalnoRelResponse == null) {
                    Toast.makeText(trackingJourneyActivity, "Unable to track. Please try again in some time.", 0).show();
                    break;
                } else {
                    if (dalnoRelResponse.getStatus().equalsIgnoreCase("success")) {
                        // The expiry comes from the server, while updatedAt is the local time of
                        // receipt. MarkerInfoAdapter later splits updatedAt on a space.
                        trackingJourneyActivity.expiryTime = dalnoRelResponse.getExpiry_time();
                        Date date = new Date();
                        trackingJourneyActivity.updatedAt = trackingJourneyActivity.formatExport.format(date);
                        trackingJourneyActivity.updateTimeText.setText(trackingJourneyActivity.getResources().getString(R.string.updated_at_time, trackingJourneyActivity.updatedAt));
                        trackingJourneyActivity.editor.putString("track_route", trackingJourneyActivity.routeLongName);
                        trackingJourneyActivity.editor.putString("expiry_time", trackingJourneyActivity.expiryTime);
                        trackingJourneyActivity.editor.putString("bus_number", trackingJourneyActivity.vehicleId);
                        trackingJourneyActivity.editor.putBoolean("track_ac", trackingJourneyActivity.isAc);
                        trackingJourneyActivity.editor.putString("track_agency", trackingJourneyActivity.agency);
                        // apply writes all five keys asynchronously, unlike the commit in
                        // TrackingClickListener.
                        trackingJourneyActivity.editor.apply();
                        break;
                    } else {
                        // A non-success status shows the server's description and leaves all
                        // fields unchanged.
                        Toast.makeText(trackingJourneyActivity, dalnoRelResponse.getDescription(), 0).show();
                        break;
                    }
                }
            // Case 0 ends with a break on every path, so control never falls through into this
            // branch.
            default:
                RouteResponse routeResponse = (RouteResponse) obj;
                int i3 = TrackingJourneyActivity.INITIAL_STATE;
                if (routeResponse == null) {
                    Toast.makeText(trackingJourneyActivity, "No response returned from server.", 0).show();
                    break;
                } else {
                    // trackedJourneys is replaced, while stopsArray is appended to, so stops from
                    // repeated responses add up. The list must hold at least one journey, because
                    // get(0) is called.
                    trackingJourneyActivity.trackedJourneys = routeResponse.getTransit_routes();
                    trackingJourneyActivity.stopsArray.addAll(((TripRoute) trackingJourneyActivity.trackedJourneys.get(0)).getStops());
                    // One RouteDetails is reused, and each loop pass overwrites all of its fields.
                    // With two journeys it ends up holding the second journey's route, id, names
                    // and stops.
                    RouteDetails routeDetails = new RouteDetails();
                    ArrayList<Integer> arrayList = null;
                    Iterator<TripRoute> it = ((ArrayList<TripRoute>) trackingJourneyActivity.trackedJourneys).iterator();
                    while (it.hasNext()) {
                        TripRoute next = it.next();
                        routeDetails.setRoute(next.getRoute());
                        routeDetails.setRoute_id(next.getId());
                        routeDetails.setDirection(next.getDirection());
                        routeDetails.setShort_name(next.getShortName());
                        routeDetails.setLong_name(next.getLongName());
                        // A new list per journey holds its stop ids in the order getStops returns
                        // them.
                        arrayList = new ArrayList<>();
                        Iterator<Stop> it2 = next.getStops().iterator();
                        while (it2.hasNext()) {
                            arrayList.add(Integer.valueOf(it2.next().getStop_Id()));
                        }
                        routeDetails.setStops(arrayList);
                    }
                    // Only the RouteDetails left by the last journey is loaded.
                    RouteLoader.loadRouteDetails(trackingJourneyActivity, trackingJourneyActivity, routeDetails);
                    break;
                }
        }
    }
}
