package app.listeners2;

import android.animation.Animator;
import android.os.RemoteException;
import android.view.KeyEvent;

import androidx.fragment.app.s_2;

import in.norlatix.transit.activities.RoutesDetailActivity2;

import java.util.List;

import app.map.AnimationHandle;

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
        try {
            // A failed remote call is rethrown wrapped, so this method does not return normally.
            activePoints = routesDetailActivity2.activePolyline.delegate.zzn();
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
        List inactivePoints;
        try {
            inactivePoints = routesDetailActivity2.inactivePolyline.delegate.zzn();
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
        // Copies the points into the inactive list before the active list is cleared; in the
        // reverse order the copied line would be empty.
        inactivePoints.clear();
        inactivePoints.addAll(activePoints);
        activePoints.clear();
        // Both polylines are set again so the changed lists take effect.
        routesDetailActivity2.activePolyline.setPoints(activePoints);
        routesDetailActivity2.inactivePolyline.setPoints(inactivePoints);

        AnimationHandle animationHandle = routesDetailActivity2.activePolyline;
        animationHandle.getClass();
        try {
            animationHandle.delegate.zzC(2.0f);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
        animator.start();// it will be another round of animation
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
