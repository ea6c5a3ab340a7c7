/*
 * Turns each list of live vehicle positions into markers on the route detail map. The kind value
 * picks a metro branch (0) or a bus branch (any other value); both run the same steps, and the bus
 * branch also writes the count into tvMetro. With mode 0 the list is a first load, so one cluster
 * marker is added per item. With a non-zero mode, each item either moves the marker stored in
 * markersMap under its id or, if none is stored, adds a new one. A null list, or an empty one on
 * first load, ends in a toast.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.models.LiveItem;

import java.util.List;

public final class LiveBusObserver implements Observer {
    public final RoutesDetailActivity2 activity;
    public final int kind;
    public final int mode;

    /**
     * The argument order differs from the field order: the second argument becomes mode and the
     * third becomes kind.
     */
    public LiveBusObserver(RoutesDetailActivity2 activity, int mode, int mode2) {
        this.kind = mode2;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object obj) {
        int mode = this.mode;
        int kind = this.kind;
        RoutesDetailActivity2 routesDetailActivity2 = this.activity;
        switch (kind) {
            case 0: {
                // The observed value is cast unchecked, and each element is cast to LiveItem only
                // when read, so a wrong element type throws at that read.
                List<LiveItem> list = (List) obj;
                int initialIndex = RoutesDetailActivity2.INITIAL_INDEX;
                routesDetailActivity2.getClass();
                if (list != null) {
                    // A non-zero mode refreshes the markers already on the map
                    if (mode != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            LiveItem liveItem = (LiveItem) list.get(i);
                            // Latitude and longitude arrive as strings; a value that parseDouble
                            // cannot read throws and stops the rest of this update.
                            LatLng latLng = new LatLng(Double.parseDouble(liveItem.getLat()), Double.parseDouble(liveItem.getLon()));
                            // liveItemKey holds the current item's id as the lookup key, and keeps
                            // the last item's id after the loop.
                            routesDetailActivity2.liveItemKey = liveItem.getId();
                            // A null marker means this id has no marker on the map yet, so the
                            // item goes to the else branch.
                            Marker mapMarker = (Marker) routesDetailActivity2.markersMap.get(routesDetailActivity2.liveItemKey);
                            if (mapMarker != null) {
                                mapMarker.setTitle("");
                                routesDetailActivity2.animateMarker(mapMarker, latLng, liveItem.getTimestamp());
                                // Rotation starts from the marker's current angle and goes to the
                                // item's orientation.
                                routesDetailActivity2.rotateMarker(mapMarker, liveItem.getOrientation(), mapMarker.getRotation());
                                // The same marker is stored back under the same id, and its label
                                // becomes the item's timestamp as text.
                                routesDetailActivity2.markersMap.put(routesDetailActivity2.liveItemKey, mapMarker);
                                routesDetailActivity2.markersLabel.put(routesDetailActivity2.liveItemKey, String.valueOf(liveItem.getTimestamp()));
                            } else {
                                // The ac flag is true only when the item's ac text equals "ac"
                                // ignoring case, so "AC" gives true and "non-ac" gives false. The
                                // id is passed in two argument slots.
                                routesDetailActivity2.addClusterMarker(Double.parseDouble(liveItem.getLat()), Double.parseDouble(liveItem.getLon()), liveItem.getId(), routesDetailActivity2.routeType, liveItem.getAgency(), liveItem.getAc().equalsIgnoreCase("ac"), liveItem.getId(), String.valueOf(liveItem.getTimestamp()), liveItem.getRoute(), liveItem.getOrientation());
                            }
                        }
                        // Refresh mode returns here even for an empty list, so an empty refresh
                        // shows no toast.
                        return;
                    }
                    if (list.size() > 0) {
                        // placedLiveCount records how many items this load placed.
                        routesDetailActivity2.placedLiveCount = list.size();
                        for (int i = 0; i < list.size(); i++) {
                            LiveItem liveItem = (LiveItem) list.get(i);
                            routesDetailActivity2.addClusterMarker(Double.parseDouble(liveItem.getLat()), Double.parseDouble(liveItem.getLon()), liveItem.getId(), routesDetailActivity2.routeType, liveItem.getAgency(), liveItem.getAc().equalsIgnoreCase("ac"), liveItem.getId(), String.valueOf(liveItem.getTimestamp()), liveItem.getRoute(), liveItem.getOrientation());
                        }
                        return;
                    }
                }
                // Reached when the list is null in either mode, or empty on a first load.
                Toast.makeText(routesDetailActivity2, "No metro available. Please try again in some time.", 0).show();
                return;
            }
            default: {
                // Bus branch: the same steps as kind 0, plus a bus count label and a bus toast.
                List<LiveItem> list = (List) obj;
                int initialIndex = RoutesDetailActivity2.INITIAL_INDEX;
                routesDetailActivity2.getClass();
                if (list != null) {
                    // A non-zero mode refreshes the markers already on the map
                    if (mode != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            LiveItem liveItem = (LiveItem) list.get(i);
                            LatLng latLng = new LatLng(Double.parseDouble(liveItem.getLat()), Double.parseDouble(liveItem.getLon()));
                            routesDetailActivity2.liveItemKey = liveItem.getId();
                            Marker mapMarker = (Marker) routesDetailActivity2.markersMap.get(routesDetailActivity2.liveItemKey);
                            if (mapMarker != null) {
                                mapMarker.setTitle("");
                                routesDetailActivity2.animateMarker(mapMarker, latLng, liveItem.getTimestamp());
                                routesDetailActivity2.rotateMarker(mapMarker, liveItem.getOrientation(), mapMarker.getRotation());
                                routesDetailActivity2.markersMap.put(routesDetailActivity2.liveItemKey, mapMarker);
                                routesDetailActivity2.markersLabel.put(routesDetailActivity2.liveItemKey, String.valueOf(liveItem.getTimestamp()));
                            } else {
                                routesDetailActivity2.addClusterMarker(Double.parseDouble(liveItem.getLat()), Double.parseDouble(liveItem.getLon()), liveItem.getId(), routesDetailActivity2.routeType, liveItem.getAgency(), liveItem.getAc().equalsIgnoreCase("ac"), liveItem.getId(), String.valueOf(liveItem.getTimestamp()), liveItem.getRoute(), liveItem.getOrientation());
                            }
                        }
                        return;
                    }
                    if (list.size() > 0) {
                        routesDetailActivity2.placedLiveCount = list.size();
                        for (int i = 0; i < list.size(); i++) {
                            LiveItem liveItem = (LiveItem) list.get(i);
                            routesDetailActivity2.addClusterMarker(Double.parseDouble(liveItem.getLat()), Double.parseDouble(liveItem.getLon()), liveItem.getId(), routesDetailActivity2.routeType, liveItem.getAgency(), liveItem.getAc().equalsIgnoreCase("ac"), liveItem.getId(), String.valueOf(liveItem.getTimestamp()), liveItem.getRoute(), liveItem.getOrientation());
                            // placedLiveCount was set to list.size() before the loop, so each pass
                            // builds the same text; with 3 items the label reads 3 followed by the
                            // buses string.
                            String busCountText = routesDetailActivity2.placedLiveCount + routesDetailActivity2.getResources().getString(R.string.buses);
                            routesDetailActivity2.tvMetro.setTextColor(routesDetailActivity2.getResources().getColor(R.color.black));
                            routesDetailActivity2.tvMetro.setText(busCountText);
                        }
                        return;
                    }
                }
                Toast.makeText(routesDetailActivity2, "No buses available. Please try again in some time.", 0).show();
                return;
            }
        }
    }
}
