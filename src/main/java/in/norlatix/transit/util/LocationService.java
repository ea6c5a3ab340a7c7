/*
 * Runs a foreground location service for one GPS game session, identified by the game id, bus
 * number and route passed in the start intent. onCreate reads timing limits from preferences,
 * holds a wake lock and starts a countdown for the game window, posts a notification with a stop
 * action, and registers for periodic fused fixes. sendLocation rounds and timestamps a fix,
 * appends it to coordinatesList and sends the whole list with syncGpsGame. The stop action sends
 * the last known fix with endGpsGame before removing updates and stopping.
 */
package in.norlatix.transit.util;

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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.content.pm.ServiceInfo;
import android.widget.Toast;


import app.callbacks.CountdownTicker;

import app.channels.ChannelFactory;


import app.ticket.GpsGameCallback;



import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.models.gamify.Coordinates;
import in.norlatix.transit.models.gamify.request.GpsGameRequest;
import in.norlatix.transit.networking.GameServiceRepository;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class LocationService extends Service implements LocationListener {
    /**
     * These fields are static, so values loaded from preferences in onCreate persist across
     * instances and are shared by everything in the process.
     */
    public static int fetchDelayMs = 10000;
    public static int gamifyMaxTimeMs = 600000;
    public MutableLiveData aggregatedState;
    public NotificationCompat.Builder builder;
    public CountdownTicker countDownTimer;
    public GameServiceRepository gameService;
    public NotificationManager manager;
    public PowerManager.WakeLock wakeLock;
    public String busNumber;
    public String busRoute;
    public String gameId;
    /**
     * Captured at construction, before onCreate reloads gamifyMaxTimeMs, so it holds the value
     * left by an earlier load or the default 600000.
     */
    public long initalGamifyMaxTimeMs = gamifyMaxTimeMs;
    public LocationManager locationManager;
    private ServiceLocationListener serviceLocationListener;
    /**
     * Each request built in sendLocation and sendLastKnownLocation passes this whole list after
     * appending the newest coordinate.
     */
    public final ArrayList coordinatesList = new ArrayList();

    /**
     * Formats with at most six decimals using US symbols, so the separator is a dot that
     * parseDouble accepts. DecimalFormat rounds half-even by default, so 12.34567891 becomes
     * "12.345679" and then 12.345679, and trailing zeros drop off.
     */
    public static double roundCoordinate(final double value) {
        final DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(value));
    }

    public final Notification createNotification() {
        // The request code is random in 0 to 2999, so separate notifications rarely share one
        // PendingIntent. The stop intent targets this service with the action that onStartCommand
        // handles.
        final PendingIntent intent = PendingIntent.getActivity(this, new Random().nextInt(3000), new Intent(this.getApplicationContext(), LeaderboardActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        final Intent intentStop = new Intent(this.getApplicationContext(), LocationService.class);
        intentStop.setAction("STOP_LOCATION_SERVICE");
        final PendingIntent stopIntent = PendingIntent.getService(this, 0, intentStop, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        this.builder = new NotificationCompat.Builder(this, "channel_norlatix");

        this.builder.setOngoing(true);
        this.builder.setSmallIcon(R.drawable.ic_norlatix_color_logo);
        final NotificationCompat.Builder builder3 = this.builder;
        builder3.setPriority(1);
        builder3.setContentTitle("Location Service");
        this.builder.setContentText("Fetching location...");
        this.builder.setContentIntent(intent);
        this.builder.setAutoCancel(false);
        this.builder.setSound(null);
        this.builder.setVibrate(new long[]{0L});
        NotificationCompat.Action notificationAction = new NotificationCompat.Action(R.drawable.ic_cross, "Stop Service", stopIntent);
        this.builder.addAction(notificationAction);

        // Replaces the priority of 1 set above; on these versions the channel's importance governs
        // how the notification is shown.
        if (Build.VERSION.SDK_INT >= 26) {
            this.builder.setPriority(-1);
        }
        return this.builder.build();
    }

    public final IBinder onBind(final Intent v) {
        return null;
    }

    public final void onCreate() {
        super.onCreate();

        // The channel must exist before startForeground posts the notification below on API 26 and
        // later.
        if (Build.VERSION.SDK_INT >= 26) {
            final NotificationChannel channel = ChannelFactory.createLocationChannel();
            this.manager = (NotificationManager) AndroidCompat.getLocationServiceNotificationManager(this);

            if (this.manager != null) {
                this.manager.createNotificationChannel(channel);
            }
        }

        // This builder is replaced when createNotification runs for startForeground.
        this.builder = new NotificationCompat.Builder(this, "channel_norlatix");

        if (Build.VERSION.SDK_INT >= 23) {
            this.manager = (NotificationManager) AndroidCompat.getLocationServiceNotificationManager(this);
        }
        final SharedPreferences pref = this.getApplicationContext().getSharedPreferences("NorlatixPreferences", 0);

        // The values are stored as longs and cast to int, so only values that fit in an int
        // survive unchanged. These reads come before the wake lock, location request and countdown
        // that use them.
        gamifyMaxTimeMs = (int) pref.getLong("gamifyLocationMaxTime", 600000);
        fetchDelayMs = (int) pref.getLong("locationFetchDelay", 10000);

        this.aggregatedState = new MutableLiveData();

        this.gameService = new GameServiceRepository(this.getApplicationContext());

        this.locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        final Context context = this.getApplicationContext();
        Toast.makeText(context, "Location Service Started", Toast.LENGTH_SHORT).show();

        final PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            this.wakeLock = powerManager.newWakeLock(1, "LocationService::WakeLock");
            // Times out after the game window, so the lock frees itself even if the service is
            // never destroyed.
            this.wakeLock.acquire(gamifyMaxTimeMs);
        }
        // API 34 requires the location foreground service type to be passed in this call.
        if (Build.VERSION.SDK_INT >= 34) {
            this.startForeground(101, this.createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            this.startForeground(101, this.createNotification());
        }

        this.serviceLocationListener = new ServiceLocationListener(this, 1);
        // Fixes arrive at serviceLocationListener at the configured interval, with no minimum
        // distance.
        this.locationManager.requestLocationUpdates(LocationManager.FUSED_PROVIDER, fetchDelayMs, 0f, this.serviceLocationListener);
        this.countDownTimer = new CountdownTicker(this, gamifyMaxTimeMs, 1000, 10);
        this.countDownTimer.start();
    }

    public final void onDestroy() {
        // The countdown is cancelled first so it cannot fire after the service is gone.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.locationManager.removeUpdates(this.serviceLocationListener);
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        super.onDestroy();
    }

    public final void onFlushComplete(final int requestCode) {
    }

    public final void onLocationChanged(final Location location) {
        this.sendLocation(location);
    }

    public final void onLocationChanged(List locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    public final void onProviderDisabled(String provider) {
    }

    public final void onProviderEnabled(String provider) {
    }

    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            if ("STOP_LOCATION_SERVICE".equals(intent.getAction())) {
                if (this.countDownTimer != null) {
                    // onFinish is called directly because cancel alone skips the countdown's
                    // finish handling.
                    this.countDownTimer.onFinish();
                    this.countDownTimer.cancel();
                }

                if (this.wakeLock != null && this.wakeLock.isHeld()) {
                    this.wakeLock.release();
                }
                this.stopForeground(true);
                // Must run before removeUpdates and stopSelf, while locationManager and the
                // session fields are still in use; it sends the final request with endGpsGame.
                this.sendLastKnownLocation();
                this.locationManager.removeUpdates(this.serviceLocationListener);
                this.stopSelf();
                return Service.START_NOT_STICKY;
            }

            // Missing extras leave these fields null, and they go into every request as they are.
            this.busNumber = intent.getStringExtra("bus_number");
            this.busRoute = intent.getStringExtra("bus_route");
            this.gameId = intent.getStringExtra("game_id");
        } else {
            this.gameId = "";
            this.busNumber = "";
            this.busRoute = "";
            this.stopSelf();
            return Service.START_NOT_STICKY;
        }
        return Service.START_STICKY;
    }

    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public final void sendLastKnownLocation() {
        final SimpleDateFormat sdf;
        // Pattern letter X exists only from API 24; older versions use ZZZZZ, which also yields an
        // offset such as +05:30.
        if (Build.VERSION.SDK_INT >= 24) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        }
        final Location lastLocation = this.locationManager.getLastKnownLocation(LocationManager.FUSED_PROVIDER);
        // Without a last known fix nothing is sent, so the end request is skipped entirely.
        if (lastLocation != null) {
            sdf.setTimeZone(TimeZone.getDefault());
            final String time = sdf.format(new Date(lastLocation.getTime()));
            // Accuracy in meters is rounded to the nearest whole number, and the bus number is
            // stored with each coordinate.
            final Coordinates coordinateObj = new Coordinates(LocationService.roundCoordinate(lastLocation.getLatitude()), LocationService.roundCoordinate(lastLocation.getLongitude()), time, Math.round(lastLocation.getAccuracy()), this.busNumber);
            this.coordinatesList.add(coordinateObj);
            final GpsGameRequest request = new GpsGameRequest(this.coordinatesList, this.busNumber, this.busRoute);
            this.gameService.gameService.endGpsGame(this.gameId, request).enqueue(new GpsGameCallback(this, 1));
        }
    }

    public final void sendLocation(final Location location) {
        // A null location is ignored. Otherwise the point joins coordinatesList and the whole list
        // is posted with syncGpsGame, with its result handled by a GpsGameCallback built with 0,
        // where the final request uses 1.
        if (location != null) {
            final SimpleDateFormat sdf;
            if (Build.VERSION.SDK_INT >= 24) {
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            }
            sdf.setTimeZone(TimeZone.getDefault());
            final String time = sdf.format(new Date(location.getTime()));
            final Coordinates coordinateObj = new Coordinates(LocationService.roundCoordinate(location.getLatitude()), LocationService.roundCoordinate(location.getLongitude()), time, Math.round(location.getAccuracy()), this.busNumber);
            this.coordinatesList.add(coordinateObj);
            final GpsGameRequest request = new GpsGameRequest(this.coordinatesList, this.busNumber, this.busRoute);
            this.gameService.gameService.syncGpsGame(this.gameId, request).enqueue(new GpsGameCallback(this, 0));
        }
    }
}
