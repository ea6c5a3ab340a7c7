package app.callbacks;

import in.norlatix.transit.activities.IntroductionActivity;
import l2.i_2;

/**
 * Only c does anything: it passes the page index to updateDots. b and d are empty.
 */
public final class IntroPageListener implements i_2 {
    public final IntroductionActivity activity;

    public IntroPageListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(int i) {
    }

    @Override
    public final void c(int i) {
        this.activity.updateDots(i);
    }

    @Override
    public final void d(int i, float f) {
    }
}
