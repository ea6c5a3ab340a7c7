/*
 * Bottom-sheet callback that ties the fragment's back button to the sheet state.
 */
package sheets;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.transit.ui.StopsFragment;

/**
 * Bottom sheet of {@link StopsFragment}: the back button shows only while the sheet is expanded.
 */
public final class ActivityHolder extends BottomSheetBehavior.BottomSheetCallback {
    public final StopsFragment fragment;
    public final int kind;

    public ActivityHolder(StopsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        // Every state other than expanded, including dragging and settling, hides the button, so
        // it shows only once the sheet is fully open.
        fragment.backButton.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}
