/*
 * Runs one animation frame that moves a marker from fromPosition towards toPosition. The task
 * reposts itself every 16 ms until the elapsed fraction reaches 1. It then advances the activity's
 * pathIndex and, if another segment remains, starts the rotation animation. MarkerRotateTask in
 * turn calls animateMarker for the next segment, so the two tasks alternate along pointsArray.
 * Both tasks share pathIndex, pointsArray and currentMarker on the activity.
 */
package app.dalnorel.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

import java.util.ArrayList;

import com.google.android.gms.maps.model.Marker;

public final class MarkerMoveTask implements Runnable {
    public final Handler handler;
    public final Marker marker;
    public final long startTime;
    public final Interpolator interpolator;
    public final long duration;
    public final LatLng toPosition;
    public final LatLng fromPosition;
    public final TrackingJourneyActivity activity;

    public MarkerMoveTask(TrackingJourneyActivity trackingJourneyActivity, long startTime, LinearInterpolator linearInterpolator, long duration, LatLng latLng, LatLng latLng2, Marker mapMarker, Handler handler) {
        this.activity = trackingJourneyActivity;
        this.startTime = startTime;
        this.interpolator = linearInterpolator;
        this.duration = duration;
        this.toPosition = latLng;
        this.fromPosition = latLng2;
        this.marker = mapMarker;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long now = SystemClock.uptimeMillis();
        long start = this.startTime;
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        // The fraction is elapsed time over duration, passed through the interpolator. For
        // example, 500 ms into a 2000 ms move gives 0.25 with the linear interpolator.
        float interpolation = this.interpolator.getInterpolation(((float) (now - start)) / this.duration);
        LatLng latLng = this.toPosition;
        double toLatitude = latLng.latitude;
        LatLng latLng2 = this.fromPosition;
        double fromLatitude = latLng2.latitude;
        double latitude = ((toLatitude - fromLatitude) * interpolation) + fromLatitude;
        double toLongitude = latLng.longitude;
        double fromLongitude = latLng2.longitude;
        // For example, moving from 170 to -170 gives a delta of -340. Adding 360 makes it +20, so
        // the end longitude 190 is wrapped by LatLng to -170.
        double longitudeDelta = toLongitude - fromLongitude;
        // Take the short way round across the antimeridian.
        if (Math.abs(longitudeDelta) > 180.0d) {
            longitudeDelta -= Math.signum(longitudeDelta) * 360.0d;
        }
        LatLng position = new LatLng(latitude, (longitudeDelta * interpolation) + fromLongitude);
        Marker mapMarker = this.marker;
        // With a null marker, only the camera follows the path.
        if (mapMarker != null) {
            mapMarker.setPosition(position);
        }
        trackingJourneyActivity.mapDelegate.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f));
        // Any fraction of 1 or more ends this segment's animation.
        if (interpolation < 1.0d) {
            this.handler.postDelayed(this, 16L);
            return;
        }
        // Once the segment ending at pathIndex+1 is finished, pathIndex moves to that point.
        int i = ++trackingJourneyActivity.pathIndex;
        ArrayList arrayList = trackingJourneyActivity.pointsArray;
        // A next point must exist. With 5 points, reaching index 4 ends the chain, while index 3
        // uses points 2, 3 and 4.
        if (i < arrayList.size() - 1) {
            LatLng previous = (LatLng) arrayList.get(trackingJourneyActivity.pathIndex - 1);
            LatLng current = (LatLng) arrayList.get(trackingJourneyActivity.pathIndex);
            LatLng next = (LatLng) arrayList.get(trackingJourneyActivity.pathIndex + 1);
            // bearingBetween's result is converted from radians to degrees. startAngle is the
            // heading of the finished segment and endAngle the heading of the next one.
            float startAngle = (float) ((TrackingJourneyActivity.bearingBetween(previous, current) * 180.0d) / 3.141592653589793d);
            float endAngle = (float) ((TrackingJourneyActivity.bearingBetween(current, next) * 180.0d) / 3.141592653589793d);
            try {
                // If the rotation throws, the error is only printed and the chain along the path
                // stops here.
                trackingJourneyActivity.animateRotation(trackingJourneyActivity.currentMarker, startAngle, endAngle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
