/*
 * Receives the result of a location task for the route list screen. When the task succeeds with a
 * location, it stores the location in the activity, centres the map there at zoom 15, copies the
 * coordinates into the activity's gpsLocation and animates to the same point. When the task
 * succeeds with no location, it asks the fused provider for one high-accuracy update delivered to
 * the activity's locationCallback. When the task fails, it shows a toast and opens the system
 * location settings. googleMap and gpsLocation are dereferenced here, so both must already be set
 * on the activity.
 */
package app.callbacks;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import app.maps.CameraUpdates;

public final class LocationResultListener2 implements OnCompleteListener<Location> {
    public final RouteListActivity2 activity;

    public LocationResultListener2(RouteListActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        if (task.isSuccessful()) {
            RouteListActivity2 activity = this.activity;
            // A successful task can still carry a null result, and the else branch handles that
            // case.
            activity.lastLocation = task.getResult();
            // Set the map's camera position to the current location of the device.
            if (activity.lastLocation != null){
                activity.googleMap.moveCamera(CameraUpdates.newLatLngZoom(new LatLng(activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude()), (float) 15.0));
                activity.gpsLocation.setLatitude(activity.lastLocation.getLatitude());
                activity.gpsLocation.setLongitude(activity.lastLocation.getLongitude());
                LatLng latLng = new LatLng(activity.gpsLocation.getLatitude(), activity.gpsLocation.getLongitude());
                // Tilt and bearing are both 0, and zoom 15 matches the earlier moveCamera call.
                CameraPosition cameraPosition = new CameraPosition(latLng, (float) 15.0, (float)0, (float)0);
                activity.googleMap.animateCamera(CameraUpdates.newCameraPosition(cameraPosition));
            }
            else {
                // The interval is 5 ms and the fastest interval is 0 ms.
                LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                // With setNumUpdates(1), the request ends after a single delivery.
                locationRequest.setNumUpdates(1);
                activity.locationClient = LocationServices.getFusedLocationProviderClient(activity);
                try {
                    // Updates arrive on the looper of the thread running this callback. Any
                    // exception, such as a SecurityException when permission is missing, is
                    // printed and no request stays active.
                    activity.locationClient.requestLocationUpdates(locationRequest, activity.locationCallback, Looper.myLooper());
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else {
            // The toast and the settings screen use the listener's own activity field.
            Toast.makeText(activity,activity.getResources().getString(R.string.turn_on_location), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
