package app.callbacks;

import in.norlatix.transit.activities.IntroductionActivity;
import l2.a_2;

/**
 * Adds nothing to a_2 beyond keeping the activity reference.
 */
public final class IntroPageAdapter extends a_2 {
    public final IntroductionActivity activity;

    public IntroPageAdapter(IntroductionActivity activity) {
        this.activity = activity;
    }
}
