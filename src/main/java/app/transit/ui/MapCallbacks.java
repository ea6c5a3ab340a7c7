/*
 * Handles map, scroll and LiveData events for a RouteFragment by reading and writing its public
 * fields directly. When the camera stops, nearby buses and stops are reloaded if the view has
 * moved more than 2 km from the last load point. Marker clicks go to the bus or stop detail views
 * through the routeStopsMap and markerDataIds tables, which are filled when stop markers are
 * added. onChanged reads each LiveData payload by the mode given at construction, so each observed
 * stream needs its own instance for the cast to match.
 */
package app.transit.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.LocationActivity;
import in.norlatix.transit.activities.staticdata.models.CombinedResponse;
import in.norlatix.transit.misc.MapIconFactory;
import in.norlatix.transit.models.AllRouteResponse;
import in.norlatix.transit.models.AllStopsResponse;
import in.norlatix.transit.models.Hotspot;
import in.norlatix.transit.models.LiveStatus;
import in.norlatix.transit.models.LocationModel;
import in.norlatix.transit.models.PISBusResponse;

import java.util.ArrayList;
import java.util.Map;

import app.async.BusRouteState;
import app.schedule.ServiceDispatcher;
import app.async.DataSaveTask;
import app.transit.dao.UserDatabaseHolder;

/**
 * Implements OnScrollChangeListener, Observer, OnCameraIdleListener, OnInfoWindowClickListener and OnMarkerClickListener for {@link RouteFragment}.
 */
public final class MapCallbacks implements
        NestedScrollView.OnScrollChangeListener,
        androidx.lifecycle.Observer,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener {

    /**
     * Position in a busdetails list of the value passed as the last argument to showBusInfo;
     * position 0 supplies the argument before it.
     */
    private static final int BUS_DETAILS_ROUTE_NAME_INDEX = 1;

    /** Scroll offset at or below which the bottom sheet state is set to 4. */
    private static final int BOTTOM_SHEET_SCROLL_THRESHOLD = 0;

    public final RouteFragment owner;
    public final int mode;

    public MapCallbacks(RouteFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCameraIdle() {
        RouteFragment o = owner;
        // deviceLocation and myLatLng both receive the camera target, not a fix from the device.
        double lat = o.gMap.getCameraPosition().target.latitude;
        double lng = o.gMap.getCameraPosition().target.longitude;
        Location deviceLocation = new Location("");
        Location lastCameraLocation = new Location("gps");
        deviceLocation.setLatitude(lat);
        deviceLocation.setLongitude(lng);
        o.myLatLng = new LatLng(lat, lng);

        // If cameraLatLng cannot be read, the current target is used instead, so the distance is 0
        // and no reload happens here until cameraLatLng is set.
        try {
            lastCameraLocation.setLatitude(o.cameraLatLng.latitude);
            lastCameraLocation.setLongitude(o.cameraLatLng.longitude);
        } catch (Exception e) {
            lastCameraLocation.setLatitude(lat);
            lastCameraLocation.setLongitude(lng);
        }

        // Pan distance in metres after which the nearby data is reloaded
        final float PAN_DISTANCE_THRESHOLD = 2000f;
        // Example: the camera is 2.5 km from the last load point and the sheet is not visible, so
        // 2500 > 2000 and the favourites, map items and state are cleared before refetching. A 1.5
        // km pan, or any pan while the sheet is visible, keeps the current data.
        if (lastCameraLocation.distanceTo(deviceLocation) > PAN_DISTANCE_THRESHOLD && !o.isBottomSheetVisible) {
            o.favRoutes.clear();
            o.favRouteData.clear();
            o.mapItems.clear();
            o.resetState();

            // Metro mode fetches only live vehicles through the direct call; other vehicle types
            // also refetch nearby stops.
            if (o.vehicleType.equalsIgnoreCase("metro")) {
                o.fetchLiveBusesDirect(lat, lng, 0);
            } else {
                o.fetchLiveBuses(lat, lng, 0);
                o.fetchNearbyStops(lat, lng);
            }
            // Storing the new load point makes later distances measure from here, and state 5
            // hides the sheet.
            o.cameraLatLng = o.myLatLng;
            o.bottomSheet.setState(5);
        }

        // A click flagged by onMarkerClick is consumed on the next idle: the sheet collapses
        // (state 4), isBusClicked is set for the back button in MapClickListener, and the flag is
        // cleared so later idles leave the sheet alone.
        if (o.isStopClicked) {
            o.bottomSheet.setState(4);
            o.isBusClicked = true;
            o.isStopClicked = false;
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only stop markers open the stop view; the id string stored in markerDataIds when the
        // marker was added is parsed to an int.
        if ("bus_stop".equalsIgnoreCase(owner.routeStopsMap.get(marker.getId()))) {
            owner.openStopView(Integer.parseInt((String) owner.markerDataIds.get(marker.getId())));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String markerType = "";
        RouteFragment o = owner;

        try {
            markerType = o.routeStopsMap.get(marker.getId());
        } catch (Exception ignored) {
        }

        // Markers with no type entry are treated as buses. The marker id gives a key into
        // busatstop, stopTimes, stopcode and busdetails, and the stopcode value in turn is the key
        // into delstop for the end stop.
        if (markerType == null) {
            // Markers without a type entry
            try {
                String stopID     = (String) o.markerDataIds.get(marker.getId());
                String tripID     = (String) o.busatstop.get(stopID);
                String scheduleID = (String) o.stopTimes.get(stopID);
                String longName   = (String) o.stopcode.get(stopID);
                String endStop    = "";

                // If the end-stop lookup fails, the user is asked to tap again, but the info panel
                // still opens with an empty end stop.
                try {
                    endStop = (String) o.delstop.get(longName);
                } catch (Exception e) {
                    Toast.makeText(o.context, "Please tap again.", Toast.LENGTH_SHORT).show();
                }

                o.isStopClicked = true;
                o.iv_dot_animation_bus.setVisibility(View.VISIBLE);
                o.showBusInfo(
                        longName,
                        endStop,
                        stopID,
                        tripID,
                        ((ArrayList<String>) o.busdetails.get(stopID)).get(0),
                        ((ArrayList<String>) o.busdetails.get(stopID)).get(BUS_DETAILS_ROUTE_NAME_INDEX));
            } catch (Exception e) {
                // Any failure in these lookups, such as a missing busdetails entry, means the bus
                // info is not shown at all.
                e.printStackTrace();
            }
        } else if (markerType.equalsIgnoreCase("bus_stop")) {
            // A stop marker hides the sheet (state 5), shows the stop panel and installs a map
            // listener dispatched with mode 13.
            o.isStopClicked = true;
            o.bottomSheet.setState(5);
            o.showStopInfo();
            o.gMap.setListener(new ServiceDispatcher(owner, 13));
        }
        // Returning false lets the map run its default marker handling, which centres on the
        // marker and opens its info window.
        return false;
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // With the threshold at 0, only scrolling back to the top of the content collapses the
        // sheet to state 4.
        if (scrollY <= BOTTOM_SHEET_SCROLL_THRESHOLD) {
            owner.bottomSheet.setState(4);
        }
    }

    // -------------------------------------------------------------------------
    // LiveData responses, selected by mode
    // -------------------------------------------------------------------------

    @Override
    public void onChanged(Object response) {
        RouteFragment o = owner;
        switch (mode) {

            case 1: {
                AllStopsResponse r = (AllStopsResponse) response;

                if (r != null) {
                    o.stopSuggestions = r.getAll_stops();
                    // Mode 1 gives each stop a labelled marker and records the marker id as type
                    // bus_stop, along with the stop's id string, for onMarkerClick and
                    // onInfoWindowClick to look up. A stop that fails is skipped and the loop goes
                    // on.
                    for (int i = 0; i < o.stopSuggestions.size(); i++) {
                        try {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(
                                    o.stopSuggestions.get(i).getLat(),
                                    o.stopSuggestions.get(i).getLng()));
                            markerOptions.icon(MapIconFactory.buildMarkerIcon(R.drawable.ic_bus_stop_label, o.context,  "", ""));
                            Marker marker = o.gMap.addMarker(markerOptions);
                            o.routeStopsMap.put(marker.getId(), "bus_stop");
                            o.markerDataIds.put(marker.getId(), String.valueOf(o.stopSuggestions.get(i).getId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            case 2: {
                // Mode 2: with location services off, the user is sent to LocationActivity and
                // myLocation keeps its old value.
                LocationModel lm = (LocationModel) response;
                if (lm != null) {
                    if (!lm.isLocationEnabled()) {
                        o.startActivity(new Intent(o.context, LocationActivity.class));
                    } else {
                        o.myLocation = lm.getLocation();
                    }
                }
                break;
            }

            case 3: {
                LiveStatus ls = (LiveStatus) response;
                // Mode 3: a non-success status shows its description in the info bar; a success
                // status or a null payload hides the bar.
                if (ls != null) {
                    if (!ls.getStatus().equalsIgnoreCase("Success")) {
                        o.infoLayout.setVisibility(View.VISIBLE);
                        o.info_text.setText(ls.getDescription());
                        break;
                    }
                }
                o.infoLayout.setVisibility(View.GONE);
                break;
            }

            case 7: {
                Boolean isPisAvailable = (Boolean) response;

                // Mode 7 tints the ticket button blue with an unfiltered icon when the flag is
                // true, and grey with a grey multiply filter when it is false. Nothing happens
                // while the button does not exist yet.
                if (o.rl_buy_ticket == null) {
                    break;
                }
                if (isPisAvailable) {
                    int color = ContextCompat.getColor(o.context, R.color.pis_blue);
                    ViewCompat.setBackgroundTintList(o.rl_buy_ticket, ColorStateList.valueOf(color));
                    ImageView iv = o.rl_buy_ticket.findViewById(R.id.iv_3);
                    Drawable d = iv.getDrawable();
                    // The drawable is the one already on the ImageView, so clearing the filter
                    // undoes an earlier grey state.
                    d.clearColorFilter();
                    iv.setImageDrawable(d);
                } else {
                    int grey = ContextCompat.getColor(o.context, R.color.grey);
                    ViewCompat.setBackgroundTintList(o.rl_buy_ticket, ColorStateList.valueOf(grey));
                    ImageView iv = o.rl_buy_ticket.findViewById(R.id.iv_3);
                    Drawable d = iv.getDrawable();
                    d.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    iv.setImageDrawable(d);
                }
                break;
            }

            case 8: {
                // Modes 8 and 9 run the same steps. A null response keeps the previous allRoutes.
                // The routes go through processRoutesToPast, the static BusRouteState.busDao is
                // set before DataSaveTask starts, and the route list is repopulated.
                AllRouteResponse routesResponse = (AllRouteResponse) response;
                if (routesResponse != null) {
                    o.allRoutes = routesResponse.getAll_routes();
                }
                ArrayList routeEntities = o.processRoutesToPast();
                BusRouteState.busDao = UserDatabaseHolder.getInstance(o.context).database.getMetroStopDao();
                new DataSaveTask(o, routeEntities).execute();
                o.populateRoutes(o.vehicleType, o.allRoutes);
                break;
            }

            case 9: {
                AllRouteResponse routesResponse = (AllRouteResponse) response;
                if (routesResponse != null) {
                    o.allRoutes = routesResponse.getAll_routes();
                }
                ArrayList routeEntities = o.processRoutesToPast();
                BusRouteState.busDao = UserDatabaseHolder.getInstance(o.context).database.getMetroStopDao();
                new DataSaveTask(o, routeEntities).execute();
                o.populateRoutes(o.vehicleType, o.allRoutes);
                break;
            }

            case 10: {
                PISBusResponse busResponse = (PISBusResponse) response;
                // Mode 10 hides the bus loading dot whatever the outcome. On success the upcoming
                // stops list is replaced in place, by clear then addAll, and the adapter is
                // notified; otherwise the description is shown as a toast.
                if (o.iv_dot_animation_bus != null) {
                    o.iv_dot_animation_bus.setVisibility(View.GONE);
                }
                if (busResponse != null) {
                    if (busResponse.getMessage().equalsIgnoreCase("success")) {
                        o.upcomingStopsArray.clear();
                        o.upcomingStopsArray.addAll(busResponse.getData());
                        if (o.upcomingStopAdapter != null) {
                            o.upcomingStopAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(o.context, busResponse.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            default: {
                // Every other mode treats the payload as a stop response. The stop loading dot is
                // hidden and the hotspot list made visible even on failure. Each hotspot map entry
                // becomes a Hotspot built from its key and list, and the adapter is pointed at the
                // rebuilt list before it refreshes.
                CombinedResponse stopResponse = (CombinedResponse) response;
                if (o.iv_dot_animation_stop != null) {
                    o.iv_dot_animation_stop.setVisibility(View.GONE);
                }
                o.rv_hotspots.setVisibility(View.VISIBLE);
                if (stopResponse != null && "success".equalsIgnoreCase(stopResponse.getStatus())) {
                    o.hotspotsArray.clear();
                    for (Map.Entry<String, ArrayList<String>> entry : stopResponse.getData().getHotspots().entrySet()) {
                        o.hotspotsArray.add(new Hotspot(entry.getKey(), entry.getValue()));
                    }
                    if (o.hotspotAdapter != null) {
                        o.hotspotAdapter.hotspots = o.hotspotsArray;
                        o.hotspotAdapter.notifyDataSetChanged();
                    }
                } else if (stopResponse != null) {
                    Toast.makeText(o.context, stopResponse.getDescription(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
