/*
 * Handles two clicks on the routes detail screen, chosen by mode: 0 toggles the bottom sheet
 * between expanded and collapsed, and any other value leaves the screen.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.norlatix.transit.activities.RoutesDetailActivity;

public final class RoutesSheetClickListener implements View.OnClickListener {
    public final RoutesDetailActivity routesActivity;

    public final int mode;

    public RoutesSheetClickListener(RoutesDetailActivity routesDetailActivity, int mode) {
        this.mode = mode;
        this.routesActivity = routesDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                RoutesDetailActivity activity = this.routesActivity;
                BottomSheetBehavior behavior = activity.bottomSheetBehavior;
                int state = behavior.getState();
                // 3 is expanded and 4 is collapsed. Dragging, settling or hidden states ignore the
                // tap, so a tap during an animation does nothing.
                if (state == 3) {
                    behavior.setState(4);
                    return;
                } else if (state == 4) {
                    behavior.setState(3);
                    return;
                } else {
                    return;
                }
            }
            default: {
                RoutesDetailActivity activity = this.routesActivity;
                activity.onBackPressed();
                // finish follows onBackPressed, so the activity closes even if its back handling
                // does not finish it.
                activity.finish();
                return;
            }
        }
    }
}
