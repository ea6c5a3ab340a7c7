/*
 * Platform location listener that forwards events to a LocationWatcher as LocationModel values
 * carrying a location and a provider-enabled flag. When a provider is turned back on, it also
 * restarts updates for that provider.
 */
package app.ticket;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import app.callbacks.ActionRunnable2;
import app.location.LocationWatcher;
import in.norlatix.transit.models.LocationModel;

public final class GpsLocationListener implements LocationListener {
    
    public final LocationWatcher tracker;

    public GpsLocationListener(LocationWatcher tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.tracker.updateLocation(new LocationModel(location, true));
    }

    @Override
    public final void onProviderDisabled(String str) {
        // A disabled provider is reported with no location and the flag false.
        this.tracker.updateLocation(new LocationModel((Location) null, false));
    }

    @Override
    public final void onProviderEnabled(String str) {
        // An enabled provider with no fix yet is reported with a null location and the flag true.
        tracker.updateLocation(new LocationModel((Location) null, true));
        // new Handler() binds to the calling thread's Looper, so ActionRunnable2 with code 18 runs
        // on that thread after 1000 ms.
        new Handler().postDelayed(new ActionRunnable2(this.tracker,18), 1000);
        // Updates restart only for the "gps" and "network" providers; any other provider gets only
        // the model update.
        if ("gps".equals(str)) {
            LocationWatcher.startLocationUpdates(tracker, "gps");
        } else if ("network".equals(str)) {
            LocationWatcher.startLocationUpdates(tracker, "network");
        }
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
