/*
 * Foreground service that follows the device's position during a trip. onCreate registers it for
 * fused location updates every fetchTime ms, holds a partial wake lock, and arms the tracking
 * timer, the send ticker and a delayed fetch runnable. onStartCommand reads the trip extras, arms
 * all of these again with this start's tracking length, and posts the foreground notification.
 * Each fix goes through updateNearestStop, which picks the closest stop, stores its name in shared
 * preferences, and stops the service once the last stop is nearest. The timing fields are static,
 * so a new instance starts with whatever values the previous one left.
 */
package in.norlatix.transit.util;

import android.content.pm.ServiceInfo;
import android.location.LocationListener;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;
import app.directions.listeners.AndroidCompat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ticket.StopSearchTimer;
import app.ticket.ServiceCallback;
import app.ticket.WorkerLocationListener;


import app.channels.NotificationChannels;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.gamify.request.TicketLocationRequest;
import in.norlatix.transit.networking.GameServiceRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import com.google.maps.android.SphericalUtil;

import app.callbacks.CountdownTicker;
import app.callbacks.ActionRunnable2;

public class LocationWorker extends Service implements LocationListener {

    /**
     * Tracking length in ms, static so it outlives any one instance. onStartCommand overwrites it
     * from the intent, and onCreate uses whatever value is current, for example 600000 on a first
     * launch.
     */
    public static int trackingTime = 10 * 60 * 1000;
    /**
     * Tick interval in ms handed to the send ticker. onCreate replaces it with the stored
     * locationSendTime, which defaults to 30000.
     */
    public static int sendTime = 30 * 1000;
    /**
     * Minimum time in ms between location updates. onCreate reloads it from locationFetchDelay
     * before registering for updates.
     */
    public static int fetchTime = 10 * 1000;

    /**
     * Most recent fix. It is set before updateNearestStop runs, and that method reads it directly,
     * so it must hold a fix first.
     */
    public Location lastLocation;
    public String nextStopName;
    /**
     * Index into stops of the closest stop found so far. It keeps its previous value when no stop
     * lies within 100000 m.
     */
    public int nearestStopIndex;

    /**
     * sendTicketLocation appends every reported fix here and submits the whole list each time.
     */
    public final ArrayList<TicketLocationRequest> ticketLocations = new ArrayList<>();

    public CountdownTicker sendTimer;
    public StopSearchTimer trackingTimer;

    public LocationManager locationManager;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public SharedPreferences.Editor prefsEditor;
    public GameServiceRepository repository;
    public PowerManager.WakeLock wakeLock;

    public String busNumber;
    public String callFrom = "";
    public String tripType = "";

    /**
     * Stop list that updateNearestStop scans; each start intent replaces it.
     */
    public ArrayList<Stop> stops = new ArrayList<>();

    /**
     * Main-thread handler that runs fetchRunnable after the delay worked out in armTimers.
     */
    public Handler handler;
    public ActionRunnable2 fetchRunnable;

    public LocationWorker() {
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
            NotificationChannel notificationChannel = NotificationChannels.createLocationWorkerChannel();
            notificationManager = (NotificationManager) AndroidCompat.getLocationWorkerNotificationManager(this);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        notificationBuilder = new NotificationCompat.Builder(this, "channel_loc_norlatix");

        // The manager is reassigned after the channel block. On API 23+ the helper's manager is
        // used, and below that the platform service.
        notificationManager = (NotificationManager) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? AndroidCompat.getLocationWorkerNotificationManager(this)
                : getSystemService(NOTIFICATION_SERVICE));

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);

        prefsEditor = prefs.edit();

        // Both stored values are longs narrowed to int, so they must stay within int range in
        // milliseconds.
        sendTime = (int) prefs.getLong("locationSendTime", 30 * 1000);
        fetchTime = (int) prefs.getLong("locationFetchDelay", 10 * 1000);

        new MutableLiveData();
        repository = new GameServiceRepository(getApplicationContext());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "LocationWorker::WakeLock");
            // The lock is acquired with a timeout of trackingTime, so it lapses on its own if
            // nothing releases it. onStartCommand acquires it again with the start's length.
            wakeLock.acquire(trackingTime);
        }

        // Uses the fused provider with at most one update every fetchTime ms and a 0 m minimum
        // distance, so no distance filter applies.
        locationManager.requestLocationUpdates(
                LocationManager.FUSED_PROVIDER,
                fetchTime,
                0,
                this
        );

        handler = new Handler(Looper.getMainLooper());
        fetchRunnable = new ActionRunnable2(this, 19);
        armTimers();
    }

    /**
     * Starts the tracking and send timers for trackingTime ms and posts the fetch runnable.
     * onCreate arms them with the length it sees; onStartCommand cancels them and arms them again
     * with the start's own length.
     */
    public final void armTimers() {
        trackingTimer = new StopSearchTimer(this, trackingTime);
        trackingTimer.start();

        sendTimer = new CountdownTicker(
                this,
                trackingTime,
                sendTime,
                11
        );

        // The fetch runs 3 minutes before tracking ends when tracking lasts longer than 3 minutes.
        // For example, 600000 gives 420000 ms, while 120000 stays 120000 ms.
        long trackingTimeDelayed = trackingTime > 3 * 60 * 1000 ? trackingTime - 3 * 60 * 1000 : trackingTime;
        handler.postDelayed(fetchRunnable, trackingTimeDelayed);

        sendTimer.start();
    }

    @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {

            // 🔴 Handle STOP action
            if ("STOP_LOCATION_SERVICE".equals(intent.getAction())) {

                // Stop timers
                if (trackingTimer != null) {
                    // onFinish is called directly so each timer's finish handling runs even though
                    // the trip ends early. cancel then keeps the timer from firing again.
                    trackingTimer.onFinish();
                    trackingTimer.cancel();
                }

                if (sendTimer != null) {
                    sendTimer.onFinish();
                    sendTimer.cancel();
                }

                // Release wakelock
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                // Remove notification
                stopForeground(true);
                // The updates and timers are dropped here, and onDestroy repeats the same teardown
                // as stopSelf takes effect.
                locationManager.removeUpdates(this);

                // Stop service
                stopSelf();

                // The system does not recreate the service after this stop request.
                return START_NOT_STICKY;
            }

            busNumber = intent.getStringExtra("bus_number");
            String busRoute = intent.getStringExtra("bus_route");
            String gameId = intent.getStringExtra("game_id");
            tripType = intent.getStringExtra("type");

            callFrom = intent.getStringExtra("call_from");
            // Defaults to -1 when the extra is absent, which selects the stored length below.
            trackingTime = intent.getIntExtra("tracking_time", -1);
            stops = (ArrayList<Stop>) intent.getSerializableExtra("stops");

        } else {
            // A null intent means the system restarted the service under START_STICKY. The strings
            // are blanked and trackingTime keeps its static value.
            busNumber = "";
            callFrom = "";
            tripType = "";
        }

        int trackingTime = this.trackingTime;
        // Values under 60000 are read as minutes and converted, so 10 becomes 600000 ms. Values of
        // 60000 and above are taken as milliseconds.
        if (trackingTime != -1 && trackingTime < 60000) {
            this.trackingTime = trackingTime * 1000 * 60;
        }
        // onCreate armed the wake lock and timers before this start's length was known, so they
        // are armed again with it. A start without "tracking_time" falls back to the stored
        // length; the default is 600000 ms.
        if (this.trackingTime == -1) {
            this.trackingTime = (int) getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getLong("gamifyLocationMaxTime", 10 * 60 * 1000);
        }
        // Without these cancels and removeCallbacks, the timers and runnable armed earlier would
        // keep running alongside the new ones.
        trackingTimer.cancel();
        sendTimer.cancel();
        handler.removeCallbacks(fetchRunnable);
        armTimers();
        if (wakeLock != null) {
            // Wake locks are reference-counted by default. Releasing first makes the new timeout
            // replace the old one instead of stacking a second hold.
            if (wakeLock.isHeld()) wakeLock.release();
            wakeLock.acquire(this.trackingTime);
        }

        // The notification is posted on every start, including a null-intent restart, because a
        // foreground service must call startForeground promptly after it is started.
        Notification notification = buildNotification(callFrom);
        // API 34 and above require the location service type to be passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(101,
                    notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(101, notification);
        }

        return START_STICKY;
    }

    /**
     * Builds the ongoing trip notification. Tapping it opens NewMainActivity when callFrom equals
     * trip_planner in any case, and GenerateTicketActivity2 otherwise, including when callFrom is
     * null. A random request code in 0..3099 keeps this content PendingIntent apart from earlier
     * ones. The End Trip action always uses code 0 with STOP_LOCATION_SERVICE aimed at this
     * service.
     */
    public Notification buildNotification(String callFrom) {
        Random random = new Random();
        int randomNumber = random.nextInt(3100);

        Intent myIntent = new Intent(getApplicationContext(), GenerateTicketActivity2.class);
        Intent nextStopIntent = new Intent(getApplicationContext(), NewMainActivity.class);
        PendingIntent pendingIntent;

        if (callFrom != null && callFrom.equalsIgnoreCase("trip_planner")) {
            pendingIntent = PendingIntent.getActivity(this, randomNumber, nextStopIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, randomNumber, myIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent stopIntent = new Intent(getApplicationContext(), LocationWorker.class);
        stopIntent.setAction("STOP_LOCATION_SERVICE");

        PendingIntent stopPendingIntent = PendingIntent.getService(
                this,
                0,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // A new builder is made on each call, because addAction appends and reusing the field's
        // builder would add another End Trip action every time.
        notificationBuilder = new NotificationCompat.Builder(this, "channel_loc_norlatix");

        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_norlatix_color_logo);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setContentTitle("Next: ");
        notificationBuilder.setContentText("Fetching location...");
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSound(null);
        notificationBuilder.setVibrate(new long[]{0});


        // ✅ Add Stop Action
        notificationBuilder.addAction(
                new NotificationCompat.Action(
                        R.drawable.ic_cross,
                        "End Trip",
                        stopPendingIntent
                )
        );
        // From API 26 the channel's importance governs display, so HIGH only matters on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setPriority(Notification.PRIORITY_LOW);
        }

        return notificationBuilder.build();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        lastLocation = location;
        updateNearestStop();
    }

    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        // The interface default passes each fix in the batch to the single-fix overload in order,
        // so the last one ends up as lastLocation.
        LocationListener.super.onLocationChanged(locations);
    }

    /**
     * Linear scan for the stop with the smallest spherical distance to lastLocation, rounded to
     * whole metres. Ties keep the earlier stop because the test is strict: stops at 250 m and 80 m
     * give index 1. A stop 100000 m or more away never wins.
     */
    public void updateNearestStop() {
        double minDistance = 100000;
        for (int i = 0; i < stops.size(); i++) {
            Stop stop = stops.get(i);

            double distance = Math.round(SphericalUtil.computeDistanceBetween(
                    new LatLng(
                            stop.getLat(),
                            stop.getLon()
                    ),
                    new LatLng(
                            lastLocation.getLatitude(),
                            lastLocation.getLongitude()
                    )
            ));

            if (distance < minDistance) {
                minDistance = distance;
                nextStopName = stop.getName();
                nearestStopIndex = i;
            }
        }

        try {
            // apply writes asynchronously. The key holds null until some stop has been within
            // range.
            prefsEditor.putString("tracking_next_stop", nextStopName);
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Being nearest the final stop ends the service. With an empty list, size minus one is -1
        // and never matches. With one stop, the starting index 0 matches on the first fix.
        if (nearestStopIndex == stops.size() - 1) {
            stopSelf();
        }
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

    @Override
    public void onDestroy() {
        // Undoes everything that onCreate and armTimers set up, so no update, timer, runnable or
        // wake lock outlives the service.
        locationManager.removeUpdates(this);

        if (trackingTimer != null) {
            trackingTimer.cancel();
        }

        if (sendTimer != null) {
            sendTimer.cancel();
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (handler != null) {
            handler.removeCallbacks(fetchRunnable);
        }

        super.onDestroy();
    }

    /**
     * Scans the running services for this class name. Since Android 8, getRunningServices reports
     * only the caller's own services, which still includes this worker.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager!=null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationWorker.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Turns one fix into a TicketLocationRequest holding rounded coordinates, accuracy rounded to
     * whole metres, the fix time with the zone offset, and busNumber. It then submits the whole
     * accumulated list, not just the new entry. This method never clears the list, so each call
     * resends earlier points. A null location does nothing.
     */
    public static void sendTicketLocation(LocationWorker locationService, Location location) {
        if (location != null) {
            SimpleDateFormat f;

            // The X pattern letter needs API 24, so older devices use ZZZZZ for the zone offset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                f = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssXXX"
                );
            } else {
                f = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
                );
            }
            f.setTimeZone(TimeZone.getDefault());

            // Uses the time the fix was taken, not the time it is sent.
            long ts = location.getTime();
            String timestamp = f.format(new Date(ts));

            locationService.ticketLocations.add(new TicketLocationRequest(
                    LocationService.roundCoordinate(location.getLatitude()),
                    LocationService.roundCoordinate(location.getLongitude()),
                    Math.round(location.getAccuracy()),
                    timestamp,
                    locationService.busNumber
            ));

            locationService.repository.gameService.submitTicketLocations(locationService.ticketLocations)
                    .enqueue(new ServiceCallback(locationService, 0));
        }
    }
}
