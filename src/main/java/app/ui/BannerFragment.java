/*
 * Shows a swipeable banner carousel. onCreate fills the banners list with two drawable entries,
 * and onCreateView hands that list to a BannerPagerAdapter on the ViewPager2 and builds one dot
 * per banner in dotsLayout. A page-change callback repaints the dots so that only the current
 * page's dot is filled.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import in.norlatix.transit.R;

import java.util.ArrayList;

public class BannerFragment extends Fragment {
    public ViewPager2 viewPager;
    public LinearLayout dotsLayout;
    /**
     * Raw list shared by reference with the adapter, so each element must be a BannerItem for the
     * adapter's cast to work.
     */
    public final ArrayList banners = new ArrayList();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        banners.add(new BannerItem(R.drawable.auto_coming_soon));

        banners.add(new BannerItem(R.drawable.ic_banner_wallet_1));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);

        viewPager = view.findViewById(R.id.viewPager);
        dotsLayout = view.findViewById(R.id.dotsLayout);

        BannerPagerAdapter adapter = new BannerPagerAdapter(this);

        // The adapter uses this fragment's own list rather than a copy, and is notified of the
        // change before it is attached to the pager.
        adapter.items = banners;
        adapter.notifyDataSetChanged();

        viewPager.setAdapter(adapter);

        // The selected page's dot is filled, the others hollow.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                    ((ImageView) dotsLayout.getChildAt(i)).setImageResource(
                            i == position ? R.drawable.white_filled_circle : R.drawable.hollow_dot);
                }
            }
        });

        // Dots are created in banner order, so child i of dotsLayout matches page i, which the
        // callback relies on.
        int count = banners.size();
        ImageView[] dots = new ImageView[count];

        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(requireContext());
            dots[i].setImageResource(R.drawable.hollow_dot);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], params);
        }
        // Requires at least one banner; the first dot starts filled to mark page 0 before any page
        // change is reported.
        dots[0].setImageResource(R.drawable.white_filled_circle);

        return view;
    }
}
