/*
 * Shows or hides the clear buttons of DirectionsActivity's source and destination fields when one
 * of them is touched. Mode 0 is the source field: it hides the destination clear button and shows
 * the source one only when the source has text. Any other mode handles the destination field the
 * same way and also enters search mode.
 */
package app.directions.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.DirectionsActivity;

public final class DirectionsTouchListener implements View.OnTouchListener {
    private final DirectionsActivity activity;
    private final int mode;
    public DirectionsTouchListener(DirectionsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                activity.clearDestButton.setVisibility(View.GONE);
                if (LiveDataUtils.textEquals(activity.sourceEdit, "")) {
                    activity.clearSourceButton.setVisibility(View.GONE);
                } else {
                    activity.clearSourceButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                activity.clearSourceButton.setVisibility(View.GONE);
                if (!LiveDataUtils.textEquals(activity.destinationEdit, "")) {
                    activity.clearDestButton.setVisibility(View.VISIBLE);
                } else {
                    activity.clearDestButton.setVisibility(View.GONE);
                }
                activity.setSearchMode(true);
                break;
        }
        // Returning false leaves the touch unconsumed, so the field's own touch handling still
        // runs.
        return false;
    }
}
