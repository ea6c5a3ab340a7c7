/*
 * Handles the result of the fused provider's last-location request started in
 * StopsFragment.checkPermissions. A known fix is copied into the fragment's currentLocation. A
 * missing one starts a single high-accuracy request whose result goes to the fragment's
 * locationCallback. A failed task sends the user to the system location settings.
 */
package app.transit.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.R;

public final class LastLocationCompleteListener implements OnCompleteListener {
    public final StopsFragment fragment;

    public LastLocationCompleteListener(StopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onComplete(Task task) {
        StopsFragment fragment = this.fragment;
        if (task.isSuccessful()) {
            fragment.lastLocation = (Location)task.getResult();
            if (fragment.lastLocation != null) {
                // Coordinates are copied into the existing currentLocation object instead of
                // replacing it, so only latitude and longitude change.
                fragment.currentLocation.setLatitude(fragment.lastLocation.getLatitude());
                fragment.currentLocation.setLongitude(fragment.lastLocation.getLongitude());
            } else {
                LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                // One update is enough: the request ends after the first fix instead of repeating
                // at the 5 ms interval.
                request.setNumUpdates(1);
                Context context = fragment.requireContext();
                fragment.locationClient = LocationServices.getFusedLocationProviderClient(context);
                fragment.locationClient.requestLocationUpdates(request, fragment.locationCallback, Looper.myLooper());
            }
        } else {
            Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.turn_on_location), 0).show();
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            fragment.startActivity(intent);
        }
    }
}
