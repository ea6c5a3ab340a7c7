/*
 * Runs a three-page intro in a ViewPager with a row of bullet "dots" underneath it. onCreate fills
 * slideLayouts before anything else, because updateDots sizes its dot row from that array. The
 * adapter and the page-change listener are both built from this activity. The Next button moves
 * forward one page and closes the activity after the last page.
 */
package in.norlatix.transit.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import in.norlatix.transit.R;

import app.callbacks.IntroPageAdapter;
import app.callbacks.IntroPageListener;

public class IntroductionActivity extends BaseActivity {

    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public int[] slideLayouts;

    public final IntroPageListener pageChangeListener = new IntroPageListener(this);

    public final static int DEFAULT_VALUE = 0;

    // Functions
    public final void updateDots(int activityIndex) {

        TextView[] dots;
        int[] colorsActive, colorsInactive;

        colorsActive = getResources().getIntArray(R.array.array_dot_active);
        colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dots = new TextView[slideLayouts.length];

        // Clears the old dots first; without this, every call would add another full row.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[activityIndex]);
            dotsLayout.addView(dots[i]);
        }

        // Guards the empty-slides case, where dots[activityIndex] would be out of range.
        if (dots.length > 0)
            dots[activityIndex].setTextColor(colorsActive[activityIndex]);

    }

    // Main code
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        // Initialise views.
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        Button btnNext = findViewById(R.id.btn_next);

        // Initialise other variables.
        slideLayouts = new int[]{
                R.layout.intro_slide_1,
                R.layout.intro_slide_2,
                R.layout.intro_slide_3
        };

        // Bottom progress dots
        updateDots(DEFAULT_VALUE);
        IntroPageAdapter myViewPagerAdapter = new IntroPageAdapter(this);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Next slide, or close the intro after the last one.
        btnNext.setOnClickListener(v -> {
            // On the last page (index 2 of 3), next is 3, which is not below the length, so the
            // activity finishes instead of paging.
            int next = viewPager.getCurrentItem() + 1;
            if (next < slideLayouts.length) {
                viewPager.setCurrentItem(next);
            } else {
                finish();
            }
        });

    }
}
