package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import androidx.lifecycle.LiveData;

import app.ticket.GpsLocationListener;

import app.events.EventReceiver;

import in.norlatix.transit.models.LocationModel;

import app.callbacks.ActionRunnable2;

public final class LocationWatcher extends LiveData {
    public Object listener;
    public final int kind;
    public final Object target;


    public static final int mode = 0;

    // kind 1 watches the device location; any other kind watches connectivity changes
    public LocationWatcher(Context context, int type) {
        Object obj;
        this.kind = type;
        // The GPS listener is the default and is replaced for non-location kinds. target is a
        // Context or a LocationManager to match kind, and onActive and onInactive cast it on that basis.
        listener = new GpsLocationListener(this);
        if (type != 1) {
            listener = new EventReceiver(this, 15);
            obj = context;
            target = obj;
            return;
        }
        obj = (LocationManager) context.getSystemService("location");
        target = obj;
        return;

    }

    /**
     * Updates arrive at most every 5000 ms and only after 10 m of movement. Without location
     * permission the SecurityException is logged and nothing is registered.
     */
    public static void startLocationUpdates(LocationWatcher watcher, String provider) {
        try {
            ((LocationManager) watcher.target).requestLocationUpdates(provider, 5000L, 10F, (LocationListener) watcher.listener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Sets the current value; the GPS listener and the location runnable report through it. */
    public final void updateLocation(Object model) {
        setValue(model);
    }

    @Override
    public final void onActive() {
        int i = kind;
        Object listener = this.listener;
        Object target = this.target;
        switch (i) {
            // The receiver stays registered until onInactive runs.
            case 0:
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                ((Context) target).registerReceiver((BroadcastReceiver) listener, intentFilter);
                break;
            default:
                // ActionRunnable2 is scheduled 1 s after activation, whichever provider is used.
                new Handler().postDelayed(new ActionRunnable2(this, 18), 1000);
                LocationManager status = ((LocationManager) target);

                // GPS is preferred and the network provider is the fallback, both at 5 s and 5 m.
                if (status.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        ((LocationManager) target).requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 5F, (LocationListener) listener);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else if (status.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        ((LocationManager) target).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 5F, (LocationListener) listener);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With neither provider enabled, nothing is registered and a LocationModel
                    // with null and false is set as the value.
                    setValue(new LocationModel(null, false));
                }
        }
    }


    @Override
    public final void onInactive() {
        int i = kind;
        Object listener = this.listener;
        Object target = this.target;
        switch (i) {
            case 0:
                ((Context) target).unregisterReceiver((BroadcastReceiver) listener);
                break;
            default:
                ((LocationManager) target).removeUpdates((LocationListener) listener);
        }
    }
}
