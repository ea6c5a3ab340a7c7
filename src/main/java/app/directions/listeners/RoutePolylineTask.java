/*
 * Runnable posted for the route viewer. Case 0 resubscribes to the tracked vehicle's topic and
 * schedules the viewer's task 15 seconds later. The default case places one marker for each point
 * of each PolyPoints segment in polyPointsList and one for each transfer point. It records in
 * stopsByItem the label belonging to each new marker id. Finally, when vehicleId is empty, it fits
 * the camera to the origin and destination.
 */
package app.directions.listeners;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.misc.MapIconFactory;
import in.norlatix.transit.models.PolyPoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.transit.dao.MapDelegateWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;

public final class RoutePolylineTask implements Runnable {
    public final int caseIndex;
    public final DirectionRouteViewer viewer;

    public RoutePolylineTask(DirectionRouteViewer viewer, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                this.viewer.subscribeToTopic(this.viewer.vehicleId);
                // This schedules viewer.task rather than this object, so case 0 runs again only if
                // that task posts it.
                this.viewer.h.postDelayed(this.viewer.task, 15000);
                return;
            default:
                ArrayList arrayList = this.viewer.polyPointsList;
                // The starting icon depends on requestType: a "bus" request (any case) starts with
                // the bus stop icon, and everything else starts with the metro icon.
                int iconRes = R.drawable.ic_metro;
                if (this.viewer.requestType.equalsIgnoreCase("bus")) {
                    iconRes = R.drawable.ic_bus_stop_updated;
                }
                MapDelegateWrapper mapDelegateWrapper = this.viewer.googleMap;
                HashMap hashMap = this.viewer.stopsByItem;
                // Without a map, no route markers are placed, but the zoom step at the end still
                // runs.
                if (mapDelegateWrapper != null) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        PolyPoints polyPoints = (PolyPoints) it.next();
                        // getPoints and getData are read at the same index, so each segment's data
                        // list needs at least as many entries as its points list.
                        for (int index = 0; index < polyPoints.getPoints().size(); index++) {
                            String type = polyPoints.getType();
                            // The icon of the last typed segment carries over to untyped ones
                            if (type != null) {
                                // A segment typed "bus" or "walk" gets the bus stop icon, and any
                                // other non-null type gets the metro icon.
                                if (!polyPoints.getType().equalsIgnoreCase("bus") && !polyPoints.getType().equalsIgnoreCase("walk")) {
                                    iconRes = R.drawable.ic_metro;
                                } else {
                                    iconRes = R.drawable.ic_bus_stop_updated;
                                }
                            }
                            // The icon is built again for every point, tinted with the segment's
                            // color string and styled by the viewer's requestType.
                            BitmapDescriptor buildMarkerIcon = MapIconFactory.buildMarkerIcon(iconRes, this.viewer, polyPoints.getColor(), this.viewer.requestType);
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position((LatLng) polyPoints.getPoints().get(index));
                            markerOptions.icon(buildMarkerIcon);
                            // The marker id returned by addMarker becomes the key, so a marker can
                            // later be matched to the data entry of its point.
                            hashMap.put(mapDelegateWrapper.addMarker(markerOptions).getId(), polyPoints.getData().get(index));
                        }
                    }
                }
                Iterator it4 = this.viewer.transferPoints.iterator();
                // The map null check sits in the loop condition, so no transfer markers are added
                // when the map is missing.
                while (mapDelegateWrapper != null && it4.hasNext()) {
                    LatLng latLng = (LatLng) it4.next();
                    MapDelegateWrapper mapDelegateWrapper2 = this.viewer.googleMap;
                    MarkerOptions markerOptions2 = new MarkerOptions();
                    markerOptions2.position(latLng);
                    markerOptions2.icon(MapIconFactory.buildMarkerIcon(R.drawable.white_filled_circle, this.viewer, "", this.viewer.requestType));
                    // Every transfer marker uses a white filled circle with an empty color string
                    // and gets the fixed label "Interchange".
                    hashMap.put(mapDelegateWrapper2.addMarker(markerOptions2).getId(), "Interchange");
                }
                // The camera is fitted only when vehicleId is empty. With a vehicle id set, the
                // view stays where it is.
                if (this.viewer.vehicleId.equals("")) {
                    this.viewer.zoomToBounds(this.viewer.originLatLng, this.viewer.destinationLatLng, null);
                    return;
                }
                return;
        }
    }
}
