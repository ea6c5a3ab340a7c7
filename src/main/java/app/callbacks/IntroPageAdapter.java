/*
 * Feeds the intro pager from the activity's slideLayouts array, so the page count and page order
 * follow that array.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import in.norlatix.transit.activities.IntroductionActivity;

/**
 * One page per entry of the activity's slideLayouts, each inflated from that layout.
 */
public final class IntroPageAdapter extends PagerAdapter {
    public final IntroductionActivity activity;

    public IntroPageAdapter(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.slideLayouts.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, which instantiateItem returns, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false and the page is added by hand, so the returned object is the page
        // itself rather than the container.
        View page = activity.getLayoutInflater().inflate(activity.slideLayouts[position], container, false);
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page from the pager's container when the pager drops it.
        container.removeView((View) object);
    }
}
