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

import com.google.android.gms.maps.model.LatLng;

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

import app.db.DatabaseClient;
import app.schedule.ServiceDispatcher;
import app.async.DataSaveTask;
import app.tasks.RouteStore;

/**
 * Implements v0.l_2, Observer, i7.b_2, i7.d_2 and i7.f_2 for {@link RouteFragment}.
 */
public final class MapCallbacks implements
        v0.l_2,
        androidx.lifecycle.Observer,
        i7.b_2,
        i7.d_2,
        i7.f_2 {

    /**
     * Second element of a busDetails entry; passed to showBusInfo as its last argument, after
     * element 0.
     */
    private static final int BUS_DETAILS_ROUTE_NAME_INDEX = 1;

    /** Scroll offset at or below which the bottom sheet state is set to 4. */
    private static final int BOTTOM_SHEET_SCROLL_THRESHOLD = 0;

    public final RouteFragment owner;
    public final int mode;

    /**
     * mode picks the onChanged branch that runs; owner is the fragment whose fields are read and
     * written.
     */
    public MapCallbacks(RouteFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Reloads nearby data when the point read from mapController is more than
     * PAN_DISTANCE_THRESHOLD metres from lastCameraLatLng and no load is running.
     */
    @Override
    public void c() {
        RouteFragment o = owner;
        double lat = o.mapController.j().a.a;
        double lng = o.mapController.j().a.b;
        // The provider strings are only labels; distanceTo uses just the coordinates.
        Location deviceLocation = new Location("");
        Location lastCameraLocation = new Location("gps");
        deviceLocation.setLatitude(lat);
        deviceLocation.setLongitude(lng);
        o.userLatLng = new LatLng(lat, lng);

        // If lastCameraLatLng cannot be read, the current point is used instead, so the distance
        // is 0 and no reload happens.
        try {
            lastCameraLocation.setLatitude(o.lastCameraLatLng.a);
            lastCameraLocation.setLongitude(o.lastCameraLatLng.b);
        } catch (Exception e) {
            lastCameraLocation.setLatitude(lat);
            lastCameraLocation.setLongitude(lng);
        }

        // Pan distance in metres after which the nearby data is reloaded
        final float PAN_DISTANCE_THRESHOLD = 2000f;
        // Example: a point 2.5 km away triggers a reload and 1.9 km does not. Nothing is reloaded
        // while isLoading is true.
        if (lastCameraLocation.distanceTo(deviceLocation) > PAN_DISTANCE_THRESHOLD && !o.isLoading) {
            // Old-area results are cleared before fetching, so they do not mix with the new area's
            // results.
            o.seenRoutes.clear();
            o.unusedCache.clear();
            o.stopsList.clear();
            o.resetState();

            // Metro fetches buses directly and skips the stop fetch. vehicleType must not be null.
            if (o.vehicleType.equalsIgnoreCase("metro")) {
                o.fetchLiveBusesDirect(lat, lng, 0);
            } else {
                o.fetchLiveBuses(lat, lng, 0);
                o.fetchNearbyStops(lat, lng);
            }
            // Updated only after a reload, so distance is measured from the last reload point and
            // small pans add up.
            o.lastCameraLatLng = o.userLatLng;
            o.bottomSheet.P(5);
        }

        // pendingRefresh is set by marker taps in f() and is used once here. busSelected makes the
        // next back press in MapClickListener mode 3 only close the sheet.
        if (o.pendingRefresh) {
            o.bottomSheet.P(4);
            o.busSelected = true;
            o.pendingRefresh = false;
        }
    }

    /**
     * Only markers typed bus_stop open the stop view. Their markerIds value is the stop id as a
     * decimal string, registered in onChanged mode 1.
     */
    @Override
    public void a(k7.k_2 marker) {
        if (owner.routeStopsMap.get(marker.a()).equalsIgnoreCase("bus_stop")) {
            owner.openStopView(Integer.parseInt(owner.markerIds.get(marker.a())));
        }
    }

    /**
     * Markers with no routeStopsMap entry are handled as buses. Their markerIds value keys
     * busTimes, stopTimes, stopIdsByName and busDetails.
     */
    @Override
    public void f(k7.k_2 marker) {
        String markerType = "";
        RouteFragment o = owner;

        // If the lookup throws, markerType stays "", which matches neither branch, so the tap is
        // ignored.
        try {
            markerType = o.routeStopsMap.get(marker.a());
        } catch (Exception ignored) {
        }

        if (markerType == null) {
            // Markers without a type entry
            try {
                String stopID     = o.markerIds.get(marker.a());
                String tripID     = o.busTimes.get(stopID);
                String scheduleID = o.stopTimes.get(stopID);
                String longName   = o.stopIdsByName.get(stopID);
                String endStop    = "";

                // If this lookup throws, endStop stays "" and the bus info is still shown after
                // the toast.
                try {
                    endStop = o.routeEndStops.get(longName);
                } catch (Exception e) {
                    Toast.makeText(o.context, "Please tap again.", Toast.LENGTH_SHORT).show();
                }

                o.pendingRefresh = true;
                o.busDotAnimation.setVisibility(View.VISIBLE);
                // The busDetails entry needs at least two elements. Any exception here is printed
                // and no info is shown.
                o.showBusInfo(
                        longName,
                        endStop,
                        stopID,
                        tripID,
                        o.busDetails.get(stopID).get(0),
                        o.busDetails.get(stopID).get(BUS_DETAILS_ROUTE_NAME_INDEX));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (markerType.equalsIgnoreCase("bus_stop")) {
            // pendingRefresh makes the next c() call set the sheet state to 4.
            o.pendingRefresh = true;
            o.bottomSheet.P(5);
            o.showStopInfo();
            o.mapController.o(new ServiceDispatcher(owner, 13));
        }
    }

    @Override
    public void k(NestedScrollView view, int scrollY, int oldScrollY) {
        if (scrollY <= BOTTOM_SHEET_SCROLL_THRESHOLD) {
            owner.bottomSheet.P(4);
        }
    }

    // -------------------------------------------------------------------------
    // LiveData responses, selected by mode
    // -------------------------------------------------------------------------

    @Override
    public void onChanged(Object response) {
        // Any mode not listed, including 0 and 4 to 6, falls to default and casts to
        // CombinedResponse. A response of another type throws ClassCastException.
        RouteFragment o = owner;
        switch (mode) {

            // Each stop gets a marker registered as bus_stop with its id, which a() and f() depend
            // on. A stop that throws is skipped and the rest continue.
            case 1: {
                AllStopsResponse r = (AllStopsResponse) response;

                if (r != null) {
                    o.stopSuggestions = r.getAll_stops();
                    for (int i = 0; i < o.stopSuggestions.size(); i++) {
                        try {
                            k7.l_2 markerOptions = new k7.l_2();
                            markerOptions.L(new LatLng(
                                    o.stopSuggestions.get(i).getLat(),
                                    o.stopSuggestions.get(i).getLng()));
                            markerOptions.d = MapIconFactory.buildMarkerIcon(R.drawable.ic_bus_stop_label, o.context,  "", "");
                            k7.k_2 marker = o.mapController.b(markerOptions);
                            o.routeStopsMap.put(marker.a(), "bus_stop");
                            o.markerIds.put(marker.a(), String.valueOf(o.stopSuggestions.get(i).getId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            // If location is disabled, LocationActivity is started and userLocation is left
            // unchanged.
            case 2: {
                LocationModel lm = (LocationModel) response;
                if (lm != null) {
                    if (!lm.isLocationEnabled()) {
                        o.startActivity(new Intent(o.context, LocationActivity.class));
                    } else {
                        o.userLocation = lm.getLocation();
                    }
                }
                break;
            }

            // A null response or a Success status hides the info layout. Any other status shows
            // its description, and the inner break keeps the layout visible.
            case 3: {
                LiveStatus ls = (LiveStatus) response;
                if (ls != null) {
                    if (!ls.getStatus().equalsIgnoreCase("Success")) {
                        o.infoLayout.setVisibility(View.VISIBLE);
                        o.infoText.setText(ls.getDescription());
                        break;
                    }
                }
                o.infoLayout.setVisibility(View.GONE);
                break;
            }

            // true tints the layout pis_blue and clears the icon filter. false tints it grey and
            // multiplies the icon by gray.
            case 7: {
                Boolean isPisAvailable = (Boolean) response;

                if (isPisAvailable || (o.buyTicketLayout == null)) {
                    int color = ContextCompat.getColor(o.context, R.color.pis_blue);
                    ViewCompat.setBackgroundTintList(o.buyTicketLayout, ColorStateList.valueOf(color));
                    ImageView iv = o.buyTicketLayout.findViewById(R.id.iv_3);
                    Drawable d = iv.getDrawable();
                    d.clearColorFilter();
                    iv.setImageDrawable(d);
                } else {
                    int grey = ContextCompat.getColor(o.context, R.color.grey);
                    ViewCompat.setBackgroundTintList(o.buyTicketLayout, ColorStateList.valueOf(grey));
                    ImageView iv = o.buyTicketLayout.findViewById(R.id.iv_3);
                    Drawable d = iv.getDrawable();
                    d.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    iv.setImageDrawable(d);
                }
                break;
            }

            // Cases 8 and 9 run the same steps. A null response keeps the previous allRoutes,
            // which are still saved and repopulated. RouteStore.routeDao is assigned before
            // DataSaveTask starts.
            case 8: {
                AllRouteResponse routesResponse = (AllRouteResponse) response;
                if (routesResponse != null) {
                    o.allRoutes = routesResponse.getAll_routes();
                }
                ArrayList routeEntities = o.buildRouteEntities();
                RouteStore.routeDao = DatabaseClient.getInstance(o.context).database.routeDao();
                new DataSaveTask(o, routeEntities).execute();
                o.populateRoutes(o.vehicleType, o.allRoutes);
                break;
            }

            case 9: {
                AllRouteResponse routesResponse = (AllRouteResponse) response;
                if (routesResponse != null) {
                    o.allRoutes = routesResponse.getAll_routes();
                }
                ArrayList routeEntities = o.buildRouteEntities();
                RouteStore.routeDao = DatabaseClient.getInstance(o.context).database.routeDao();
                new DataSaveTask(o, routeEntities).execute();
                o.populateRoutes(o.vehicleType, o.allRoutes);
                break;
            }

            // The animation is hidden even for a null response. On success the list is refilled in
            // place, so busesList stays the same object.
            case 10: {
                PISBusResponse busResponse = (PISBusResponse) response;
                if (o.busDotAnimation != null) {
                    o.busDotAnimation.setVisibility(View.GONE);
                }
                if (busResponse != null) {
                    if (busResponse.getMessage().equalsIgnoreCase("success")) {
                        o.busesList.clear();
                        o.busesList.addAll(busResponse.getData());
                        if (o.upcomingStopsAdapter != null) {
                            o.upcomingStopsAdapter.d();
                        }
                    } else {
                        Toast.makeText(o.context, busResponse.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            // hotspotsView is made visible whatever the status. Each map entry becomes one Hotspot
            // from its key and value list.
            default: {
                CombinedResponse stopResponse = (CombinedResponse) response;
                if (o.stopDotAnimation != null) {
                    o.stopDotAnimation.setVisibility(View.GONE);
                }
                o.hotspotsView.setVisibility(View.VISIBLE);
                if (stopResponse != null && "success".equalsIgnoreCase(stopResponse.getStatus())) {
                    o.hotspots.clear();
                    for (Map.Entry<String, ArrayList<String>> entry : stopResponse.getData().getHotspots().entrySet()) {
                        o.hotspots.add(new Hotspot(entry.getKey(), entry.getValue()));
                    }
                    if (o.hotspotsAdapter != null) {
                        o.hotspotsAdapter.hotspots = o.hotspots;
                        o.hotspotsAdapter.d();
                    } else {
                        Toast.makeText(o.context, stopResponse.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
}
