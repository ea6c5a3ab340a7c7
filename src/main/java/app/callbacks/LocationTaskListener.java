/*
 * Handles the result of a location task for the pass screen. A successful task with a known last
 * location copies its latitude and longitude into the activity's gpsLocation. A successful task
 * with no stored location asks the fused provider for one fresh high-accuracy fix, delivered to
 * the activity's locationCallback. A failed task prompts the user and opens the system location
 * settings.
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

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GeneratePassActivity;

public final class LocationTaskListener implements OnCompleteListener {
    public final GeneratePassActivity passActivity;

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            GeneratePassActivity activity = this.passActivity;
            activity.lastLocation = (Location) task.getResult();
            // The result can be null even on success when the device has no cached fix, which is
            // the case the live request below covers.
            if (activity.lastLocation != null) {
                activity.gpsLocation.setLatitude(activity.lastLocation.getLatitude());
                activity.gpsLocation.setLongitude(activity.lastLocation.getLongitude());
                return;
            }
            // An interval of 5 ms and a fastest interval of 0 ms ask for a fix as soon as
            // possible, and setNumUpdates(1) ends updates after the first one.
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
            request.setNumUpdates(1);
            activity.locationClient = LocationServices.getFusedLocationProviderClient(activity);
            // Callbacks arrive on the looper of the thread that runs this listener.
            this.passActivity.locationClient.requestLocationUpdates(request, activity.locationCallback, Looper.myLooper());
            return;
        }
        Toast.makeText(this.passActivity, this.passActivity.getResources().getString(R.string.please_turn_on_your_location), Toast.LENGTH_SHORT).show();
        this.passActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    public LocationTaskListener(GeneratePassActivity generatePassActivity) {
        this.passActivity = generatePassActivity;
    }
}
