/*
 * Runs one animation frame that turns the bus icon on a marker over a fixed 100 ms. Each frame
 * draws a rotated copy of busMarkerIcon and sets it as the marker's icon, then reposts itself
 * every 16 ms until done. At the end it calls animateMarker for the segment from pathIndex to
 * pathIndex+1, which continues the alternation with MarkerMoveTask.
 */
package app.dalnorel.listeners;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

import java.util.ArrayList;

import com.google.android.gms.maps.model.Marker;

public final class MarkerRotateTask implements Runnable {
    public final Marker marker;
    public final Handler handler;
    public final long startTime;
    public final Interpolator interpolator;
    public final long duration;
    public final float startRotation;
    public final float rotationDelta;
    public final TrackingJourneyActivity activity;

    public MarkerRotateTask(TrackingJourneyActivity trackingJourneyActivity, long startTime, LinearInterpolator linearInterpolator, float f, float f2, Marker mapMarker, Handler handler) {
        this.activity = trackingJourneyActivity;
        this.startTime = startTime;
        this.interpolator = linearInterpolator;
        // The duration is always 100 ms because the constructor takes no duration.
        this.duration = 100L;
        this.startRotation = f;
        this.rotationDelta = f2;
        this.marker = mapMarker;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TrackingJourneyActivity trackingJourneyActivity = this.activity;
        long start = this.startTime;
        long length = this.duration;
        float interpolation = this.interpolator.getInterpolation(((float) (SystemClock.uptimeMillis() - start)) / length);
        Matrix matrix = new Matrix();
        // The angle is startRotation plus fraction times rotationDelta. For example, a start of 30
        // and a delta of 60 give 60 degrees halfway through.
        matrix.postRotate((interpolation * this.rotationDelta) + this.startRotation);
        try {
            Bitmap bitmap = trackingJourneyActivity.busMarkerIcon;
            // Each frame rotates the original bitmap, so rotations don't pile up from frame to
            // frame. The filter flag smooths the rotated pixels.
            this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), trackingJourneyActivity.busMarkerIcon.getHeight(), matrix, true)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fraction below 1 schedules another frame about 16 ms later.
        if (interpolation < 1.0d) {
            this.handler.postDelayed(this, 16L);
            return;
        }
        int i = TrackingJourneyActivity.INITIAL_STATE;
        try {
            int index = trackingJourneyActivity.pathIndex;
            ArrayList arrayList = trackingJourneyActivity.pointsArray;
            // The marker moves on only while a point after pathIndex exists. animateDuration sets
            // how long that move takes.
            if (index < arrayList.size() - 1) {
                trackingJourneyActivity.animateMarker(trackingJourneyActivity.currentMarker, (LatLng) arrayList.get(trackingJourneyActivity.pathIndex), (LatLng) arrayList.get(trackingJourneyActivity.pathIndex + 1), trackingJourneyActivity.animateDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
