// Stand-in for the fused location API (play-services-location) client of the same name. Play
// services fuses the device's providers on a phone; here the client answers from Android's own
// LocationManager (its last known fixes and live updates of every provider but "passive"), so the
// location a Robolectric run sets through ShadowLocationManager is the one the app sees.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    // Registrations are the service's, not one client's: any client can remove a callback.
    private static final Map<LocationCallback, LocationListener> REGISTERED = new HashMap<>();
    private final LocationManager manager;

    public FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> out = new ArrayList<>(manager.getAllProviders());
        out.remove(LocationManager.PASSIVE_PROVIDER);
        return out;
    }

    /** The newest last known fix of the enabled providers, or null when there is none. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String p : providers()) {
            if (!manager.isProviderEnabled(p)) continue;
            Location l = manager.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return Tasks.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        int[] left = {request.getNumUpdates()};
        LocationListener listener = location -> {
            if (left[0] <= 0) return;
            if (--left[0] == 0) removeLocationUpdates(callback);
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        };
        synchronized (REGISTERED) {
            REGISTERED.put(callback, listener);
        }
        for (String p : providers()) manager.requestLocationUpdates(p, request.getInterval(), 0.0f, listener, target);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (REGISTERED) {
            listener = REGISTERED.remove(callback);
        }
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
