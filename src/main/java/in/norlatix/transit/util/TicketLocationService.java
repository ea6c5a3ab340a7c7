/*
 * Foreground service that, as soon as it is created, posts notification 102, holds a partial wake
 * lock and registers a ServiceLocationListener for fused updates every 10 s. The service's own
 * LocationListener methods receive nothing, because that separate listener is the one registered.
 * Each ordinary start runs a fresh 10-minute CountdownTicker with 1-second ticks. The Stop Service
 * action sends STOP_LOCATION_SERVICE back here, which finishes the ticker, drops the wake lock,
 * notification and updates, and stops the service. onDestroy then repeats the cleanup.
 */
package in.norlatix.transit.util;

import android.content.pm.ServiceInfo;
import android.location.LocationListener;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;
import app.directions.listeners.AndroidCompat;

import app.async.ServiceLocationListener;

import android.app.Notification;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import app.channels.NotificationChannels;


import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.networking.GameServiceRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.callbacks.CountdownTicker;

public class TicketLocationService extends Service implements LocationListener {

    public static final int defaultValue = 0;
    /**
     * Ticker length in minutes: 10 on each ordinary start, and 0 after a null-intent restart.
     */
    public int trackingMinutes;
    public long fetchInterval;

    public LocationManager locationManager;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public CountdownTicker timer;
    public GameServiceRepository repository;
    public PowerManager.WakeLock wakeLock;
    /**
     * The listener actually passed to requestLocationUpdates. removeUpdates must be given this
     * same object to end the updates.
     */
    private ServiceLocationListener serviceLocationListener;

    public TicketLocationService() {
        new ArrayList<>();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = NotificationChannels.createTicketServiceChannel();
            notificationManager = (NotificationManager) AndroidCompat.getTicketServiceNotificationManager(this);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        notificationBuilder = new NotificationCompat.Builder(this, "channel_ticket_norlatix");

        notificationManager = (NotificationManager) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? AndroidCompat.getTicketServiceNotificationManager(this)
                : getSystemService(NOTIFICATION_SERVICE));

        new MutableLiveData();
        this.repository = new GameServiceRepository(getApplicationContext());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "TicketLocationService::WakeLock");
            // trackingMinutes is still 0 here; the lock lasts the 10-minute span that
            // onStartCommand sets, so it lapses when the ticker would end.
            wakeLock.acquire(10 * 60 * 1000L);
        }
        // startForeground runs here in onCreate, before onStartCommand. On API 34 and above the
        // location service type must be passed.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            startForeground(102,
                    buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        }else{
            startForeground(102, buildNotification());
        }
        serviceLocationListener = new ServiceLocationListener(this, 2);
        // Updates arrive at serviceLocationListener at most every 10000 ms, with no distance
        // filter.
        locationManager.requestLocationUpdates(LocationManager.FUSED_PROVIDER, 10000L, 0, serviceLocationListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {

            // 🔴 Handle STOP action
            if ("STOP_LOCATION_SERVICE".equals(intent.getAction())) {

                // Stop timers
                if (timer != null) {
                    // The finish callback is invoked directly so finish handling happens even
                    // though the countdown is cut short. cancel then stops further ticks.
                    timer.onFinish();
                    timer.cancel();
                }

                // Release wakelock
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                // Remove notification
                stopForeground(true);
                // Must name the same listener that onCreate registered, or updates continue.
                locationManager.removeUpdates(serviceLocationListener);

                // Stop service
                stopSelf();

                // The system does not recreate the service after this stop request.
                return START_NOT_STICKY;
            }

            ArrayList<Stop> stops = (ArrayList<Stop>) intent.getSerializableExtra("stops_list");
            trackingMinutes = 10;
            fetchInterval = 10;
            // Cancelling the old ticker first keeps repeated starts from leaving two tickers
            // counting at once.
            if (timer != null) {
                timer.cancel();
            }
            // 10 * 60 * 1000 gives 600000 ms with a 1000 ms tick, so about 600 ticks.
            timer = new CountdownTicker(this, trackingMinutes * 60 * 1000, 1000, 12);
            timer.start();
        } else {
            // A null intent means a restart under START_STICKY, and no ticker is started then.
            trackingMinutes = 0;
            new ArrayList<>();
        }

        return START_STICKY;
    }

    /**
     * Builds the ongoing journey notification. Tapping it opens LeaderboardActivity through a
     * random request code in 0..2999, and the Stop Service action sends STOP_LOCATION_SERVICE to
     * this service with code 0. A new builder each call keeps actions from piling up.
     */
    public Notification buildNotification() {
        Random random = new Random();
        int randomNumber = random.nextInt(3000);

        Intent myIntent = new Intent(getApplicationContext(), LeaderboardActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, randomNumber, myIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(getApplicationContext(), TicketLocationService.class);
        stopIntent.setAction("STOP_LOCATION_SERVICE");

        PendingIntent stopPendingIntent = PendingIntent.getService(
                this,
                0,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        notificationBuilder = new NotificationCompat.Builder(this, "channel_ticket_norlatix");

        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_norlatix_color_logo);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setContentTitle("Your journey is started");
        notificationBuilder.setContentText("Fetching location...");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSound(null);
        notificationBuilder.setVibrate(new long[]{0});


        // ✅ Add Stop Action
        notificationBuilder.addAction(
                new NotificationCompat.Action(
                        R.drawable.ic_cross,
                        "Stop Service",
                        stopPendingIntent
                )
        );
        // From API 26 the channel's importance decides display, so the earlier HIGH only applies
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setPriority(Notification.PRIORITY_LOW);
        }

        return notificationBuilder.build();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
    }

    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        // The default passes each fix to the empty single-fix overload, so batches are dropped
        // too.
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public void onFlushComplete(int requestCode) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) { }

    /**
     * Stops updates to the registered listener, cancels the ticker and releases the wake lock if it is still held.
     */
    @Override
    public void onDestroy() {
        locationManager.removeUpdates(serviceLocationListener);
        if (timer != null) {
            timer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        super.onDestroy();
    }
}
