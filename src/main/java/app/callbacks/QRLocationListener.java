/*
 * Handles a location fetch for the code-entry screen. A fix is stored in lastLocation and copied
 * into gpsLocation. A successful task with no fix requests one high-accuracy update to the
 * activity's locationCallback, and a failed task toasts a prompt and opens the system location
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
import in.norlatix.transit.activities.QRActivity2;

public final class QRLocationListener implements OnCompleteListener {
    public final QRActivity2 activity;

    public QRLocationListener(QRActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        QRActivity2 activity = this.activity;
        if (successful) {
            activity.lastLocation = (Location) task.getResult();
            Location loc = activity.lastLocation;
            if (loc != null) {
                activity.gpsLocation.setLatitude(loc.getLatitude());
                activity.gpsLocation.setLongitude(activity.lastLocation.getLongitude());
                activity.lastLocation.getTime();
                return;
            }
            // The 5 ms interval, the fastest interval of 0 and the one-update limit ask for a
            // single fix as soon as possible, delivered on the current thread's looper.
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
            request.setNumUpdates(1);
            activity.fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            // This call is not wrapped in a try block, so anything it throws, such as
            // SecurityException when permission is missing, leaves onComplete.
            activity.fusedLocationClient.requestLocationUpdates(
                    request, activity.locationCallback, Looper.myLooper());
            return;
        }
        Toast.makeText(activity,
                activity.getResources().getString(R.string.please_turn_on_your_location),
                Toast.LENGTH_SHORT).show();
        // This action string equals Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
