package in.norlatix.transit.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.async.LocationPollTask;

import android.location.LocationListener;

import java.util.List;
import java.util.Timer;

/**
 * Starts a Timer in onCreate that runs a LocationPollTask 500 ms later and then every 10 seconds,
 * and cancels it in onDestroy. The task receives this service, which exposes a broadcast intent
 * and a Handler as public fields. The LocationListener callbacks do nothing here.
 */
public class LocationService extends Service implements LocationListener {
    public static final int DEFAULT_STATE = 0;
    public Intent broadcastIntent;
    /**
     * Created when the service is constructed on the main thread, so work posted to it runs on the
     * main looper.
     */
    public final Handler handler = new Handler();
    private Timer timer;

    public final void onFlushComplete(int requestCode) {
    }

    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void onCreate() {
        super.onCreate();
        this.timer = new Timer();
        this.timer.schedule(new LocationPollTask(this), 500, 10000);
        this.broadcastIntent = new Intent("norlatix.location.receiver");
    }

    public final void onDestroy() {
        if (this.timer != null) {
            // Timer.cancel stops future runs but lets a task that is already executing finish.
            this.timer.cancel();
            this.timer = null;
        }
        super.onDestroy();
    }

    public final void onLocationChanged(List locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    public final void onLocationChanged(Location location) {
    }

    public final void onProviderDisabled(String provider) {
    }

    public final void onProviderEnabled(String provider) {
    }

    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
