/*
 * Handles the result of a location fetch for the route viewer. On success with a fix it centers
 * the map at zoom 15 and copies the coordinates into gpsLocation. On success without a fix it asks
 * the fused provider for one high-accuracy update, delivered to the viewer's
 * locationUpdateCallback. On failure it prompts the user and opens the system location settings.
 */
package app.callbacks;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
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

public final class DirectionLocationListener implements OnCompleteListener {
    public final DirectionRouteViewer viewer;

    public DirectionLocationListener(DirectionRouteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        DirectionRouteViewer viewer = this.viewer;

        if (successful) {
            // A successful task can still carry a null result, so the result is stored first and
            // then checked.
            viewer.currentLocation = (Location) task.getResult();
            if (viewer.currentLocation != null) {
                viewer.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(viewer.currentLocation.getLatitude(),
                                viewer.currentLocation.getLongitude()), 15.0f));

                // gpsLocation keeps its own copy of the coordinates, which is read again below to
                // build the camera position.
                viewer.gpsLocation.setLatitude(viewer.currentLocation.getLatitude());
                viewer.gpsLocation.setLongitude(viewer.currentLocation.getLongitude());

                // Zoom 15, tilt 0 and bearing 0 match the camera move made above.
                CameraPosition cameraPosition = new CameraPosition(
                        new LatLng(viewer.gpsLocation.getLatitude(), viewer.gpsLocation.getLongitude()),
                        15, 0, 0);
                viewer.googleMap.setLocationSource(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                // An interval of 5 ms and a fastest interval of 0 ask for an update as soon as
                // possible. setNumUpdates(1) stops after the first update, which goes to
                // locationUpdateCallback on the current thread's looper.
                LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                request.setNumUpdates(1);
                viewer.locationClient = LocationServices.getFusedLocationProviderClient(viewer);
                // requestLocationUpdates can throw, for example SecurityException when location
                // permission is missing. Any exception here is only printed.
                try {
                    viewer.locationClient.requestLocationUpdates(
                            request, viewer.locationUpdateCallback, Looper.myLooper());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed task tells the user to turn on location and opens the system location
            // settings screen.
            Toast.makeText(viewer,
                    viewer.getResources().getString(R.string.turn_on_location),
                    Toast.LENGTH_SHORT).show();
            viewer.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
