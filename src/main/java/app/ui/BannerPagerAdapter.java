/*
 * Supplies ViewPager2 pages from the items list. For each position it creates a
 * PromotionalImageFragment whose arguments carry that BannerItem's drawable ID under the
 * image_resource key.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class BannerPagerAdapter extends FragmentStateAdapter {
    /**
     * Assigned wholesale by BannerFragment; the page count follows this list's size.
     */
    public List items = new ArrayList<>();

    public BannerPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("image_resource", ((BannerItem) items.get(position)).imageResId);
        Fragment fragment = new PromotionalImageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
