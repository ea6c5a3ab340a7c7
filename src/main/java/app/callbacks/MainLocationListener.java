/*
 * Handles a completed location task for MainActivity. If the task succeeds with a Location, its
 * coordinates are copied into the activity's defaultLocation. If it succeeds with no Location, a
 * single high-accuracy update is requested and delivered to the activity's locationCallback. If it
 * fails, a toast asks the user to turn on location and the system location settings screen opens.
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
import in.norlatix.transit.activities.MainActivity;

public final class MainLocationListener implements OnCompleteListener {
    public final MainActivity activity;

    public MainLocationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task task) {
        boolean isSuccessful = task.isSuccessful();
        MainActivity mainActivity = this.activity;
        if (isSuccessful) {
            // currentLocation is overwritten on every successful task, so a null result also
            // clears any earlier value.
            mainActivity.currentLocation = (Location) task.getResult();
            Location location = mainActivity.currentLocation;
            if (location != null) {
                mainActivity.defaultLocation.setLatitude(location.getLatitude());
                mainActivity.defaultLocation.setLongitude(mainActivity.currentLocation.getLongitude());
                return;
            }
            // No last known location: request fresh updates
            LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
            locationRequest.setNumUpdates(1);
            int constant = LocationConstants.VALUE;
            // Each time this path runs, a new fused provider client is stored on the activity.
            // Updates come back on the Looper of the calling thread, with a 5 ms interval and only
            // one update.
            mainActivity.fusedLocationClient = LocationServices.getFusedLocationProviderClient(mainActivity);
            mainActivity.fusedLocationClient.requestLocationUpdates(locationRequest, mainActivity.locationCallback, Looper.myLooper());
        } else {
            Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.turn_on_location), Toast.LENGTH_SHORT).show();
            mainActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }
}
