/*
 * Foreground service that, on each start, posts a Bus Tracker notification and asks the Play
 * services fused client for high-accuracy updates every 10 s, never faster than 5 s. The updates
 * go to a LocationUpdateCallback created along with the service. The start intent's trip extras
 * are read into locals, and only the tracking length is kept, in a static field. onDestroy removes
 * the updates for that same callback.
 */
package in.norlatix.transit.util;

import androidx.core.app.NotificationCompat;
import app.channels.NotificationChannels;

import app.directions.listeners.AndroidCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;


import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewMainActivity;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.receivers.MyApplication;

import java.util.ArrayList;

import app.callbacks.LocationUpdateCallback;

public class UpdatedLocationService extends Service {

    /**
     * Static, so the value carries over between instances. It starts at 600000 ms.
     */
    public static int trackingTime = 10 * 60*1000;

    /**
     * Built once in the constructor so the same object reaches both requestLocationUpdates and
     * removeLocationUpdates.
     */
    public final LocationUpdateCallback locationCallback;
    public FusedLocationProviderClient locationClient;
    public UpdatedLocationService() {
        new ArrayList<>();
        locationCallback = new LocationUpdateCallback(this, 19);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = MyApplication.preferences;
        SharedPreferences.Editor editor = preferences.edit();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // From API 26 a notification needs a registered channel, so the channel is created here,
        // before onStartCommand posts the notification.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = NotificationChannels.createUpdatedServiceChannel();
            NotificationManager notificationManager = (NotificationManager) AndroidCompat.getUpdatedServiceNotificationManager(this);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String busNumber = intent.getStringExtra("bus_number");
            String busRoute = intent.getStringExtra("bus_route");
            String gameId = intent.getStringExtra("game_id");
            String tripType = intent.getStringExtra("type");

            String callFrom = intent.getStringExtra("call_from");
            // Defaults to -1 when the extra is absent.
            trackingTime = intent.getIntExtra("tracking_time", -1);
            ArrayList<Stop> stops = (ArrayList<Stop>) intent.getSerializableExtra("stops");

        }

        int trackingTime = this.trackingTime;
        // Values under 60000 are taken as minutes, so 10 becomes 600000 ms.
        if (trackingTime < 60000) {
            this.trackingTime = trackingTime * 1000 * 60;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(12345678, buildNotification("Starting location tracking").build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(12345678, buildNotification("Starting location tracking").build());
        }
        // Reuses id 12345678, so it replaces the notification just posted instead of adding a
        // second one.
        startForeground(12345678, buildNotification("Starting location tracking").build());
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A null looper delivers callbacks on the calling thread's looper, which is the main
        // thread because onStartCommand runs there.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        return START_STICKY;
    }
    /**
     * Returns the builder rather than a built notification, so callers can adjust it further.
     * Request code 0 with FLAG_UPDATE_CURRENT refreshes one shared PendingIntent instead of
     * creating new ones.
     */
    public NotificationCompat.Builder buildNotification(String text) {
        Intent intent = new Intent(this, NewMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "location_notification_channel");
        builder.setContentTitle("Bus Tracker");
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);
        return builder;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same callback that onStartCommand registered, which stops the updates it
        // receives.
        locationClient.removeLocationUpdates(locationCallback);
    }
}
