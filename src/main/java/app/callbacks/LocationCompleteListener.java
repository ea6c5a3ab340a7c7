/*
 * Handles the result of a location task for the route-detail screen. A failed task shows a toast
 * and opens the system location settings. A successful task with a fix centres the map at zoom 13,
 * copies the fix into the activity's default location and starts the bus data feed once. A
 * successful task with no fix asks the fused provider for a single high-accuracy update, delivered
 * to the activity's own location callback.
 */
package app.callbacks;

import android.location.Location;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.RoutesDetailActivity;
import app.maps.CameraUpdates;
import app.network.ApiRequest;

public final class LocationCompleteListener implements OnCompleteListener
{

    public final RoutesDetailActivity activity;

    public LocationCompleteListener(RoutesDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task object)
    {
        Location location;
        LocationRequest locationRequest;

        // A failed task shows a short toast (duration 0 is Toast.LENGTH_SHORT) and then opens the
        // system location settings screen.
        if (!((Task) object).isSuccessful())
        {
            Toast.makeText(
                            activity,
                            activity.getResources().getString(R.string.turn_on_location),
                            0)
                    .show();

            activity.startActivity(
                    new android.content.Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
        else
        {
            location = (Location) ((Task) object).getResult();
            // Stored even when null, so the activity's lastLocation always holds the latest task
            // result.
            activity.lastLocation = location;

            if (location != null)
            {
                // Centre the map on the user's position.
                activity.googleMap.moveCamera(
                        CameraUpdates.zoomTo(
                                new LatLng(
                                        location.getLatitude(),
                                        activity.lastLocation.getLongitude()),
                                13f));

                activity.defaultLocation.setLatitude(activity.lastLocation.getLatitude());
                activity.defaultLocation.setLongitude(activity.lastLocation.getLongitude());

                // pendingRefresh works as a once-only flag: it is set to 1 after subscribing, so
                // later location results do not register another get_initial_data listener; only
                // bus routes subscribe.
                if (activity.pendingRefresh == 0 && activity.routeType.equalsIgnoreCase("bus"))
                {
                    ApiRequest listener = new ApiRequest(2, activity, activity.routeLongName);
                    activity.dataSource.on("get_initial_data", listener);
                    activity.updateBusCount();
                    activity.pendingRefresh = 1;
                }
            }
            else
            {
                // Asks for exactly one update (setNumUpdates(1)) at high accuracy, with a 5 ms
                // interval and a 0 ms fastest interval, delivered on the calling thread's Looper.
                locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);

                locationRequest.setNumUpdates(1);

                activity.fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(activity);

                activity.fusedLocationClient.requestLocationUpdates(
                        locationRequest,
                        activity.locationCallback,
                        Looper.myLooper());
            }
        }
    }
}
