/*
 * Animator update listener for an OtpEditText that, by kind, passes the animated value to the
 * view's n: as a Float to setTextSize followed by a redraw for kind 0, or as an Integer to
 * setAlpha for any other kind.
 */
package app.listeners2;

import android.animation.ValueAnimator;

import easypay.appinvoke.widget.OtpEditText;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final OtpEditText view;

    public AnimationUpdater(OtpEditText otpEditText, int i) {
        this.kind = i;
        this.view = otpEditText;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                // The animator must produce Float values for kind 0 and Integer values otherwise,
                // or the cast throws ClassCastException.
                this.view.n.setTextSize(((Float) valueAnimator.getAnimatedValue()).floatValue());
                this.view.invalidate();
                break;

            default:
                this.view.n.setAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
                break;
        }
    }
}
