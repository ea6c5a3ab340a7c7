/*
 * Handles a last-known-location request for DirectionsFragment by writing straight into the
 * fragment's fields. If a cached fix exists, its coordinates are copied into currentLocation, the
 * map is zoomed to level 15 on it, and the nearest-stop search runs if it has not run yet. If
 * there is no cached fix, it asks the fragment's fused client for one high-accuracy update, which
 * the fragment's locationCallback then handles.
 */
package app.tasks;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.maps.CameraUpdates;
import app.transit.ui.DirectionsFragment;

/**
 * Last known location for {@link DirectionsFragment}: a fix centres the map and marks the nearby
 * stops; no cached fix asks for one fresh update, which the fragment's location callback handles.
 */
public final class LastLocationListener implements OnCompleteListener<Location> {
    public final DirectionsFragment fragment;
    public final int kind;

    public LastLocationListener(DirectionsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        // A failed task leaves lastLocation unchanged and requests no update.
        if (!task.isSuccessful()) return;
        fragment.lastLocation = task.getResult();
        if (fragment.lastLocation != null) {
            fragment.currentLocation.setLatitude(fragment.lastLocation.getLatitude());
            fragment.currentLocation.setLongitude(fragment.lastLocation.getLongitude());
            if (fragment.mapManager != null) {
                fragment.mapManager.moveCamera(CameraUpdates.zoomTo(new LatLng(fragment.lastLocation.getLatitude(), fragment.lastLocation.getLongitude()), 15.0f));
                // nearestSearchDone keeps the search from repeating; if allStops has not loaded
                // yet, the search is skipped here.
                if (!fragment.nearestSearchDone && fragment.allStops != null) fragment.findNearestStops();
            }
        } else {
            // An interval of 5 ms and a fastest interval of 0 ask for a fix as soon as possible,
            // and setNumUpdates(1) ends the request after that first fix.
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5L).setFastestInterval(0L);
            request.setNumUpdates(1);
            fragment.fusedClient.requestLocationUpdates(request, fragment.locationCallback, Looper.myLooper());
        }
    }
}
