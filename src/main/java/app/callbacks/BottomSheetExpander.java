/*
 * A Runnable that expands the given bottom sheet: both action values call setState(3), which is
 * BottomSheetBehavior.STATE_EXPANDED. The value only selects which activity's static constant is
 * read before the call.
 */
package app.callbacks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import in.norlatix.transit.activities.directions.activities.RouteListActivity;

public final class BottomSheetExpander implements Runnable {
    public final BottomSheetBehavior behavior;
    public final int action;

    /**
     * Action 0 pairs with RouteListActivity2, and any other value pairs with RouteListActivity.
     */
    public BottomSheetExpander(BottomSheetBehavior bottomSheetBehavior, int i) {
        this.action = i;
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                int i = RouteListActivity2.DEFAULT_VALUE;
                this.behavior.setState(3);
                return;
            default:
                int i2 = RouteListActivity.DEFAULT_INT;
                this.behavior.setState(3);
                return;
        }
    }
}
