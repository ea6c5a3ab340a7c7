/*
 * Reacts to bottom-sheet state changes for a RouteFragment: a hidden sheet clears the fragment's
 * visibility flag, a collapsed or expanded sheet gets height 290 and a back-arrow icon, and every
 * other state gets height 56 and a search icon.
 */
package app.transit.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.R;

/**
 * Extends BottomSheetBehavior.BottomSheetCallback for {@link RouteFragment}.
 */
public final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {

    public final RouteFragment owner;
    public BottomSheetListener(RouteFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStateChanged(View view, int newState) {
        RouteFragment o = owner;
        // newState is the bottom-sheet state value
        switch (newState) {
            // 5 is the library's hidden state, so only the flag changes and the height and icon
            // keep their last values.
            case 5:
                o.isBottomSheetVisible = false;
                break;
            case 4:
            case 3:
                o.setBottomSheetHeight(290);
                o.back_button.setImageResource(R.drawable.ic_back_arrow);
                break;
            default:
                o.setBottomSheetHeight(56);
                o.back_button.setImageResource(R.drawable.ic_search);
                break;
        }
    }

    @Override
    public void onSlide(View view, float slideOffset) {
    }
}
