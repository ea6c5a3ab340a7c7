/*
 * Keeps the map-screen controls in step with the bottom sheet. On each state change it shows or
 * hides the list panel and the location button and swaps the switch-view icon. State 3 shows the
 * panel with the map icon, state 4 shows the location button with the list icon, and every other
 * state hides both. NearbyFragment.setSearchMode drives the sheet to state 4 or 5, so it lands in
 * the last two branches.
 */
package nearby;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.R;

public final class NearbySheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final NearbyFragment fragment;

    public NearbySheetCallback(NearbyFragment nearbyFragment) {
        this.fragment = nearbyFragment;
    }

    @Override // BottomSheetBehavior.BottomSheetCallback
    public final void onSlide(View view, float slideOffset) {
    }

    @Override // BottomSheetBehavior.BottomSheetCallback
    public final void onStateChanged(View view, int i) {
        NearbyFragment nearbyFragment = this.fragment;
        if (i == 3) {
            nearbyFragment.listPanel.setVisibility(View.VISIBLE);
            nearbyFragment.locationButton.setVisibility(View.GONE);
            nearbyFragment.switchViewButton.setBackground(ResourcesCompat.getDrawable(nearbyFragment.getResources(), R.drawable.ic_map, null));
        } else if (i == 4) {
            nearbyFragment.locationButton.setVisibility(View.VISIBLE);
            nearbyFragment.listPanel.setVisibility(View.GONE);
            nearbyFragment.switchViewButton.setBackground(ResourcesCompat.getDrawable(nearbyFragment.getResources(), R.drawable.ic_list, null));
        } else {
            nearbyFragment.listPanel.setVisibility(View.GONE);
            nearbyFragment.locationButton.setVisibility(View.GONE);
            nearbyFragment.switchViewButton.setBackground(ResourcesCompat.getDrawable(nearbyFragment.getResources(), R.drawable.ic_list, null));
        }
        // Padding is reapplied after every icon change, because setting a background can replace a
        // view's padding with the drawable's.
        View view_ = nearbyFragment.switchViewButton;
        int padding = nearbyFragment.iconPadding;
        view_.setPadding(padding, padding, padding, padding);
    }
}
