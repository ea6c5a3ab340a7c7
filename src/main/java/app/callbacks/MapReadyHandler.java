/*
 * Finishes setting up a map once Google Maps reports it ready, for whichever screen created this
 * handler. onMapReady wraps the GoogleMap in a MapDelegateWrapper. It uses kind to cast target to
 * one screen type and stores the map in that screen's field. It then applies a raw-resource style
 * and does the screen's own camera, marker, traffic, UI-setting and listener setup. Because kind
 * and target are final, one instance serves exactly one screen, and target must be the type the
 * chosen branch casts to or a ClassCastException is thrown. Many listeners installed here are
 * shared classes told apart by a small number passed with the screen.
 */
package app.callbacks;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.directions.listeners.ChooseOnMapCallbacks;
import app.directions.listeners.DirectionsResultCallbacks;
import app.directions.listeners.RoutePolylineTask;
import app.async.PlaceLookup;
import app.transit.dao.MapDelegateWrapper;
import nearby.NearbyCallback;
import nearby.NearbyFragment;
import nearby.NearbyRequest;
import callbacks.TaskCallback;
import app.dalnorel.listeners.TrackingDataObserver;
import app.transit.ui.DirectionsFragment;
import app.transit.ui.HomeFragment;
import app.transit.ui.MapCallbacks;
import app.transit.ui.NearbyDataHandler;
import app.transit.ui.RouteFragment;
import transit.viewmodel.LiveViewModel;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.DirectionsActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.DalnoRel;
import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;
import in.norlatix.transit.misc.MapIconFactory;
import in.norlatix.transit.models.PolyPoints;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map-ready callback shared by the screens that host a map; {@code kind} selects the screen.
 */
public final class MapReadyHandler implements OnMapReadyCallback {
    /**
     * Picks the branch in onMapReady: 0 to 14 have their own branch, and any other value falls
     * through to the NearbyFragment branch.
     */
    public final int kind;
    /**
     * The screen the map belongs to, held as Object and cast only inside the branch that kind
     * selects.
     */
    public final Object target;

    /**
     * Stores both values only; nothing touches the map until Google Maps calls onMapReady.
     */
    public MapReadyHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // A single wrapper is created per callback and is the object most branches store on their
        // screen; kinds 4 and 8 store the raw GoogleMap instead and use the wrapper only to apply
        // the style.
        MapDelegateWrapper wrapper = new MapDelegateWrapper(map);
        // Every branch ends in return, so exactly one screen's setup runs per callback.
        switch (kind) {
            case 0: {
                // The older edition of DirectionRouteViewer; its fields go by the names case 6 uses.
                DirectionRouteViewer directionRouteViewer = (DirectionRouteViewer) target;
                directionRouteViewer.googleMap = wrapper;
                // loadRawResourceStyle throws Resources.NotFoundException if the style resource is
                // missing; catching it here lets the rest of the setup run with the default map
                // look.
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(directionRouteViewer, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // In this branch the refresh timer starts before the polylines, markers and live
                // data are set up, whatever requestType is.
                directionRouteViewer.startRefreshTimer();
                if (directionRouteViewer.hasLocationPermission) {
                    map.setTrafficEnabled(true);
                }
                // Route polylines and live data apply only to "bus" and "multi" requests, compared
                // without regard to case; requestType must be non-null or this line throws.
                if (directionRouteViewer.requestType.equalsIgnoreCase("bus") || (directionRouteViewer.requestType.equalsIgnoreCase("multi"))) {
                    ArrayList<PolyPoints> cachedPolylines = directionRouteViewer.polyPointsList;
                    MapDelegateWrapper mapDelegate = directionRouteViewer.googleMap;
                    if (mapDelegate != null) {
                        // Clearing first removes anything already drawn, and because it happens
                        // before the stop markers below are added, those markers are not wiped.
                        mapDelegate.clear();
                        for (PolyPoints i : cachedPolylines) {
                            PolylineOptions polyLineOptions = new PolylineOptions();
                            // Each PolyPoints colour must be a string Color.parseColor accepts,
                            // such as "#1E88E5"; otherwise it throws IllegalArgumentException and
                            // the rest of this branch does not run.
                            polyLineOptions.color(Color.parseColor(i.getColor()));
                            polyLineOptions.width(12f);
                            polyLineOptions.addAll(i.getPoints());
                            directionRouteViewer.googleMap.addPolygon(polyLineOptions);
                        }
                    }
                    // An empty vehicleId skips the live fetch. A null vehicleId throws here.
                    if (!directionRouteViewer.vehicleId.equals("")) {
                        String stopId = directionRouteViewer.vehicleId;
                        new LiveViewModel();
                        // fetchStopLive is called statically; the result is observed with the
                        // screen as lifecycle owner, so the TaskCallback only receives updates
                        // while that screen's lifecycle allows and is removed when it is
                        // destroyed.
                        LiveViewModel.fetchStopLive(stopId).observe(directionRouteViewer, new TaskCallback(9, directionRouteViewer, stopId));
                    }
                }
                MarkerOptions sourceMarker = new MarkerOptions();
                MarkerOptions destMarker = new MarkerOptions();
                // sourceStopLoc and destinationStopLoc hold latitude at index 0 and longitude at
                // index 1, so each needs at least two entries.
                double sourceLat = directionRouteViewer.sourceStopLoc.get(0);
                double sourceLng = directionRouteViewer.sourceStopLoc.get(1);
                LatLng sourcePoint = new LatLng(sourceLat, sourceLng);
                sourceMarker.position(sourcePoint);
                sourceMarker.icon(MapIconFactory.buildMarkerIcon(R.drawable.ic_starting_stop, directionRouteViewer, "", directionRouteViewer.requestType));
                double destLat = directionRouteViewer.destinationStopLoc.get(0);
                double destLng = directionRouteViewer.destinationStopLoc.get(1);
                LatLng destPoint = new LatLng(destLat, destLng);
                destMarker.position(destPoint);
                destMarker.icon(MapIconFactory.buildMarkerIcon(R.drawable.ic_terminal_stop, directionRouteViewer, "", directionRouteViewer.requestType));
                // The Marker returned by addMarker supplies the id used as a key below; the
                // MarkerOptions themselves are kept separately in pendingList.
                Marker sourceRef = directionRouteViewer.googleMap.addMarker(sourceMarker);
                Marker destRef = directionRouteViewer.googleMap.addMarker(destMarker);
                // stopsByItem maps each marker id to the stop name shown for it, so a later marker
                // tap can be matched back to the source or destination stop.
                HashMap nameMap = directionRouteViewer.stopsByItem;
                String sourceKey = sourceRef.getId();
                nameMap.put(sourceKey, directionRouteViewer.sourceName);
                String destKey = destRef.getId();
                nameMap.put(destKey, directionRouteViewer.destinationName);
                // pendingList receives the MarkerOptions, not the Marker objects, in
                // source-then-destination order.
                ArrayList markerList = directionRouteViewer.pendingList;
                markerList.add(sourceMarker);
                markerList.add(destMarker);
                // new Handler() binds to the calling thread's looper, and Google Maps calls
                // onMapReady on the main thread, so RoutePolylineTask runs there about 200 ms
                // after the markers are placed.
                Handler handler = new Handler();
                handler.postDelayed(new RoutePolylineTask(directionRouteViewer, 1), 200);
                // Installed last, after stopsByItem already holds both stop names.
                map.setOnMarkerClickListener(new ResultDispatcher(directionRouteViewer, 9));
                return;
            }
            case 1: {
                DirectionsActivity directionsActivity = (DirectionsActivity) target;
                directionsActivity.map = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(directionsActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // Nearest stops are searched only if no earlier search has run and the full stop
                // list has already arrived; otherwise the search is left to whatever code sets
                // allStopsResponse.
                if (!directionsActivity.nearbyStopsLoaded && directionsActivity.allStopsResponse != null) {
                    directionsActivity.findNearestStops();
                }
                // enableMyLocation is called after map is assigned above, so it can reach the map
                // through that field.
                directionsActivity.enableMyLocation();
                UiSettings uiSettings = directionsActivity.map.getUiSettings();
                uiSettings.setMapToolbarEnabled(false);
                if (directionsActivity.hasLocationPermission) {
                    map.setTrafficEnabled(true);
                }
                return;
            }
            case 2: {
                RouteListActivity routeListActivity = (RouteListActivity) target;
                routeListActivity.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(routeListActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // Bounds come from list positions 0 and 1, so they are the nearest stop and the
                // destination only when polylinePoints is empty before this branch adds its two
                // points; with earlier entries the zoom uses those instead.
                ArrayList<LatLng> markerLocations = routeListActivity.polylinePoints;
                double nearestLat = routeListActivity.nearestStopLocation.get(0);
                double nearestLng = routeListActivity.nearestStopLocation.get(1);
                LatLng nearestPoint = new LatLng(nearestLat, nearestLng);
                markerLocations.add(nearestPoint);
                double userLat = routeListActivity.destinationLocation.get(0);
                double userLng = routeListActivity.destinationLocation.get(1);
                LatLng userPoint = new LatLng(userLat, userLng);
                markerLocations.add(userPoint);
                // addMarkers runs after both points are in polylinePoints and before the zoom.
                routeListActivity.addMarkers();
                LatLng boundsStart = markerLocations.get(0);
                LatLng boundsEnd = markerLocations.get(1);
                routeListActivity.zoomToBounds(boundsStart, boundsEnd);
                routeListActivity.updateMyLocation();
                // Traffic is shown only once location permission has been recorded as granted on
                // the screen.
                if (routeListActivity.locationPermissionGranted) {
                    map.setTrafficEnabled(true);
                }
                // A tapped marker bubble closes again.
                map.setOnInfoWindowClickListener(Marker::hideInfoWindow);
                return;
            }
            case 3: {
                RoutesDetailActivity2 detailActivity = (RoutesDetailActivity2) target;
                detailActivity.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(detailActivity, R.raw.map_style_3));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // userLocation must be non-null here; the camera is centred on it at zoom 14
                // before any permission handling.
                double userLat = detailActivity.userLocation.getLatitude();
                double userLng = detailActivity.userLocation.getLongitude();
                LatLng userPos = new LatLng(userLat, userLng);
                CameraUpdate cameraPos = CameraUpdateFactory.newLatLngZoom(userPos, 14.0F);
                map.moveCamera(cameraPos);
                // Permission state is handled before permissions are checked; both run after the
                // camera move, so the map is already positioned whatever they do.
                detailActivity.handlePermissionState();
                detailActivity.checkLocationPermissions();
                map.setTrafficEnabled(true);
                map.setOnMarkerClickListener(new RoutesDetailCallback(detailActivity, 0));
                // With a minimum zoom of 11 the user can zoom out from the starting level 14 by at
                // most three levels.
                float zoomLevel = 11f;
                map.setMinZoomPreference(zoomLevel);
                return;
            }
            case 4: {
                DalnoRel dalnoRel = (DalnoRel) target;
                // Stores the raw GoogleMap, not the wrapper; the wrapper is used here only to
                // apply the style.
                dalnoRel.mapController = map;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(dalnoRel, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // Tracking starts once mapController is set, so it can place content on the map.
                dalnoRel.startTracking();
                try {
                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(dalnoRel, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // Taps on markers go to a DalnoRelObserver for this screen.
                map.setOnMarkerClickListener(new DalnoRelObserver(dalnoRel));
                return;
            }
            case 5: {
                ChooseOnMapActivity mapActivity = (ChooseOnMapActivity) target;
                // The wrapper is stored as placeSearcher and later supplies the UI settings for
                // this screen.
                mapActivity.placeSearcher = wrapper;
                Location center = new Location("");
                CameraPosition camPos;
                LatLng initialPos;
                // With no initialCenter the camera opens on the GPS fix at zoom 15; with one, it
                // opens on initialCenter at the closer zoom 17. In both cases gpsLocation or
                // initialCenter must be non-null for the chosen path.
                if (mapActivity.initialCenter == null) {
                    double lat = mapActivity.gpsLocation.getLatitude();
                    double lng = mapActivity.gpsLocation.getLongitude();
                    LatLng gpsPoint = new LatLng(lat, lng);
                    LatLng target2 = gpsPoint;
                    float zoom = 15f;
                    float bearing = 0f;
                    float tilt = 0f;
                    camPos = new CameraPosition(target2, zoom, bearing, tilt);
                    mapActivity.gpsLocation.getLatitude();
                    mapActivity.gpsLocation.getLongitude();
                    double centerLat = mapActivity.gpsLocation.getLatitude();
                    double centerLng = mapActivity.gpsLocation.getLongitude();
                    initialPos = new LatLng(centerLat, centerLng);
                } else {
                    LatLng initial = mapActivity.initialCenter;
                    LatLng target3 = initial;
                    float zoom2 = 17f;
                    float bearing2 = 0f;
                    float tilt2 = 0f;
                    camPos = new CameraPosition(target3, zoom2, bearing2, tilt2);
                    double initialLat = mapActivity.initialCenter.latitude;
                    center.setLatitude(initialLat);
                    double initialLng = mapActivity.initialCenter.longitude;
                    center.setLongitude(initialLng);
                    initialPos = mapActivity.initialCenter;
                }
                // mapCenter ends up as the same point the camera is about to move to.
                mapActivity.mapCenter = initialPos;
                // Any position other than -1 triggers a place lookup at initialCenter, which must
                // then be non-null; the lookup is given an empty stop id.
                if (mapActivity.position != -1) {
                    NearbyRequest mapRequest = mapActivity.mapHelper;
                    LatLng pin = mapActivity.initialCenter;
                    double pinLat = pin.latitude;
                    double pinLng = pin.longitude;
                    LatLng center2 = new LatLng(pinLat, pinLng);
                    LatLng pos = center2;
                    String stopId = "";
                    PlaceLookup.lookupPlace(mapRequest, mapActivity, mapActivity, pos, stopId);
                }
                CameraPosition newPos = camPos;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(newPos);
                // The camera moves only after mapCenter is set and any lookup has started.
                map.moveCamera(cameraUpdate);
                UiSettings uiSettings3 = mapActivity.placeSearcher.getUiSettings();
                uiSettings3.setCompassEnabled(true);
                UiSettings uiSettings4 = mapActivity.placeSearcher.getUiSettings();
                uiSettings4.setMyLocationButtonEnabled(true);
                map.setOnInfoWindowClickListener(Marker::hideInfoWindow);
                // Unlike the other ResultDispatcher use, this one is built from the map wrapper
                // with code 8 rather than from the screen.
                map.setOnMarkerClickListener(new ResultDispatcher(wrapper, 8));
                // Moving the map closes the stop suggestions.
                map.setOnCameraMoveListener(() -> mapActivity.stopsList.setVisibility(View.GONE));
                // Further setup is deferred until the map has finished loading, through
                // ChooseOnMapCallbacks.
                map.setOnMapLoadedCallback(new ChooseOnMapCallbacks(mapActivity));
                // Runs only when the screen was opened on a given point; it compares that point
                // with where the camera actually is now.
                if (mapActivity.initialCenter != null) {
                    CameraPosition currentCamera = wrapper.getCameraPosition();
                    LatLng currentPos = currentCamera.target;
                    // distanceBetween writes the distance in metres into element 0, so a
                    // one-element array is enough.
                    float[] distance = new float[1];
                    double startLat = mapActivity.initialCenter.latitude;
                    double startLng = mapActivity.initialCenter.longitude;
                    double endLat = currentPos.latitude;
                    double endLng = currentPos.longitude;
                    Location.distanceBetween(startLat, startLng, endLat, endLng, distance);
                    double distToInitial = distance[0];
                    // Camera drifted more than 200 m from the initial center: move it to the selected point
                    if (distToInitial > 200.0) {
                        LatLng selected = mapActivity.selectedLatLng;
                        if (selected != null) {
                            CameraUpdate setTarget = CameraUpdateFactory.newLatLng(selected);
                            map.moveCamera(setTarget);
                        }
                    } else {
                        LatLng latLng1 = camPos.target;
                        mapActivity.selectedLatLng = latLng1;
                    }
                }
                return;
            }
            case 6: {
                // Same steps as kind 0 except how location and live updates start:
                // updateLocationTracking here, and the refresh timer plus topic subscription only
                // for a non-empty vehicleId.
                DirectionRouteViewer incomingDirections = (DirectionRouteViewer) target;
                incomingDirections.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(incomingDirections, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // Runs before the traffic check, before the polylines and before the markers.
                incomingDirections.updateLocationTracking();
                if (incomingDirections.hasLocationPermission) {
                    map.setTrafficEnabled(true);
                }
                if (incomingDirections.requestType.equalsIgnoreCase("bus") || (incomingDirections.requestType.equalsIgnoreCase("multi"))) {
                    ArrayList<PolyPoints> cachedPolylines = incomingDirections.polyPointsList;
                    MapDelegateWrapper mapDelegate = incomingDirections.googleMap;
                    if (mapDelegate != null) {
                        mapDelegate.clear();
                        for (PolyPoints i : cachedPolylines) {
                            PolylineOptions polyLineOptions = new PolylineOptions();
                            polyLineOptions.color(Color.parseColor(i.getColor()));
                            polyLineOptions.width(12f);
                            polyLineOptions.addAll(i.getPoints());
                            incomingDirections.googleMap.addPolygon(polyLineOptions);
                        }
                    }
                    // An empty vehicleId skips both the timer and the subscription; vehicleId must
                    // be non-null.
                    if (!incomingDirections.vehicleId.equals("")) {
                        incomingDirections.startRefreshTimer();
                        // Subscribes to the vehicle's topic only when isRefreshing is false, so a
                        // screen already refreshing does not subscribe again here.
                        if (!incomingDirections.isRefreshing) {
                            String vehicleId = incomingDirections.vehicleId;
                            incomingDirections.subscribeToTopic(vehicleId);
                        }
                    }
                }
                // Marker, stopsByItem and pendingList handling matches kind 0: source first, then
                // destination, keyed by marker id.
                MarkerOptions sourceMarker = new MarkerOptions();
                MarkerOptions destMarker = new MarkerOptions();
                double sourceLat = incomingDirections.sourceStopLoc.get(0);
                double sourceLng = incomingDirections.sourceStopLoc.get(1);
                LatLng sourcePoint = new LatLng(sourceLat, sourceLng);
                sourceMarker.position(sourcePoint);
                sourceMarker.icon(MapIconFactory.buildMarkerIcon(R.drawable.ic_starting_stop, incomingDirections, "", incomingDirections.requestType));
                double destLat = incomingDirections.destinationStopLoc.get(0);
                double destLng = incomingDirections.destinationStopLoc.get(1);
                LatLng destPoint = new LatLng(destLat, destLng);
                destMarker.position(destPoint);
                destMarker.icon(MapIconFactory.buildMarkerIcon(R.drawable.ic_terminal_stop, incomingDirections, "", incomingDirections.requestType));
                Marker sourceRef = incomingDirections.googleMap.addMarker(sourceMarker);
                Marker destRef = incomingDirections.googleMap.addMarker(destMarker);
                HashMap markerLabels = incomingDirections.stopsByItem;
                String sourceKey = sourceRef.getId();
                markerLabels.put(sourceKey, incomingDirections.sourceName);
                String destKey = destRef.getId();
                markerLabels.put(destKey, incomingDirections.destinationName);
                ArrayList markerQueue = incomingDirections.pendingList;
                markerQueue.add(sourceMarker);
                markerQueue.add(destMarker);
                // As in kind 0, RoutePolylineTask runs on the main looper 200 ms after the markers
                // are queued.
                Handler handler = new Handler();
                handler.postDelayed(new RoutePolylineTask(incomingDirections, 1), 200);
                map.setOnMarkerClickListener(new ResultDispatcher(incomingDirections, 9));
                return;
            }
            case 7: {
                // The DirectionsActivity from the directions package, not the one kind 1 casts to;
                // the steps mirror kind 1 with that class's field and method names.
                in.norlatix.transit.activities.directions.activities.DirectionsActivity directionsActivity = (in.norlatix.transit.activities.directions.activities.DirectionsActivity) target;
                directionsActivity.mapManager = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(directionsActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // The nearest-stop search runs only if none has run yet and stopsResponse is
                // already present.
                if (!directionsActivity.nearestSearched && directionsActivity.stopsResponse != null) {
                    directionsActivity.findNearestStop();
                }
                // Runs after mapManager is assigned, and before its UI settings are read through
                // that same field.
                directionsActivity.toggleLocationUpdates();
                UiSettings uiSettings1 = directionsActivity.mapManager.getUiSettings();
                uiSettings1.setMapToolbarEnabled(false);
                if (directionsActivity.hasLocationPermission) {
                    map.setTrafficEnabled(true);
                }
                return;
            }
            case 8: {
                DirectionsResultDetailActivity resultDetailActivity = (DirectionsResultDetailActivity) target;
                // Keeps the raw GoogleMap; later settings in this branch also go straight to map.
                resultDetailActivity.mapDelegate = map;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(resultDetailActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                double userLat = resultDetailActivity.currentLocation.getLatitude();
                double userLng = resultDetailActivity.currentLocation.getLongitude();
                LatLng userPos = new LatLng(userLat, userLng);
                // Zoom 13 with bearing 0 and tilt 0, centred on currentLocation, which must be
                // non-null.
                CameraPosition cameraPos = new CameraPosition(userPos, 13f, 0f, 0f);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPos);
                map.moveCamera(cameraUpdate);
                map.setTrafficEnabled(true);
                UiSettings detailSettings = map.getUiSettings();
                detailSettings.setCompassEnabled(true);
                UiSettings detailSettings1 = map.getUiSettings();
                detailSettings1.setMyLocationButtonEnabled(true);
                // Info-window taps go to DirectionsResultCallbacks with code 2 for this screen.
                map.setOnInfoWindowClickListener(new DirectionsResultCallbacks(resultDetailActivity, 2));
                return;
            }
            case 9: {
                // Follows the kind 1 pattern without a nearest-stop search; the wrapper is stored
                // as locationTracker.
                NewDirectionsActivity directionsActivity = (NewDirectionsActivity) target;
                directionsActivity.locationTracker = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(directionsActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // Location tracking starts before the toolbar is turned off and before traffic
                // depends on hasLocationPermission.
                directionsActivity.startLocationTracking();
                UiSettings uiSettings2 = directionsActivity.locationTracker.getUiSettings();
                uiSettings2.setMapToolbarEnabled(false);
                if (directionsActivity.hasLocationPermission) {
                    map.setTrafficEnabled(true);
                }
                return;
            }
            case 10: {
                // Repeats kind 2 step for step, including its requirement that polylinePoints
                // start empty for the bounds to use the two points added here.
                RouteListActivity routeListActivity = (RouteListActivity) target;
                routeListActivity.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(routeListActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                ArrayList<LatLng> markerPoints = routeListActivity.polylinePoints;
                double nearestLat = routeListActivity.nearestStopLocation.get(0);
                double nearestLng = routeListActivity.nearestStopLocation.get(1);
                LatLng nearestPoint = new LatLng(nearestLat, nearestLng);
                markerPoints.add(nearestPoint);
                double destLat = routeListActivity.destinationLocation.get(0);
                double destLng = routeListActivity.destinationLocation.get(1);
                LatLng destPoint = new LatLng(destLat, destLng);
                markerPoints.add(destPoint);
                routeListActivity.addMarkers();
                LatLng start = markerPoints.get(0);
                LatLng end = markerPoints.get(1);
                routeListActivity.zoomToBounds(start, end);
                routeListActivity.updateMyLocation();
                if (routeListActivity.locationPermissionGranted) {
                    map.setTrafficEnabled(true);
                }
                map.setOnInfoWindowClickListener(Marker::hideInfoWindow);
                return;
            }
            case 11: {
                TrackingJourneyActivity journeyActivity = (TrackingJourneyActivity) target;
                journeyActivity.mapDelegate = wrapper;
                // Unlike the other branches, the map is set up before the style is applied. It can
                // still use the map because the field is assigned just above.
                journeyActivity.refreshMapLocation();
                try {
                    journeyActivity.mapDelegate.setMapStyle(MapStyleOptions.loadRawResourceStyle(journeyActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // Info-window taps go to TrackingDataObserver with code 2; stops are updated only
                // after this listener is installed.
                map.setOnInfoWindowClickListener(new TrackingDataObserver(journeyActivity, 2));
                journeyActivity.updateStops();
                return;
            }
            case 12: {
                DirectionsFragment directionsFragment = (DirectionsFragment) target;
                // Fragment branches load the style from the fragment's context field, which must
                // be non-null when the map becomes ready.
                directionsFragment.mapManager = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(directionsFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // findNearestStops runs only while nearestSearchDone is false and the stop data has already
                // arrived.
                if (!directionsFragment.nearestSearchDone && directionsFragment.stopsResponse != null) {
                    directionsFragment.findNearestStops();
                }
                // Location is requested after any nearest-stop search has been started.
                directionsFragment.requestLocation();
                UiSettings uiSettings5 = directionsFragment.mapManager.getUiSettings();
                uiSettings5.setMapToolbarEnabled(false);
                // Traffic depends on the fragment's own locationGranted flag, not on a fresh
                // permission check.
                if (directionsFragment.locationGranted) {
                    map.setTrafficEnabled(true);
                }
                return;
            }
            case 13: {
                HomeFragment homeFragment = (HomeFragment) target;
                homeFragment.mapController = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(homeFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // The home map hides the toolbar and zoom buttons, keeps the compass and
                // my-location button, and cannot be panned by dragging.
                UiSettings uiSettings6 = homeFragment.mapController.getUiSettings();
                uiSettings6.setMapToolbarEnabled(false);
                UiSettings uiSettings7 = homeFragment.mapController.getUiSettings();
                uiSettings7.setZoomControlsEnabled(false);
                UiSettings uiSettings8 = homeFragment.mapController.getUiSettings();
                uiSettings8.setCompassEnabled(true);
                UiSettings uiSettings9 = homeFragment.mapController.getUiSettings();
                uiSettings9.setScrollGesturesEnabled(false);
                UiSettings uiSettings10 = homeFragment.mapController.getUiSettings();
                uiSettings10.setMyLocationButtonEnabled(true);
                String permission = "android.permission.ACCESS_FINE_LOCATION";
                // Fine-location permission is checked directly here; when it is not granted, a
                // short toast tells the user their location cannot be shown.
                int permissionState = ContextCompat.checkSelfPermission(homeFragment.context, permission);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    map.setTrafficEnabled(true);
                } else {
                    Toast.makeText(homeFragment.context, "Location Permission denied, Unable to set location on map", Toast.LENGTH_SHORT).show();
                }
                map.setTrafficEnabled(true);
                // The same NearbyDataHandler class handles marker taps with code 2 and map taps
                // with code 3.
                map.setOnMarkerClickListener(new NearbyDataHandler(homeFragment, 2));
                map.setOnMapClickListener(new NearbyDataHandler(homeFragment, 3));
                return;
            }
            case 14: {
                RouteFragment routeFragment = (RouteFragment) target;
                // Stored as gMap before the style is applied and before moveCameraToUser needs it.
                routeFragment.gMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(routeFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // Traffic, compass and the camera move to the user happen only once myLocation is
                // known; the listeners below are installed either way.
                if (routeFragment.myLocation != null) {
                    map.setTrafficEnabled(true);
                    UiSettings uiSettings10 = map.getUiSettings();
                    uiSettings10.setCompassEnabled(true);
                    routeFragment.moveCameraToUser();
                }
                // One MapCallbacks class covers camera-idle, marker-tap and info-window events,
                // told apart by codes 4, 5 and 6.
                map.setOnCameraIdleListener(new MapCallbacks(routeFragment, 4));
                map.setOnMarkerClickListener(new MapCallbacks(routeFragment, 5));
                map.setOnInfoWindowClickListener(new MapCallbacks(routeFragment, 6));
                // The same minimum zoom the detail screen uses.
                map.setMinZoomPreference(11.0F);
                return;
            }
            default: {
                // Any kind not matched above lands here, so target must then be a NearbyFragment.
                NearbyFragment nearbyFragment = (NearbyFragment) target;
                nearbyFragment.mapController = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleOptions.loadRawResourceStyle(nearbyFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // The camera moves to currentLocation before traffic and controls are turned on;
                // what happens if that location is null depends on moveCameraTo.
                nearbyFragment.moveCameraTo(nearbyFragment.currentLocation);
                map.setTrafficEnabled(true);
                UiSettings uiSettings10 = map.getUiSettings();
                uiSettings10.setCompassEnabled(true);
                UiSettings uiSettings11 = map.getUiSettings();
                uiSettings11.setMyLocationButtonEnabled(true);
                // NearbyCallback codes 1 to 4 cover info-window taps, camera movement, marker taps
                // and camera idle in turn.
                map.setOnInfoWindowClickListener(new NearbyCallback(nearbyFragment, 1));
                map.setOnCameraMoveListener(new NearbyCallback(nearbyFragment, 2));
                map.setOnMarkerClickListener(new NearbyCallback(nearbyFragment, 3));
                map.setOnCameraIdleListener(new NearbyCallback(nearbyFragment, 4));
                return;
            }
        }
    }
}
