/*
 * Handles the result of a location task for a TicketFragment. A successful task with a location
 * copies its latitude and longitude into host.lastLocation, and a successful task with no location
 * asks the fused provider for one high-accuracy update delivered to host.notificationCallback. A
 * failed task shows a toast and opens the system location settings.
 */
package app.transit.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.R;

public final class LocationCompleteListener implements OnCompleteListener {
    public final TicketFragment host;
    public LocationCompleteListener(TicketFragment host) {this.host = host;}
    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            host.location = ((Location) task.getResult());
            if (host.location != null) {
                // Only the coordinates are copied, into the existing lastLocation object, which
                // must not be null.
                host.lastLocation.setLatitude(host.location.getLatitude());
                host.lastLocation.setLongitude(host.location.getLongitude());
            } else {
                // Intervals are in milliseconds, and setNumUpdates(1) stops updates after the
                // first fix.
                LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
                locationRequest.setNumUpdates(1);
                host.locationClient = LocationServices.getFusedLocationProviderClient(host.requireContext());
                // Looper.myLooper() is the calling thread's looper, so the callback arrives on
                // that same thread.
                host.locationClient.requestLocationUpdates(locationRequest, host.notificationCallback, Looper.myLooper());
            }
        } else {
            Toast.makeText(host.context, host.getResources().getString(R.string.please_turn_on_your_location), Toast.LENGTH_SHORT).show();
            host.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
