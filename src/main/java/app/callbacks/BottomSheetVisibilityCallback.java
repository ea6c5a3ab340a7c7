package app.callbacks;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.activities.RoutesDetailActivity2;

/**
 * Bottom sheet callback for {@link RoutesDetailActivity2}.
 * <p>
 * Controls the visibility of {@link #sheet} and {@code ll_fabs} based on the
 * current sheet state, and remembers the last settled state in {@code defaultCount}.
 */
public final class BottomSheetVisibilityCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final RoutesDetailActivity2 activity;
    /** The view toggled visible/gone as the sheet moves. */
    private final View sheet;

    public BottomSheetVisibilityCallback(RoutesDetailActivity2 activity, View sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        RoutesDetailActivity2 a = activity;
        // States 1 and 2 show the sheet depending on the last settled state;
        // states 3, 4 and 6 are remembered in defaultCount.
        switch (newState) {
            case 1:
                // While in state 1, the sheet stays visible only if the last settled state was 3.
                if (a.defaultCount != 3) {
                    sheet.setVisibility(View.GONE);
                } else {
                    sheet.setVisibility(View.VISIBLE);
                }
                // ll_fabs is hidden in states 1, 2 and 3 and shown only in 4 and 6.
                a.ll_fabs.setVisibility(View.GONE);
                break;
            case 2:
                // State 2 uses the opposite rule: the sheet is hidden when the last settled state
                // was 3.
                if (a.defaultCount == 3) {
                    sheet.setVisibility(View.GONE);
                } else {
                    sheet.setVisibility(View.VISIBLE);
                }
                a.ll_fabs.setVisibility(View.GONE);
                break;
            case 3:
                // This callback writes only 3, 4 or 6 to defaultCount; states 1 and 2 read it but
                // never change it.
                a.defaultCount = 3;
                sheet.setVisibility(View.VISIBLE);
                a.ll_fabs.setVisibility(View.GONE);
                break;
            case 4:
                a.ll_fabs.setVisibility(View.VISIBLE);
                a.defaultCount = 4;
                sheet.setVisibility(View.GONE);
                break;
            case 6:
                sheet.setVisibility(View.GONE);
                a.ll_fabs.setVisibility(View.VISIBLE);
                a.defaultCount = 6;
                break;
        }
    }

    /**
     * Slide offsets are ignored; only state changes drive visibility.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {}
}
