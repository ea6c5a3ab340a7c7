/*
 * Handles a finished location task for DirectionRouteViewer. On success with a location, it stores
 * it in currentLocation, copies its coordinates into gpsLocation and moves the map camera there at
 * zoom 15. On success without a location, it starts a single high-accuracy update delivered to the
 * viewer's locationUpdateCallback. On failure it shows a toast and opens the system location
 * settings.
 */
package app.directions.listeners;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionRouteViewer;

// ============================================================
// LOCATION COMPLETE LISTENER  (activity: DirectionRouteViewer)
// ============================================================
public final class LocationCompleteListener implements OnCompleteListener {
    private final DirectionRouteViewer viewer;

    public LocationCompleteListener(DirectionRouteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            viewer.currentLocation = (Location) task.getResult();
            // A successful task can still yield a null result; that case falls through to the
            // fresh request below.
            if (viewer.currentLocation != null) {
                viewer.googleMap.setLocationSource(CameraUpdateFactory.newLatLngZoom(new LatLng(viewer.currentLocation.getLatitude(), viewer.currentLocation.getLongitude()), 15.0f));
                // gpsLocation gets the coordinates copied into its own fields rather than being
                // replaced by the task's Location object.
                viewer.gpsLocation.setLatitude(viewer.currentLocation.getLatitude());
                viewer.gpsLocation.setLongitude(viewer.currentLocation.getLongitude());
                Location location = viewer.gpsLocation;
                // Zoom 15, tilt 0 and bearing 0 give a flat, north-up view centered on the copied
                // point, and moveCamera jumps there without animation.
                viewer.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f, 0.0f, 0.0f)));
                return;
            }
            // No last known location: request a single fresh update
            LocationRequest createRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
            createRequest.setNumUpdates(1);
            viewer.locationClient = LocationServices.getFusedLocationProviderClient(viewer);
            try {
                // Updates arrive on the looper of the thread running this callback. Any exception,
                // such as a SecurityException when permission is missing, is printed and otherwise
                // ignored, and the camera stays where it was.
                viewer.locationClient.requestLocationUpdates(createRequest, viewer.locationUpdateCallback, Looper.myLooper());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failed task is treated as location being off: the user is told and sent to the
            // location settings screen.
            Toast.makeText(viewer, viewer.getResources().getString(R.string.turn_on_location), Toast.LENGTH_SHORT).show();
            viewer.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }
}
