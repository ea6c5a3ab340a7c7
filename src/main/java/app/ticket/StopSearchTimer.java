/*
 * Countdown that, on each 15 s tick until its total time runs out, finds the stop nearest the
 * LocationWorker's last location and shows it as the title of the worker's notification. When the
 * time runs out it removes the worker's location updates and stops the service. It reads
 * lastLocation and stops without copying them, so it always sees the worker's latest values.
 */
package app.ticket;

import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.os.CountDownTimer;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.util.LocationWorker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public final class StopSearchTimer extends CountDownTimer {
    public final LocationWorker worker;

    public StopSearchTimer(LocationWorker worker, long j) {
        // j is the total run time in milliseconds, and 15000 is the interval between ticks.
        super(j, 15000);
        this.worker = worker;
    }

    @Override
    public final void onFinish() {
        // Updates are removed before stopSelf, so the worker receives no more fixes once the
        // service is stopping.
        worker.locationManager.removeUpdates(this.worker);
        this.worker.stopSelf();
    }

    @Override
    public final void onTick(long j) {
        String stopName;
        Stop nearestStop = null;
        // nearest stop to the last known location
        if (this.worker.lastLocation != null) {
            float minDistance = Float.MAX_VALUE;
            for (Stop stop : (ArrayList<Stop>) this.worker.stops) {
                Location stopLocation = new Location("");
                stopLocation.setLatitude(stop.getLat());
                stopLocation.setLongitude(stop.getLon());
                // distanceTo returns metres. The strict comparison below keeps the first of
                // several equally distant stops.
                float distance = this.worker.lastLocation.distanceTo(stopLocation);
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestStop = stop;
                }
            }
        }
        try {
            // A null nearestStop throws here, and the catch turns that into the fallback title.
            stopName = "Next Stop: " + nearestStop.getName();
        } catch (Exception e) {
            stopName = "Finding next stop...";
        }
        new Intent(this.worker.getApplicationContext(), LocationWorker.class).setAction("STOP_LOCATION_SERVICE");
        this.worker.notificationBuilder.setContentTitle(stopName);
        this.worker.notificationBuilder.setContentText("Updates every 30s");
        // Only the first post alerts; later updates replace the text silently.
        this.worker.notificationBuilder.setOnlyAlertOnce(true);
        this.worker.notificationBuilder.setSmallIcon(R.drawable.ic_norlatix_color_logo);
        Notification foregroundNotification = this.worker.notificationBuilder.build();
        try {
            // Reusing id 101 replaces the existing notification instead of adding a new one, and
            // any failure is recorded in Crashlytics.
            this.worker.notificationManager.notify(101, foregroundNotification);
        } catch (Exception e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
        }
    }
}
