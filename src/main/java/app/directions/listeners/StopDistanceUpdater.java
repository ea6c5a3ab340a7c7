/*
 * Periodic tracker for the directions detail screen. The default case reads the device location,
 * finds the nearest entry in the activity's stops and shows its name with an "Updated at" time. It
 * then reposts itself on trackingHandler every 10 seconds. When the nearest stop is the last in
 * the list, the banner turns red, and a case 0 instance hides it 12 seconds later.
 */
package app.directions.listeners;

import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsResultDetailActivity;
import in.norlatix.transit.models.Stop;

import java.util.Calendar;

import com.google.maps.android.SphericalUtil;
import app.util.LiveDataUtils;

public final class StopDistanceUpdater implements Runnable {
    public final int caseIndex;
    public final DirectionsResultDetailActivity activity;

    public StopDistanceUpdater(DirectionsResultDetailActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                this.activity.nextStopView.setVisibility(View.GONE);
                return;
            default:
                Location location = this.activity.gpsTracker.fetchLocation();
                if (location != null) {
                    this.activity.currentLocation = location;
                    // The search starts at 100000 metres, so if every stop is farther away,
                    // lastStatusText and trackingIndex keep their previous values.
                    double minDistance = 100000.0d;
                    for (int i = 0; i < this.activity.stops.size(); i++) {
                        Stop stop = (Stop) this.activity.stops.get(i);
                        // Distances are rounded to whole metres before comparing. The comparison
                        // is strict, so a tie keeps the earlier stop: stops at 40.4 m and 39.6 m
                        // both round to 40, and the first one wins.
                        double round = (double) Math.round(SphericalUtil.computeDistanceBetween(new LatLng(stop.getLat().doubleValue(), stop.getLon().doubleValue()), new LatLng(this.activity.currentLocation.getLatitude(), this.activity.currentLocation.getLongitude())));
                        if (round < minDistance) {
                            minDistance = round;
                            this.activity.lastStatusText = stop.getName();
                            this.activity.trackingIndex = i;
                        }
                    }
                    Calendar instance = Calendar.getInstance();
                    // 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so the hour is on a
                    // 24-hour clock.
                    int hour = instance.get(11);
                    int minute = instance.get(12);
                    // Only minutes below 10 go through prefixNumber with "0". The hour is passed
                    // as it is.
                    String updatedAt = LiveDataUtils.joinWithNumber("Updated at - ", hour, ":", minute < 10 ? LiveDataUtils.prefixNumber("0", minute) : String.valueOf(minute));
                    this.activity.updatedTimeText.setText(updatedAt);
                    this.activity.nextStopNameText.setText(this.activity.lastStatusText);
                    if (this.activity.trackingIndex == this.activity.stops.size() - 1) {
                        this.activity.nextStopView.setBackgroundColor(this.activity.getResources().getColor(R.color.red_ticket_bg));
                        // A new Handler is created each cycle while the last stop stays nearest,
                        // so several hide tasks can be pending at once.
                        new Handler().postDelayed(new StopDistanceUpdater(this.activity, 0), 12000);
                    }
                }
                // The repost happens even when no location was returned, so polling keeps going
                // until the callbacks are removed from trackingHandler.
                this.activity.trackingHandler.postDelayed(this, 10000);
                return;
        }
    }
}
