/*
 * Animator listener that, at the end of each run, moves the points of the host
 * RoutesDetailActivity2's black polyline onto its grey polyline, empties the black one, sets its
 * z-index to 2 and starts the same animator again, so the animation repeats.
 */
package app.listeners2;

import android.animation.Animator;
import android.view.KeyEvent;

import in.norlatix.transit.activities.RoutesDetailActivity2;

import java.util.List;

import com.google.android.gms.maps.model.Polyline;

public final class RouteAnimationListener implements Animator.AnimatorListener {
    public final KeyEvent.Callback host;

    public RouteAnimationListener(KeyEvent.Callback callback) {
        this.host = callback;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        RoutesDetailActivity2 routesDetailActivity2 = (RoutesDetailActivity2) this.host;
        List activePoints;
        activePoints = routesDetailActivity2.blackPolyline.getPoints();
        List inactivePoints;
        inactivePoints = routesDetailActivity2.greyPolyline.getPoints();
        // The grey list is cleared before copying so it holds only the finished run's points, and
        // the black list is cleared afterwards; setPoints then pushes both edited lists back onto
        // the lines.
        inactivePoints.clear();
        inactivePoints.addAll(activePoints);
        activePoints.clear();
        routesDetailActivity2.blackPolyline.setPoints(activePoints);
        routesDetailActivity2.greyPolyline.setPoints(inactivePoints);

        Polyline animationHandle = routesDetailActivity2.blackPolyline;
        animationHandle.getClass();
        animationHandle.setZIndex(2.0f);
        animator.start();// it will be another round of animation
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
