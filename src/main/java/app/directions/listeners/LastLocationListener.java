/*
 * Handles the result of a last-known-location request for the route list screen. If the task
 * succeeds with a cached fix, it stores that fix, copies its coordinates into the activity's
 * default location and moves the map camera there at zoom 15. If the task succeeds with no cached
 * fix, it asks the fused location provider for one high-accuracy update, delivered to the
 * activity's refresh callback. If the task fails, it shows a prompt to turn on location and opens
 * the system location settings.
 */
package app.directions.listeners;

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
import in.norlatix.transit.activities.directions.activities.RouteListActivity;

public final class LastLocationListener implements OnCompleteListener<Location> {
    public final RouteListActivity activity;

    public LastLocationListener(RouteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        if (task.isSuccessful()) {
            // A successful task can still return null when no fix is cached; the branch below
            // checks for that.
            activity.lastLocation = task.getResult();
            if (activity.lastLocation != null) {
                activity.googleMap.setLocationSource(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(activity.lastLocation.getLatitude(),
                                activity.lastLocation.getLongitude()), 15.0F));
                // defaultLocation takes this fix, so later code that reads it sees the current
                // position instead of its earlier value.
                activity.defaultLocation.setLatitude(
                        activity.lastLocation.getLatitude());
                activity.defaultLocation.setLongitude(
                        activity.lastLocation.getLongitude());
                LatLng loc = new LatLng(activity.defaultLocation.getLatitude(),
                        activity.defaultLocation.getLongitude());
                // Zoom 15 with tilt 0 and bearing 0 gives a flat, north-up view centred on the
                // fix.
                CameraPosition cameraPosition = new CameraPosition(loc, 15.0F, 0f, 0f);
                activity.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                // No cached location yet: request fresh updates instead
                final LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                // One update and then the request ends; the 5 ms interval and 0 fastest interval
                // ask for that fix as soon as possible.
                locationRequest.setNumUpdates(1);
                activity.fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
                try {
                    // Results arrive on the calling thread's looper. A failure here, such as a
                    // missing location permission, is only printed and leaves the camera where it
                    // was.
                    activity.fusedLocationClient.requestLocationUpdates(locationRequest, activity.refreshTask,
                            Looper.myLooper());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(
                    R.string.turn_on_location), Toast.LENGTH_SHORT).show();
            // Opens system location settings; the user has to return to this screen on their own.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        }
    }
}
