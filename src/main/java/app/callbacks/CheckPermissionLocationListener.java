/*
 * Receives the result of a location task for CheckPermission and stores the outcome on the
 * activity. If the task succeeds with a Location, its latitude and longitude are copied into the
 * activity's gpsLocation. If it succeeds with no Location, a one-shot high-accuracy update is
 * requested through the activity's settingsCallback. If the task fails, a toast is shown and the
 * device location settings open.
 */
package app.callbacks;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import location.LocationConstants;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.CheckPermission;

public final class CheckPermissionLocationListener implements OnCompleteListener {
    public final CheckPermission activity;

    public CheckPermissionLocationListener(CheckPermission checkPermission) {
        this.activity = checkPermission;
    }

    @Override
    public final void onComplete(Task task) {
        boolean isSuccessful = task.isSuccessful();
        CheckPermission checkPermission = this.activity;
        if (isSuccessful) {
            // lastLocation is overwritten on every successful task, so a null result also replaces
            // any earlier value.
            checkPermission.lastLocation = (Location) task.getResult();
            Location location = checkPermission.lastLocation;
            if (location != null) {
                checkPermission.gpsLocation.setLatitude(location.getLatitude());
                checkPermission.gpsLocation.setLongitude(checkPermission.lastLocation.getLongitude());
                return;
            } else {
                // No last known location: request fresh updates
                LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                // setNumUpdates(1) stops the request after a single fix, and the callback runs on
                // the Looper of the thread that calls onComplete.
                locationRequest.setNumUpdates(1);
                int constant = LocationConstants.VALUE;
                checkPermission.locationClient = LocationServices.getFusedLocationProviderClient(checkPermission);
                checkPermission.locationClient.requestLocationUpdates(locationRequest, checkPermission.settingsCallback, Looper.myLooper());
                return;
            }
        }
        // Reached only when the task failed.
        Toast.makeText(checkPermission, checkPermission.getResources().getString(R.string.please_turn_on_your_location), Toast.LENGTH_SHORT).show();
        checkPermission.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
