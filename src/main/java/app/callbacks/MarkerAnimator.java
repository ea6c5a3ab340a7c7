/*
 * Moves a map marker from one position to another over a fixed duration by re-posting itself on a
 * Handler about every 16 ms. Each run takes the uptime elapsed since the start, divides it by the
 * duration to get progress, and places the marker at that straight-line blend of the two
 * positions. Mode 3 also recentres the camera of a TrackingJourneyActivity target on the marker at
 * zoom 15; the other modes move only the marker. Once progress reaches 1, the loop stops and the
 * marker is made visible.
 */
package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import in.norlatix.transit.activities.dalnorel.activities.TrackingJourneyActivity;

public final class MarkerAnimator implements Runnable {
    /**
     * Read only by mode 3, which casts it to TrackingJourneyActivity; the other modes ignore it.
     */
    public final Object target;
    public final long startTime;
    public final Marker listener;
    public final Handler handler;
    public final LatLng toPosition, fromPosition;
    public final Interpolator interpolator;
    public final int mode;
    public final float duration;
    /**
     * Fraction of the move done, recomputed each frame and not clamped, so the last frame can be
     * slightly above 1 and place the marker a little past toPosition.
     */
    public float progress;

    public MarkerAnimator(Object target, long startTime, float duration, AccelerateDecelerateInterpolator interpolator, LatLng fromPosition, LatLng toPosition, Marker listener, Handler handler, int mode) {
        this.mode = mode;
        this.target = target;
        this.startTime = startTime;
        this.duration = duration;
        this.interpolator = interpolator;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The interpolated value is not used: the marker moves linearly, one step per frame
        switch (mode) {
            case 1:
                // Example: with duration 1000 and a run 250 ms after startTime, progress is 0.25,
                // so the longitude is 0.25 of the target's plus 0.75 of the start's, and the
                // latitude likewise.
                interpolator.getInterpolation(progress = (float) (SystemClock.uptimeMillis() - startTime) / duration);
                double lng = progress * toPosition.longitude + (1 - progress) * fromPosition.longitude;
                double lat = progress * toPosition.latitude + (1 - progress) * fromPosition.latitude;
                listener.setPosition(new LatLng(lat, lng));
                // Below 1 the next frame is queued in 16 ms, about 60 per second; at 1 or more no
                // frame is queued and the loop ends.
                if (progress < 1.0f)
                    handler.postDelayed(this, 16);
                else
                    listener.setVisible(true);
                break;
            case 2:
                interpolator.getInterpolation(progress = (float) (SystemClock.uptimeMillis() - startTime) / duration);
                double t = progress * toPosition.longitude + (1 - progress) * fromPosition.longitude;
                double u = progress * toPosition.latitude + (1 - progress) * fromPosition.latitude;
                listener.setPosition(new LatLng(u, t));
                if (progress < 1.0f)
                    handler.postDelayed(this, 16);
                else
                    listener.setVisible(true);
                break;
            case 3:
                interpolator.getInterpolation(progress = (float) (SystemClock.uptimeMillis() - startTime) / duration);
                double lng1 = progress * toPosition.longitude + (1 - progress) * fromPosition.longitude;
                double lat1 = progress * toPosition.latitude + (1 - progress) * fromPosition.latitude;
                LatLng newPosition = new LatLng(lat1, lng1);
                listener.setPosition(newPosition);
                ((TrackingJourneyActivity) target).mapDelegate.moveCamera(CameraUpdateFactory.newLatLngZoom(newPosition, 15));
                if (progress < 1.0f)
                    handler.postDelayed(this, 16);
                else
                    listener.setVisible(true);
                break;
            case 4:
                interpolator.getInterpolation(progress = (float) (SystemClock.uptimeMillis() - startTime) / duration);
                double lng2 = progress * toPosition.longitude + (1 - progress) * fromPosition.longitude;
                double lat2 = progress * toPosition.latitude + (1 - progress) * fromPosition.latitude;
                listener.setPosition(new LatLng(lat2, lng2));
                if (progress < 1.0f)
                    handler.postDelayed(this, 16);
                else
                    listener.setVisible(true);
                break;
            default:
                interpolator.getInterpolation(progress = (float) (SystemClock.uptimeMillis() - startTime) / duration);
                double v = progress * toPosition.longitude + (1 - progress) * fromPosition.longitude;
                double w = progress * toPosition.latitude + (1 - progress) * fromPosition.latitude;
                listener.setPosition(new LatLng(w, v));
                if (progress < 1.0f)
                    handler.postDelayed(this, 16);
                else
                    listener.setVisible(true);
                break;
        }
    }
}
