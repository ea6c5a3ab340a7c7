/*
 * Runs a foreground service that keeps the device awake for up to ten minutes and listens for
 * fused location fixes in two ways: a ServiceLocationListener receives periodic updates, and the
 * service itself receives one single update. onCreate acquires the wake lock and registers both
 * listeners. onStartCommand then either posts the foreground notification or, for the
 * STOP_LOCATION_SERVICE action, tears down and stops. onDestroy removes both listeners and
 * releases the lock if it is still held.
 */
package in.norlatix.transit.services;

import android.location.LocationListener;
import androidx.core.app.NotificationCompat;
import app.util.LiveDataUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import app.async.ServiceLocationListener;

import app.channels.ChannelFactory;


import app.directions.listeners.AndroidCompat;



import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForegroundLocationService extends Service implements LocationListener {
    public static final ArrayList pendingItems = new ArrayList();
    public LocationManager locationManager;
    public PowerManager.WakeLock wakeLock;
    private LocationListener serviceLocationListener;

    /**
     * Removes both registrations, because the stop path in onStartCommand removes only this
     * service as a listener and leaves serviceLocationListener to be cleared here.
     */
    public final void onDestroy() {
        LocationManager locationManager = this.locationManager;
        locationManager.removeUpdates(this);
        locationManager.removeUpdates(this.serviceLocationListener);
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // The lock may already have expired on its timeout or been released by the stop action,
        // and releasing a lock that is not held throws, hence the isHeld check.
        if (wakeLock != null && wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        PowerManager.WakeLock wakeLock;
        // The action is compared without regard to case, and a null intent, as on a sticky
        // restart, falls through to the normal start path.
        if (intent != null && "STOP_LOCATION_SERVICE".equalsIgnoreCase(intent.getAction())) {
            wakeLock = this.wakeLock;
            if (wakeLock != null && wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            stopForeground(true);
            this.locationManager.removeUpdates(this);
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        // Notification channels exist only from API 26, so the channel is created there before
        // startForeground posts the notification.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel serviceChannel = ChannelFactory.createServiceChannel();
            ChannelFactory.configureChannel(serviceChannel);
            ((NotificationManager) AndroidCompat.getForegroundServiceNotificationManager(this)).createNotificationChannel(serviceChannel);
        }
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later; tapping the
        // notification opens NewMainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, NewMainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Service Updates");
        notificationBuilder.setContentTitle("Service Running");
        notificationBuilder.setContentText("Detecting nearby stops and buses.");
        notificationBuilder.setSmallIcon(R.drawable.ic_norlatix_color_logo);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setPriority(-1);
        startForeground(5001, notificationBuilder.build());
        // Because the service is sticky, the system may restart it after killing it, and then
        // passes a null intent.
        return START_STICKY;
    }

    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void onCreate() {
        super.onCreate();
        getApplicationContext().getSharedPreferences("NorlatixPreferences", 0);
        this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, "LocationService::WakeLock");
            this.wakeLock = newWakeLock;
            // The ten-minute timeout (10 × 60 × 1000 = 600000 ms) releases the lock automatically
            // even if onDestroy never runs.
            this.wakeLock.acquire(10 * 60 * 1000L);
        }
        this.serviceLocationListener = new ServiceLocationListener(this, 0);
        // Periodic fixes every 10 seconds, with no minimum distance, go to
        // serviceLocationListener. The single update goes to this service on the main thread's
        // looper, because the looper argument is null.
        locationManager.requestLocationUpdates("fused", 10000, 0, this.serviceLocationListener);
        locationManager.requestSingleUpdate("fused", this, null);
    }

    public final void onLocationChanged(Location location) {
        final Iterator it = ForegroundLocationService.pendingItems.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            LiveDataUtils.checkCast(item);
            throw null;
        }
    }

    public final void onFlushComplete(int requestCode) {
    }

    public final void onProviderDisabled(String provider) {
        locationManager.removeUpdates(this);
    }

    public final void onProviderEnabled(String provider) {
    }

    public final void onStatusChanged(String provider, final int status, Bundle extras) {
    }

    public final void onLocationChanged(List locations) {
        LocationListener.super.onLocationChanged(locations);
    }
}
