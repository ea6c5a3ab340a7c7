package app.callbacks;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.Toast;

import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.directions.listeners.ChooseOnMapCallbacks;
import app.directions.listeners.DirectionsResultCallbacks;
import app.directions.listeners.RoutePolylineTask;
import app.events.MapEventHandler;
import app.location.LocationCompleteListener;
import app.transit.dao.MapDelegateWrapper;
import app.maps.binder.RemoteObject;
import app.maps.binder.RemoteObjectStub;
import app.maps.camera.CameraUpdates;
import app.maps.delegates.MapDelegate;
import app.maps.delegates.UiSettingsDelegate;
import app.maps.listeners.MapReadyListener;
import app.maps.model.MapMarker;
import app.maps.model.MapStyleLoader;
import app.maps.model.MarkerSpec;
import app.maps.model.PolylineOptionsBuilder;
import nearby.NearbyCallback;
import nearby.NearbyFragment;
import app.permissions.PermissionUtils;
import app.places.StopCorrectionCallback;
import callbacks.TaskCallback;
import app.dalnorel.listeners.TrackingDataObserver;
import app.transit.dao.NearbyRequest;
import app.transit.ui.DirectionsFragment;
import app.transit.ui.HomeFragment;
import app.transit.ui.MapCallbacks;
import app.transit.ui.NearbyDataHandler;
import app.transit.ui.RouteFragment;
import transit.viewmodel.LiveViewModel;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.DirectionRouteViewer;
import in.norlatix.transit.activities.DirectionsActivity;
import in.norlatix.transit.activities.RouteListActivity2;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.DalnoRel;
import in.norlatix.transit.activities.directions.activities.ChooseOnMapActivity;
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
public final class MapReadyHandler implements MapReadyListener {
    /**
     * Selects the branch in onMapReady; any value other than 0 to 14 falls to the default branch,
     * which casts target to NearbyFragment.
     */
    public final int kind;
    /**
     * Must be an instance of the class the chosen branch casts to, or onMapReady throws
     * ClassCastException.
     */
    public final Object target;

    public MapReadyHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch stores the map on its screen first, because every later step in the branch reads
     * the map back through that field rather than through wrapper.
     */
    @Override
    public final void onMapReady(MapDelegateWrapper wrapper) {
        switch (kind) {
            case 0: {
                DirectionRouteViewer directionRouteViewer = (DirectionRouteViewer) target;
                directionRouteViewer.googleMap = wrapper;
                // Only Resources.NotFoundException is caught; the map then keeps its default style
                // and setup continues. Any other exception from loading the style propagates.
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(directionRouteViewer, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                directionRouteViewer.startRefreshTimer();
                if (directionRouteViewer.trafficEnabled) {
                    directionRouteViewer.googleMap.setTrafficEnabled(true);
                }
                // Matching ignores case, so "Bus" and "MULTI" also draw lines. A null
                // transportType throws here.
                if (directionRouteViewer.transportType.equalsIgnoreCase("bus") || (directionRouteViewer.transportType.equalsIgnoreCase("multi"))) {
                    ArrayList<PolyPoints> cachedPolylines = directionRouteViewer.polyPoints;
                    MapDelegateWrapper mapDelegate = directionRouteViewer.googleMap;
                    // The field was just set to wrapper, so this is null only when wrapper itself
                    // was null.
                    if (mapDelegate != null) {
                        // Clears everything already on the map before the cached lines are
                        // redrawn. The start and end markers are added after this, so they survive
                        // the clear.
                        mapDelegate.clear();
                        for (PolyPoints i : cachedPolylines) {
                            PolylineOptionsBuilder polyLineOptions = new PolylineOptionsBuilder();
                            // Color.parseColor throws IllegalArgumentException for a colour string
                            // it cannot parse, which aborts the rest of the setup.
                            polyLineOptions.color = Color.parseColor(i.getColor());
                            polyLineOptions.width = 12f;
                            polyLineOptions.addAll(i.getPoints());
                            directionRouteViewer.googleMap.addPolygon(polyLineOptions);
                        }
                    }
                    // An empty stopId skips the live fetch. A null stopId throws here.
                    if (!directionRouteViewer.stopId.equals("")) {
                        String stopId = directionRouteViewer.stopId;
                        new LiveViewModel();
                        LiveViewModel.fetchStopLive(stopId).d(directionRouteViewer, new TaskCallback(9, directionRouteViewer, stopId));
                    }
                }
                MarkerSpec sourceMarker = new MarkerSpec();
                MarkerSpec destMarker = new MarkerSpec();
                // Index 0 is latitude and index 1 is longitude; the list needs at least two
                // entries.
                double sourceLat = directionRouteViewer.sourceLatLng.get(0);
                double sourceLng = directionRouteViewer.sourceLatLng.get(1);
                LatLng sourcePoint = new LatLng(sourceLat, sourceLng);
                sourceMarker.position(sourcePoint);
                sourceMarker.icon = MapIconFactory.buildMarkerIcon(R.drawable.ic_starting_stop, directionRouteViewer, "", directionRouteViewer.transportType);
                double destLat = directionRouteViewer.destinationLatLng.get(0);
                double destLng = directionRouteViewer.destinationLatLng.get(1);
                LatLng destPoint = new LatLng(destLat, destLng);
                destMarker.position(destPoint);
                destMarker.icon = MapIconFactory.buildMarkerIcon(R.drawable.ic_terminal_stop, directionRouteViewer, "", directionRouteViewer.transportType);
                MapMarker sourceRef = directionRouteViewer.googleMap.addMarker(sourceMarker);
                MapMarker destRef = directionRouteViewer.googleMap.addMarker(destMarker);
                // Marker ids map to stop names so later marker events can look the name up by id.
                HashMap<String, String> nameMap = directionRouteViewer.markerNames;
                String sourceKey = sourceRef.getId();
                nameMap.put(sourceKey, directionRouteViewer.sourceName);
                String destKey = destRef.getId();
                nameMap.put(destKey, directionRouteViewer.destinationName);
                ArrayList<MarkerSpec> markerList = directionRouteViewer.markerOptions;
                markerList.add(sourceMarker);
                markerList.add(destMarker);
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one.
                Handler handler = new Handler();
                // Runs 200 ms later, after this callback has returned and both markers have been
                // added.
                handler.postDelayed(new androidx.activity.d_2(directionRouteViewer, 27), 200);
                MapDelegateWrapper mapDelegate2 = directionRouteViewer.googleMap;
                mapDelegate2.setOnInfoWindowClickListener(new LocationCompleteListener(directionRouteViewer, 25));
                return;
            }
            case 1: {
                DirectionsActivity directionsActivity = (DirectionsActivity) target;
                directionsActivity.map = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(directionsActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // Finds the nearest stops once, and only after the stop data has arrived.
                // Otherwise the call is skipped here.
                if (!directionsActivity.nearbyStopsLoaded && directionsActivity.allStopsResponse != null) {
                    directionsActivity.findNearestStops();
                }
                directionsActivity.enableMyLocation();
                e_2 uiSettings = directionsActivity.map.getUiSettings();
                uiSettings.h(false);
                // The traffic layer is only turned on when location permission is held.
                if (directionsActivity.hasLocationPermission) {
                    directionsActivity.map.setTrafficEnabled(true);
                }
                return;
            }
            case 2: {
                RouteListActivity2 routeListActivity = (RouteListActivity2) target;
                routeListActivity.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(routeListActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // Points are appended, not replaced. get(0) and get(1) below are the nearest stop
                // and the destination only if the list was empty beforehand.
                ArrayList<LatLng> markerLocations = routeListActivity.polylinePoints;
                double nearestLat = routeListActivity.nearestStopLocation.get(0);
                double nearestLng = routeListActivity.nearestStopLocation.get(1);
                LatLng nearestPoint = new LatLng(nearestLat, nearestLng);
                markerLocations.add(nearestPoint);
                double userLat = routeListActivity.destinationLocation.get(0);
                double userLng = routeListActivity.destinationLocation.get(1);
                LatLng userPoint = new LatLng(userLat, userLng);
                markerLocations.add(userPoint);
                // The two points must be added before addMarkers and zoomToBounds, which read them
                // from the list.
                routeListActivity.addMarkers();
                LatLng boundsStart = markerLocations.get(0);
                LatLng boundsEnd = markerLocations.get(1);
                routeListActivity.zoomToBounds(boundsStart, boundsEnd);
                routeListActivity.updateMyLocation();
                if (routeListActivity.hasLocationPermission) {
                    routeListActivity.googleMap.setTrafficEnabled(true);
                }
                MapDelegateWrapper detailMap = routeListActivity.googleMap;
                detailMap.setOnInfoWindowClickListener(new MapEventHandler(15));
                return;
            }
            case 3: {
                RoutesDetailActivity2 detailActivity = (RoutesDetailActivity2) target;
                detailActivity.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(detailActivity, R.raw.map_style_3));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // userLocation must be non-null here; it is read without a check.
                double userLat = detailActivity.userLocation.getLatitude();
                double userLng = detailActivity.userLocation.getLongitude();
                LatLng userPos = new LatLng(userLat, userLng);
                // Centres on the user at zoom level 14.
                e_2 cameraPos = CameraUpdates.newLatLngZoom(userPos, 14.0F);
                MapDelegateWrapper detailMap = detailActivity.googleMap;
                detailMap.setLocationSource(cameraPos);
                detailActivity.handlePermissionState();
                detailActivity.checkLocationPermissions();
                detailActivity.googleMap.setTrafficEnabled(true);
                MapDelegateWrapper navMap = detailActivity.googleMap;
                navMap.setOnInfoWindowClickListener(new RoutesDetailCallback(detailActivity, 0));
                MapDelegateWrapper renderMap = detailActivity.googleMap;
                // This float is the only argument written into the call below.
                float zoomLevel = 11f;
                // Direct binder call on the map delegate (transaction 92)
                try {
                    zza mapDelegate = (MapDelegate) renderMap.delegate;
                    Parcel data = mapDelegate.zza();
                    data.writeFloat(zoomLevel);
                    mapDelegate.zzc(92, data);
                    return;
                } catch (RemoteException e) {
                    throw new androidx.fragment.app.s_2(e, 4);
                }
            }
            case 4: {
                DalnoRel dalnoRel = (DalnoRel) target;
                dalnoRel.mapController = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(dalnoRel, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // The style is applied again after startTracking, with the same resource and the
                // same handling of a missing style.
                dalnoRel.startTracking();
                try {
                    MapDelegateWrapper trackMap = dalnoRel.mapController;
                    trackMap.setMapStyle(MapStyleLoader.loadRawResourceStyle(dalnoRel, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                MapDelegateWrapper infoMap = dalnoRel.mapController;
                infoMap.setOnInfoWindowClickListener(new DalnoRelObserver(dalnoRel));
                return;
            }
            case 5: {
                ChooseOnMapActivity mapActivity = (ChooseOnMapActivity) target;
                mapActivity.placeSearcher = wrapper;
                Location center = new Location("");
                CameraPosition camPos;
                LatLng initialPos;
                // Without an initial center, the camera opens on the GPS fix at zoom 15, and
                // gpsLocation must be non-null. With one, it opens on that center at zoom 17.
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
                mapActivity.mapCenter = initialPos;
                // Reads initialCenter without a null check, so whenever position is not -1
                // initialCenter must be set.
                if (mapActivity.position != -1) {
                    NearbyRequest mapRequest = mapActivity.mapHelper;
                    LatLng pin = mapActivity.initialCenter;
                    double pinLat = pin.latitude;
                    double pinLng = pin.longitude;
                    LatLng center2 = new LatLng(pinLat, pinLng);
                    LatLng pos = center2;
                    String stopId = "";
                    StopCorrectionCallback.lookupPlace(mapRequest, mapActivity, mapActivity, pos, stopId);
                }
                // In both branches camPos has bearing 0 and tilt 0; only the target and the zoom
                // differ.
                CameraPosition newPos = camPos;
                e_2 cameraUpdate = CameraUpdates.newCameraPosition(newPos);
                MapDelegateWrapper placeMap = mapActivity.placeSearcher;
                placeMap.setLocationSource(cameraUpdate);
                e_2 uiSettings3 = mapActivity.placeSearcher.getUiSettings();
                uiSettings3.l();
                e_2 uiSettings4 = mapActivity.placeSearcher.getUiSettings();
                uiSettings4.k();
                mapActivity.placeSearcher.setOnInfoWindowClickListener(new MapEventHandler(18));
                // wrapper is the same object just stored in placeSearcher, so this listener goes
                // on the same map.
                wrapper.setOnMarkerClickListener(new ResultDispatcher(wrapper, 8));
                mapActivity.placeSearcher.setOnCameraMoveListener(new MapEventHandler(19));
                mapActivity.placeSearcher.setOnMapLongClickListener(new ChooseOnMapCallbacks(mapActivity));
                // The drift check only runs when the screen was opened with an initial center.
                if (mapActivity.initialCenter != null) {
                    CameraPosition currentCamera = wrapper.getCameraPosition();
                    LatLng currentPos = currentCamera.target;
                    float[] distance = new float[1];
                    double startLat = mapActivity.initialCenter.latitude;
                    double startLng = mapActivity.initialCenter.longitude;
                    double endLat = currentPos.latitude;
                    double endLng = currentPos.longitude;
                    // distanceBetween writes the distance in metres into distance[0]. For example,
                    // a camera 250 m from the initial center takes the move branch, and one 150 m
                    // away takes the else branch.
                    Location.distanceBetween(startLat, startLng, endLat, endLng, distance);
                    double distToInitial = distance[0];
                    // Camera drifted more than 200 m from the initial center: move it to the selected point
                    if (distToInitial > 200.0) {
                        LatLng selected = mapActivity.selectedLatLng;
                        // With no selected point, the camera is left where it is.
                        if (selected != null) {
                            e_2 setTarget;
                            try {
                                zza factory = CameraUpdates.factoryDelegate;
                                com.bumptech.glide.d_2.n(factory, "CameraUpdateFactory is not initialized");
                                Parcel data = factory.zza();
                                zzc.zzd(data, selected);
                                Parcel reply = factory.zzJ(8, data);
                                RemoteObject remoteObject = RemoteObjectStub.fromBinder(reply.readStrongBinder());
                                // The binder is read before the reply Parcel is recycled; reading
                                // it after recycle would not be valid.
                                reply.recycle();
                                setTarget = new e_2(remoteObject);
                            } catch (RemoteException e) {
                                throw new androidx.fragment.app.s_2(e, 4);
                            }
                            wrapper.setLocationSource(setTarget);
                        }
                    } else {
                        // Within 200 m the selection snaps to camPos.target, which in this branch
                        // is initialCenter.
                        LatLng latLng1 = camPos.target;
                        mapActivity.selectedLatLng = latLng1;
                    }
                }
                return;
            }
            case 6: {
                // Fully qualified because another class with the same simple name is imported at
                // the top of the file.
                in.norlatix.transit.activities.directions.activities.DirectionRouteViewer incomingDirections = (in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) target;
                incomingDirections.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(incomingDirections, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                incomingDirections.updateLocationTracking();
                if (incomingDirections.hasLocationPermission) {
                    incomingDirections.googleMap.setTrafficEnabled(true);
                }
                // Matching ignores case; a null requestType throws here.
                if (incomingDirections.requestType.equalsIgnoreCase("bus") || (incomingDirections.requestType.equalsIgnoreCase("multi"))) {
                    ArrayList<PolyPoints> cachedPolylines = incomingDirections.polyPointsList;
                    MapDelegateWrapper mapDelegate = incomingDirections.googleMap;
                    if (mapDelegate != null) {
                        mapDelegate.clear();
                        for (PolyPoints i : cachedPolylines) {
                            PolylineOptionsBuilder polyLineOptions = new PolylineOptionsBuilder();
                            polyLineOptions.color = Color.parseColor(i.getColor());
                            polyLineOptions.width = 12f;
                            polyLineOptions.addAll(i.getPoints());
                            incomingDirections.googleMap.addPolygon(polyLineOptions);
                        }
                    }
                    // An empty vehicleId skips both the refresh timer and the subscription.
                    if (!incomingDirections.vehicleId.equals("")) {
                        // The timer is started even when isRefreshing is true; only the topic
                        // subscription is skipped then.
                        incomingDirections.startRefreshTimer();
                        if (!incomingDirections.isRefreshing) {
                            String vehicleId = incomingDirections.vehicleId;
                            incomingDirections.subscribeToTopic(vehicleId);
                        }
                    }
                }
                MarkerSpec sourceMarker = new MarkerSpec();
                MarkerSpec destMarker = new MarkerSpec();
                // Index 0 is latitude and index 1 is longitude; the list needs at least two
                // entries.
                double sourceLat = incomingDirections.sourceStopLoc.get(0);
                double sourceLng = incomingDirections.sourceStopLoc.get(1);
                LatLng sourcePoint = new LatLng(sourceLat, sourceLng);
                sourceMarker.position(sourcePoint);
                sourceMarker.icon = MapIconFactory.buildMarkerIcon(R.drawable.ic_starting_stop, incomingDirections, "", incomingDirections.requestType);
                double destLat = incomingDirections.destinationStopLoc.get(0);
                double destLng = incomingDirections.destinationStopLoc.get(1);
                LatLng destPoint = new LatLng(destLat, destLng);
                destMarker.position(destPoint);
                destMarker.icon = MapIconFactory.buildMarkerIcon(R.drawable.ic_terminal_stop, incomingDirections, "", incomingDirections.requestType);
                // Markers are added after the clear above, so they are not removed by it.
                MapMarker sourceRef = incomingDirections.googleMap.addMarker(sourceMarker);
                MapMarker destRef = incomingDirections.googleMap.addMarker(destMarker);
                HashMap<String, String> markerLabels = incomingDirections.stopsByItem;
                String sourceKey = sourceRef.getId();
                markerLabels.put(sourceKey, incomingDirections.sourceName);
                String destKey = destRef.getId();
                markerLabels.put(destKey, incomingDirections.destinationName);
                ArrayList<MarkerSpec> markerQueue = incomingDirections.pendingList;
                markerQueue.add(sourceMarker);
                markerQueue.add(destMarker);
                Handler handler = new Handler();
                // Deferred 200 ms, so it runs after both markers are on the map and this callback
                // has returned.
                handler.postDelayed(new RoutePolylineTask(incomingDirections, 1), 200);
                MapDelegateWrapper infoMap = incomingDirections.googleMap;
                infoMap.setOnInfoWindowClickListener(new ResultDispatcher(incomingDirections, 9));
                return;
            }
            case 7: {
                in.norlatix.transit.activities.directions.activities.DirectionsActivity directionsActivity = (in.norlatix.transit.activities.directions.activities.DirectionsActivity) target;
                directionsActivity.mapManager = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(directionsActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // Runs at most once, and only after the stop data has arrived.
                if (!directionsActivity.nearestSearched && directionsActivity.stopsResponse != null) {
                    directionsActivity.findNearestStop();
                }
                directionsActivity.toggleLocationUpdates();
                e_2 uiSettings1 = directionsActivity.mapManager.getUiSettings();
                uiSettings1.h(false);
                if (directionsActivity.hasLocationPermission) {
                    directionsActivity.mapManager.setTrafficEnabled(true);
                }
                return;
            }
            case 8: {
                DirectionsResultDetailActivity resultDetailActivity = (DirectionsResultDetailActivity) target;
                resultDetailActivity.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(resultDetailActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                double userLat = resultDetailActivity.userLocation.getLatitude();
                double userLng = resultDetailActivity.userLocation.getLongitude();
                LatLng userPos = new LatLng(userLat, userLng);
                // Zoom 13 with bearing 0 and tilt 0, centred on userLocation, which must be
                // non-null.
                CameraPosition cameraPos = new CameraPosition(userPos, 13f, 0f, 0f);
                e_2 cameraUpdate = CameraUpdates.newCameraPosition(cameraPos);
                resultDetailActivity.googleMap.setLocationSource(cameraUpdate);
                resultDetailActivity.googleMap.setTrafficEnabled(true);
                e_2 detailSettings = resultDetailActivity.googleMap.getUiSettings();
                detailSettings.l();
                e_2 detailSettings1 = resultDetailActivity.googleMap.getUiSettings();
                detailSettings1.k();
                MapDelegateWrapper detailMap = resultDetailActivity.googleMap;
                detailMap.setOnInfoWindowClickListener(new DirectionsResultCallbacks(resultDetailActivity, 2));
                return;
            }
            case 9: {
                NewDirectionsActivity directionsActivity = (NewDirectionsActivity) target;
                directionsActivity.locationTracker = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(directionsActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                directionsActivity.startLocationTracking();
                e_2 uiSettings2 = directionsActivity.locationTracker.getUiSettings();
                uiSettings2.h(false);
                if (directionsActivity.hasLocationPermission) {
                    directionsActivity.locationTracker.setTrafficEnabled(true);
                }
                return;
            }
            case 10: {
                RouteListActivity routeListActivity = (RouteListActivity) target;
                routeListActivity.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(routeListActivity, R.raw.map_style_1));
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
                    routeListActivity.googleMap.setTrafficEnabled(true);
                }
                MapDelegateWrapper infoMap = routeListActivity.googleMap;
                infoMap.setOnInfoWindowClickListener(new MapEventHandler(20));
                return;
            }
            case 11: {
                TrackingJourneyActivity journeyActivity = (TrackingJourneyActivity) target;
                journeyActivity.map = wrapper;
                // Unlike the other branches, setupMap runs before the style is applied. It can
                // still use the map because the field is assigned just above.
                journeyActivity.setupMap();
                try {
                    journeyActivity.map.setMapStyle(MapStyleLoader.loadRawResourceStyle(journeyActivity, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                MapDelegateWrapper journeyMap = journeyActivity.map;
                journeyMap.setOnInfoWindowClickListener(new TrackingDataObserver(journeyActivity, 2));
                journeyActivity.updateMarkers();
                return;
            }
            case 12: {
                DirectionsFragment directionsFragment = (DirectionsFragment) target;
                directionsFragment.mapManager = wrapper;
                try {
                    // Fragments pass their context field to load the style rather than passing
                    // themselves.
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(directionsFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found");
                }
                // findNearestStops runs only while mapReady is false and the stop data has already
                // arrived.
                if (!directionsFragment.mapReady && directionsFragment.stopsResponse != null) {
                    directionsFragment.findNearestStops();
                }
                directionsFragment.requestLocation();
                e_2 uiSettings5 = directionsFragment.mapManager.getUiSettings();
                uiSettings5.h(false);
                if (directionsFragment.locationGranted) {
                    directionsFragment.mapManager.setTrafficEnabled(true);
                }
                return;
            }
            case 13: {
                HomeFragment homeFragment = (HomeFragment) target;
                homeFragment.mapController = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(homeFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                e_2 uiSettings6 = homeFragment.mapController.getUiSettings();
                uiSettings6.h(false);
                e_2 uiSettings7 = homeFragment.mapController.getUiSettings();
                // Direct binder call on the UI settings delegate (transaction 1, value false)
                try {
                    zza settingsDelegate = (UiSettingsDelegate) uiSettings7.b;
                    Parcel data = settingsDelegate.zza();
                    data.writeInt(0);
                    settingsDelegate.zzc(1, data);
                } catch (RemoteException e) {
                    throw new androidx.fragment.app.s_2(e, 4);
                }
                e_2 uiSettings8 = homeFragment.mapController.getUiSettings();
                uiSettings8.l();
                e_2 uiSettings9 = homeFragment.mapController.getUiSettings();
                // Direct binder call on the UI settings delegate (transaction 4, value false)
                try {
                    zza settingsDelegate = (UiSettingsDelegate) uiSettings9.b;
                    Parcel data = settingsDelegate.zza();
                    data.writeInt(0);
                    settingsDelegate.zzc(4, data);
                } catch (RemoteException e) {
                    throw new androidx.fragment.app.s_2(e, 4);
                }
                e_2 uiSettings10 = homeFragment.mapController.getUiSettings();
                uiSettings10.k();
                String permission = "android.permission.ACCESS_FINE_LOCATION";
                // Traffic is enabled here and again unconditionally below, so the permission
                // result only decides whether the toast appears.
                int permissionState = PermissionUtils.checkSelfPermission(homeFragment.context, permission);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    MapDelegateWrapper mapDelegate3 = homeFragment.mapController;
                    mapDelegate3.setTrafficEnabled(true);
                } else {
                    Toast.makeText(homeFragment.A(), "Location Permission denied, Unable to set location on map", Toast.LENGTH_SHORT).show();
                }
                MapDelegateWrapper mapDelegate4 = homeFragment.mapController;
                mapDelegate4.setTrafficEnabled(true);
                MapDelegateWrapper markerMapHelper = homeFragment.mapController;
                markerMapHelper.setOnMarkerClickListener(new NearbyDataHandler(homeFragment, 2));
                MapDelegateWrapper mapEventHelper = homeFragment.mapController;
                mapEventHelper.setOnInfoWindowClickListener(new NearbyDataHandler(homeFragment, 3));
                return;
            }
            case 14: {
                RouteFragment routeFragment = (RouteFragment) target;
                routeFragment.mapView = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(routeFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // Without a user location, traffic, the settings call and the camera move are all
                // skipped, but the listeners below are still installed.
                if (routeFragment.userLocation != null) {
                    routeFragment.mapView.setTrafficEnabled(true);
                    e_2 uiSettings10 = routeFragment.mapView.getUiSettings();
                    uiSettings10.l();
                    routeFragment.moveCameraToUser();
                }
                MapDelegateWrapper mapDelegate5 = routeFragment.mapView;
                mapDelegate5.setOnCameraMoveStartedListener(new MapCallbacks(routeFragment, 4));
                MapDelegateWrapper mapDelegate6 = routeFragment.mapView;
                mapDelegate6.setOnCameraMoveListener(new MapCallbacks(routeFragment, 5));
                MapDelegateWrapper mapDelegate7 = routeFragment.mapView;
                mapDelegate7.setOnInfoWindowClickListener(new MapCallbacks(routeFragment, 6));
                MapDelegateWrapper tileMap = routeFragment.mapView;
                // Direct binder call on the map delegate (transaction 92)
                try {
                    zza mapDelegate = (MapDelegate) tileMap.delegate;
                    Parcel data = mapDelegate.zza();
                    // This float is the only argument written into the call, the same value the
                    // detail screen uses.
                    data.writeFloat(11.0F);
                    mapDelegate.zzc(92, data);
                    return;
                } catch (RemoteException e) {
                    throw new androidx.fragment.app.s_2(e, 4);
                }
            }
            // Catches every kind outside 0 to 14, not just 15.
            default: {
                NearbyFragment nearbyFragment = (NearbyFragment) target;
                nearbyFragment.googleMap = wrapper;
                try {
                    wrapper.setMapStyle(MapStyleLoader.loadRawResourceStyle(nearbyFragment.context, R.raw.map_style_1));
                } catch (Resources.NotFoundException e) {
                    System.out.println("Style not found.");
                }
                // The camera moves to currentLocation before the listeners are attached, so the
                // move happens with no camera listeners installed yet.
                nearbyFragment.moveCameraTo(nearbyFragment.currentLocation);
                nearbyFragment.googleMap.setTrafficEnabled(true);
                e_2 uiSettings10 = nearbyFragment.googleMap.getUiSettings();
                uiSettings10.l();
                e_2 uiSettings11 = nearbyFragment.googleMap.getUiSettings();
                uiSettings11.k();
                MapDelegateWrapper mapDelegate8 = nearbyFragment.googleMap;
                mapDelegate8.setOnInfoWindowClickListener(new NearbyCallback(nearbyFragment, 1));
                MapDelegateWrapper callbackMap = nearbyFragment.googleMap;
                callbackMap.setOnCameraMoveListener(new NearbyCallback(nearbyFragment, 2));
                MapDelegateWrapper longPressMap = nearbyFragment.googleMap;
                longPressMap.setOnMapLongClickListener(new NearbyCallback(nearbyFragment, 3));
                MapDelegateWrapper mapDelegate4 = nearbyFragment.googleMap;
                mapDelegate4.setOnCameraMoveStartedListener(new NearbyCallback(nearbyFragment, 4));
                return;
            }
        }
    }
}
