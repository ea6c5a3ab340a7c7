/*
 * Relays pager selection changes to the introduction activity so that its dot indicator follows
 * the current slide.
 */
package app.callbacks;

import in.norlatix.transit.activities.IntroductionActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * Only onPageSelected does anything: it passes the page index to updateDots.
 */
public final class IntroPageListener implements ViewPager.OnPageChangeListener {
    public final IntroductionActivity activity;

    public IntroPageListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The index is passed unchanged, starting at 0 for the first slide.
        this.activity.updateDots(i);
    }

    @Override
    public final void onPageScrolled(int i, float f, int px) {
    }
}
