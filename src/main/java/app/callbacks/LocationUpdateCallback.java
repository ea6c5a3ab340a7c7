/*
 * Handles location updates for many screens and one service through a single callback type: kind,
 * fixed at construction, picks the case, and that case casts target to the class it serves. Most
 * cases take the result's last location and copy its latitude and longitude into a Location held
 * by the target. Most map screens also move the camera there and set the map's location source
 * from a CameraPosition at the same point. Cases 9, 10 and 13 also run one-time setup guarded by a
 * flag on the target. Any kind without its own case serves the location service and posts a
 * notification.
 */
package app.callbacks;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks;
import android.location.Location;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.CheckPermission;
import in.norlatix.transit.activities.DirectionsActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.MainActivity;
import in.norlatix.transit.activities.NewValueActivity;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.activities.RoutesDetailActivity;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;
import in.norlatix.transit.util.UpdatedLocationService;

import app.async.PlaceLookup;
import app.maps.CameraUpdates;
import app.network.ApiRequest;
import app.schedule.ServiceDispatcher;
import app.transit.ui.DirectionsFragment;
import app.transit.ui.StopsFragment;
import app.transit.ui.TicketFragment;

public final class LocationUpdateCallback extends LocationCallback {
    public final int kind;
    public final ComponentCallbacks target;

    /**
     * The component passed must be the class that kind's case casts to; otherwise the first cast
     * in onLocationResult throws ClassCastException.
     */
    public LocationUpdateCallback(ComponentCallbacks componentCallback, int i) {
        this.kind = i;
        this.target = componentCallback;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        switch (this.kind) {
            case 0: {
                // These cases expect a non-null result: unlike case 5 and the default case, they
                // call getLastLocation without checking it.
                Location location = locationResult.getLastLocation();
                ((CheckPermission) this.target).gpsLocation.setLatitude(location.getLatitude());
                ((CheckPermission) this.target).gpsLocation.setLongitude(location.getLongitude());
                // Case 0 only records the position; no map is moved.
                return;
            }
            case 1: {
                // The camera moves to the new point at zoom 15. gpsLocation is updated before
                // setLocationSource, so the CameraPosition is built from the fresh coordinates,
                // with tilt and bearing 0.
                Location location = locationResult.getLastLocation();
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).googleMap.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.setLatitude(location.getLatitude());
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.setLongitude(location.getLongitude());
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).googleMap.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.getLatitude(), ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 2: {
                // Same steps as case 1, on the map and currentLocation fields of this
                // DirectionsActivity.
                Location location = locationResult.getLastLocation();
                ((DirectionsActivity) this.target).map.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((DirectionsActivity) this.target).currentLocation.setLatitude(location.getLatitude());
                ((DirectionsActivity) this.target).currentLocation.setLongitude(location.getLongitude());
                ((DirectionsActivity) this.target).map.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((DirectionsActivity) this.target).currentLocation.getLatitude(), ((DirectionsActivity) this.target).currentLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 3: {
                // Cases 3 and 4 only store the position on their screen.
                Location location = locationResult.getLastLocation();
                ((GeneratePassActivity) this.target).gpsLocation.setLatitude(location.getLatitude());
                ((GeneratePassActivity) this.target).gpsLocation.setLongitude(location.getLongitude());
                return;
            }
            case 4: {
                Location location = locationResult.getLastLocation();
                ((MainActivity) this.target).defaultLocation.setLatitude(location.getLatitude());
                ((MainActivity) this.target).defaultLocation.setLongitude(location.getLongitude());
                return;
            }
            case 5:
                // Unlike the cases above, a null result is ignored, and the coordinates go into
                // two plain double fields.
                if (locationResult != null) {
                    // Only the first non-null location is used
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            NewValueActivity newValueActivity = (NewValueActivity) this.target;
                            // Latitude and longitude are read from the same location object, so
                            // the stored pair always comes from one fix.
                            newValueActivity.userLatitude = location.getLatitude();
                            newValueActivity.userLongitude = location.getLongitude();
                            return;
                        }
                    }
                    // If every location in the list is null, or the list is empty, the stored
                    // values stay as they were.
                    return;
                }
                return;
            case 6: {
                // Cases 6 and 7 only store the position on their QR screen.
                Location location = locationResult.getLastLocation();
                ((QRActivity) this.target).lastKnownLocation.setLatitude(location.getLatitude());
                ((QRActivity) this.target).lastKnownLocation.setLongitude(location.getLongitude());
                location.getTime();
                return;
            }
            case 7: {
                Location location = locationResult.getLastLocation();
                ((QRActivity2) this.target).gpsLocation.setLatitude(location.getLatitude());
                ((QRActivity2) this.target).gpsLocation.setLongitude(location.getLongitude());
                location.getTime();
                return;
            }
            case 8: {
                // Cases 8 and 14 run identical steps on RouteListActivity: the camera goes to zoom
                // 15, defaultLocation is stored, then the location source is set from it.
                Location location = locationResult.getLastLocation();
                ((RouteListActivity) this.target).googleMap.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((RouteListActivity) this.target).defaultLocation.setLatitude(location.getLatitude());
                ((RouteListActivity) this.target).defaultLocation.setLongitude(location.getLongitude());
                ((RouteListActivity) this.target).googleMap.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((RouteListActivity) this.target).defaultLocation.getLatitude(), ((RouteListActivity) this.target).defaultLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 9: {
                // Route details zoom out further, to 13, and the camera follows every update.
                Location location = locationResult.getLastLocation();
                ((RoutesDetailActivity) this.target).googleMap.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 13.0f));
                ((RoutesDetailActivity) this.target).defaultLocation.setLatitude(location.getLatitude());
                ((RoutesDetailActivity) this.target).defaultLocation.setLongitude(location.getLongitude());
                // One-time load: this runs only while pendingRefresh is 0 and the route type is
                // bus, ignoring case. An ApiRequest of kind 2 for routeLongName is given to
                // dataSource under "get_initial_data" and the bus count is updated. pendingRefresh
                // then becomes 1 before drawRoute and loadRoute, so later updates only move the
                // camera and store the location. Other route types never load here.
                if (((RoutesDetailActivity) this.target).pendingRefresh == 0 && ((RoutesDetailActivity) this.target).routeType.equalsIgnoreCase("bus")) {
                    ApiRequest apiRequest = new ApiRequest(2, (RoutesDetailActivity) this.target, ((RoutesDetailActivity) this.target).routeLongName);
                    ((RoutesDetailActivity) this.target).dataSource.on("get_initial_data", apiRequest);
                    ((RoutesDetailActivity) this.target).updateBusCount();
                    ((RoutesDetailActivity) this.target).pendingRefresh = 1;
                    ((RoutesDetailActivity) this.target).drawRoute();
                    ((RoutesDetailActivity) this.target).loadRoute();
                    return;
                }
                return;
            }
            case 10: {
                // Later updates only store the user position; the camera moves only on the first
                // one.
                Location location = locationResult.getLastLocation();
                ((RoutesDetailActivity2) this.target).userLocation.setLatitude(location.getLatitude());
                ((RoutesDetailActivity2) this.target).userLocation.setLongitude(location.getLongitude());
                // On the first update for a bus route, while reopenState is 0, this fetches bus
                // positions with argument 0 and sets reopenState to 1 so it runs once. It then
                // draws the route polylines, loads route data when routeLongName is set, and calls
                // zoomToBounds with the route's start and end points and the user's position. The
                // first update for a metro route instead fetches metro positions with 0, sets the
                // same flag and zooms the camera to the user at 14.
                if (((RoutesDetailActivity2) this.target).reopenState == 0 && ((RoutesDetailActivity2) this.target).routeType.equalsIgnoreCase("bus")) {
                    ((RoutesDetailActivity2) this.target).fetchBusesOnRoute(0);
                    ((RoutesDetailActivity2) this.target).reopenState = 1;
                    ((RoutesDetailActivity2) this.target).addRoutePolylines();
                    if (((RoutesDetailActivity2) this.target).routeType.equalsIgnoreCase("bus")) {
                        // A null routeLongName skips loading route data, but zoomToBounds is still
                        // called afterwards.
                        if (((RoutesDetailActivity2) this.target).routeLongName != null) {
                            ((RoutesDetailActivity2) this.target).loadRouteData();
                        }
                    } else if (((RoutesDetailActivity2) this.target).routeType.equalsIgnoreCase("metro")) {
                        if (((RoutesDetailActivity2) this.target).routeLongName != null) {
                            ((RoutesDetailActivity2) this.target).vm_routes.fetchRoutesBetween(((RoutesDetailActivity2) this.target).routeLongName, ((RoutesDetailActivity2) this.target).direction, ((RoutesDetailActivity2) this.target).language).observe((RoutesDetailActivity2) this.target, new ServiceDispatcher((Object) this.target, 7));
                        }
                    } else {
                        Toast.makeText((RoutesDetailActivity2) this.target, ((RoutesDetailActivity2) this.target).getResources().getString(R.string.some_error_occurred), 0).show();
                        ((RoutesDetailActivity2) this.target).onBackPressed();
                    }
                    ((RoutesDetailActivity2) this.target).zoomToBounds(((RoutesDetailActivity2) this.target).startLatLngResult, ((RoutesDetailActivity2) this.target).endLatLngResult, new LatLng(((RoutesDetailActivity2) this.target).userLocation.getLatitude(), ((RoutesDetailActivity2) this.target).userLocation.getLongitude()));
                } else if (((RoutesDetailActivity2) this.target).reopenState == 0 && ((RoutesDetailActivity2) this.target).routeType.equalsIgnoreCase("metro")) {
                    ((RoutesDetailActivity2) this.target).fetchMetroOnRoute(0);
                    ((RoutesDetailActivity2) this.target).reopenState = 1;
                    ((RoutesDetailActivity2) this.target).googleMap.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 14.0f));
                    return;
                }
                // Any later update, or a route type other than bus or metro, only refreshes
                // userLocation.
                return;
            }
            case 11: {
                // Identical to case 1, for the same DirectionRouteViewer class.
                Location location = locationResult.getLastLocation();
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).googleMap.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.setLatitude(location.getLatitude());
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.setLongitude(location.getLongitude());
                ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).googleMap.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.getLatitude(), ((in.norlatix.transit.activities.directions.activities.DirectionRouteViewer) this.target).gpsLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 12: {
                // Case 2's steps for the DirectionsActivity in the directions package, whose map
                // is held in mapManager.
                Location location = locationResult.getLastLocation();
                ((in.norlatix.transit.activities.directions.activities.DirectionsActivity) this.target).mapManager.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((in.norlatix.transit.activities.directions.activities.DirectionsActivity) this.target).currentLocation.setLatitude(location.getLatitude());
                ((in.norlatix.transit.activities.directions.activities.DirectionsActivity) this.target).currentLocation.setLongitude(location.getLongitude());
                ((in.norlatix.transit.activities.directions.activities.DirectionsActivity) this.target).mapManager.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((in.norlatix.transit.activities.directions.activities.DirectionsActivity) this.target).currentLocation.getLatitude(), ((in.norlatix.transit.activities.directions.activities.DirectionsActivity) this.target).currentLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 13: {
                // The camera and gpsLocation follow every update; the source-place lookup runs
                // once.
                Location location = locationResult.getLastLocation();
                ((NewDirectionsActivity) this.target).locationTracker.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((NewDirectionsActivity) this.target).gpsLocation.setLatitude(location.getLatitude());
                ((NewDirectionsActivity) this.target).gpsLocation.setLongitude(location.getLongitude());
                // pendingFlag limits the place lookup to the first fix: PlaceLookup gets the new
                // coordinates tagged "source", and setting the flag keeps later updates from
                // repeating it. The location source is still set on every update.
                if (!((NewDirectionsActivity) this.target).pendingFlag) {
                    PlaceLookup.lookupPlace(((NewDirectionsActivity) this.target).nearbyRequest, (NewDirectionsActivity) this.target, (NewDirectionsActivity) this.target, new LatLng(((NewDirectionsActivity) this.target).gpsLocation.getLatitude(), ((NewDirectionsActivity) this.target).gpsLocation.getLongitude()), "source");
                    ((NewDirectionsActivity) this.target).pendingFlag = true;
                }
                ((NewDirectionsActivity) this.target).locationTracker.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((NewDirectionsActivity) this.target).gpsLocation.getLatitude(), ((NewDirectionsActivity) this.target).gpsLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 14: {
                Location location = locationResult.getLastLocation();
                ((RouteListActivity) this.target).googleMap.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((RouteListActivity) this.target).defaultLocation.setLatitude(location.getLatitude());
                ((RouteListActivity) this.target).defaultLocation.setLongitude(location.getLongitude());
                ((RouteListActivity) this.target).googleMap.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((RouteListActivity) this.target).defaultLocation.getLatitude(), ((RouteListActivity) this.target).defaultLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 15: {
                // Cases 15, 17 and 18 only store the position on their screen.
                Location location = locationResult.getLastLocation();
                ((in.norlatix.transit.activities.directions.activities.RouteListActivity2) this.target).gpsLocation.setLatitude(location.getLatitude());
                ((in.norlatix.transit.activities.directions.activities.RouteListActivity2) this.target).gpsLocation.setLongitude(location.getLongitude());
                return;
            }
            case 16: {
                // DirectionsFragment gets the same camera, store and location-source steps as case
                // 12.
                Location location = locationResult.getLastLocation();
                ((DirectionsFragment) this.target).mapManager.moveCamera(CameraUpdates.zoomTo(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                ((DirectionsFragment) this.target).currentLocation.setLatitude(location.getLatitude());
                ((DirectionsFragment) this.target).currentLocation.setLongitude(location.getLongitude());
                ((DirectionsFragment) this.target).mapManager.setLocationSource(CameraUpdates.forPosition(new CameraPosition(new LatLng(((DirectionsFragment) this.target).currentLocation.getLatitude(), ((DirectionsFragment) this.target).currentLocation.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            case 17: {
                Location location = locationResult.getLastLocation();
                ((StopsFragment) this.target).currentLocation.setLatitude(location.getLatitude());
                ((StopsFragment) this.target).currentLocation.setLongitude(location.getLongitude());
                return;
            }
            case 18: {
                Location location = locationResult.getLastLocation();
                ((TicketFragment) this.target).lastLocation.setLatitude(location.getLatitude());
                ((TicketFragment) this.target).lastLocation.setLongitude(location.getLongitude());
                return;
            }
            default:
                // Any kind without its own case serves UpdatedLocationService; a null result is
                // skipped.
                if (locationResult != null) {
                    Location location = locationResult.getLastLocation();
                    UpdatedLocationService updatedLocationService = (UpdatedLocationService) this.target;
                    int trackingTime = UpdatedLocationService.trackingTime;
                    updatedLocationService.getClass();
                    // The message carries the raw coordinates, for example "Location updated:
                    // 12.5, 45.25".
                    String message = "Location updated: " + location.getLatitude() + ", " + location.getLongitude();
                    // The notification is posted under one fixed id, so each update replaces the
                    // previous one instead of stacking.
                    Notification notification = updatedLocationService.buildNotification(message).build();
                    ((NotificationManager) updatedLocationService.getSystemService("notification")).notify(12345678, notification);
                    return;
                }
                return;
        }
    }
}
