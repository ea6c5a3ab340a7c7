/*
 * Animates a map marker's rotation over 1555 ms by reposting itself on the given handler every 16
 * ms until interpolated progress reaches 1. startTime is fixed at construction, so every repost
 * measures progress from the same origin. Both mode branches run identical steps.
 */
package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.Marker;

public final class MapRotationAnimator implements Runnable {

    public final int mode;
    public final Object target;
    public final long startTime;
    public final Interpolator interpolator;
    public final float startRotation;
    public final float endRotation;
    public final Marker marker;
    public final Handler handler;

    public MapRotationAnimator(Object target, long startTime, LinearInterpolator interpolator, float startRotation, float endRotation, Marker marker, Handler handler, int mode) {
        this.mode = mode;
        this.target = target;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.startRotation = startRotation;
        this.endRotation = endRotation;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                long elapsedMillis = SystemClock.uptimeMillis() - startTime;
                // Elapsed time is divided by 1555 ms before interpolation; with a linear
                // interpolator, 777.5 ms gives 0.5. The value is not clamped, so the last frame
                // can exceed 1.
                float progress = interpolator.getInterpolation(elapsedMillis / 1555.0F);
                // The weights put endRotation at progress 0 and startRotation at progress 1; start
                // 90, end 0 at progress 0.25 gives 0.75 * 0 + 0.25 * 90 = 22.5.
                float rot = (1.0F - progress) * endRotation + startRotation * progress;
                // A rotation below -180 is halved, so -200 becomes -100.
                if (-rot > 180.0F) {
                    rot /= 2.0F;
                }
                marker.setRotation(rot);
                // Reposting stops once progress reaches 1, so the frame that gets there is the
                // last rotation set.
                if (progress < 1.0) {
                    handler.postDelayed(this, 16L);
                }
                break;
            }
            default: {
                long elapsedMillis = SystemClock.uptimeMillis() - startTime;
                float progress = interpolator.getInterpolation(elapsedMillis / 1555.0F);
                float rot = (1.0F - progress) * endRotation + startRotation * progress;
                if (-rot > 180.0F) {
                    rot /= 2.0F;
                }
                marker.setRotation(rot);
                if (progress < 1.0) {
                    handler.postDelayed(this, 16L);
                }
                break;
            }
        }
    }
}
