/*
 * Handles the last-location task for QRActivity. If the task succeeds with a location, its
 * latitude and longitude are copied into the activity's lastKnownLocation. If it succeeds with no
 * location, a single fresh high-accuracy fix is requested from the fused provider and delivered to
 * activity.locationCallback. If the task fails, the user sees a toast and is sent to the system
 * location settings.
 */
package app.callbacks;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.QRActivity;

public final class LocationResultListener implements OnCompleteListener {
    public final QRActivity activity;

    public LocationResultListener(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The result is stored even when it is null, so currentLocation is cleared in that
            // case.
            activity.currentLocation = (Location) task.getResult();
            if (activity.currentLocation != null) {
                // Only latitude and longitude are copied; time, accuracy and other fields of
                // lastKnownLocation stay as they were.
                activity.lastKnownLocation.setLatitude(activity.currentLocation.getLatitude());
                activity.lastKnownLocation.setLongitude(activity.currentLocation.getLongitude());
                activity.currentLocation.getTime();

            } else {
                // No last location known yet, so ask for fresh updates.
                LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                // The request stops after one update, so the callback fires once.
                locationRequest.setNumUpdates(1);
                activity.locationClient = LocationServices.getFusedLocationProviderClient(activity);
                // Updates are delivered on the looper of the thread running onComplete; without an
                // executor, Task listeners run on the main thread.
                activity.locationClient.requestLocationUpdates(locationRequest, activity.locationCallback, Looper.myLooper());
            }
        } else {
            // Any failed task, whatever the cause, is treated as location being off.
            Toast.makeText(activity, activity.getResources().getString(R.string.please_turn_on_your_location), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);

        }
    }
}
