/*
 * Handles touches on NewDirectionsActivity's source field (mode 0) and destination field (any
 * other mode). A source touch clears pendingFlag and sets searchMode 0. A destination touch clears
 * hasDestinationFromIntent, sets searchMode 1 and makes the search view visible. The touched
 * field's clear button shows only when it has text, and the other field's clear button hides.
 */
package app.directions.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

public final class NewDirectionsTouchListener implements View.OnTouchListener {
    private final NewDirectionsActivity activity;
    private final int mode;
    public NewDirectionsTouchListener(NewDirectionsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                // pendingFlag is set when a pinned location fills the source; touching the source
                // again clears it.
                activity.pendingFlag = false;
                activity.searchMode = 0;
                activity.clearDestinationButton.setVisibility(View.GONE);
                if (LiveDataUtils.textEquals(activity.sourceEdit, "")) {
                    activity.clearSourceButton.setVisibility(View.GONE);
                    break;
                } else {
                    activity.clearSourceButton.setVisibility(View.VISIBLE);
                    break;
                }
            default:

                activity.hasDestinationFromIntent = false;
                activity.searchMode = 1;
                activity.clearSourceButton.setVisibility(View.GONE);
                if (LiveDataUtils.textEquals(activity.destinationEdit, "")) {
                    activity.clearDestinationButton.setVisibility(View.GONE);
                } else {
                    activity.clearDestinationButton.setVisibility(View.VISIBLE);
                }
                activity.setSearchVisible(true);
                break;
        }
        // Returning false leaves the touch unconsumed, so the field still gets its normal
        // handling.
        return false;
    }
}
