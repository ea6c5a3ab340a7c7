/*
 * Touch handler for DirectionsActivity's two search fields. It shows a field's clear button only
 * while that field has text, and it hides the other field's button. Action 0 serves the source
 * field; any other value serves the destination field and also expands the search panel.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.DirectionsActivity;

public final class DirectionsTouchListener implements View.OnTouchListener {
    public final DirectionsActivity activity;
    public final int action;

    public DirectionsTouchListener(DirectionsActivity directionsActivity, int i) {
        this.action = i;
        this.activity = directionsActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.action) {
            case 0:
                // 8 is View.GONE and 0 is View.VISIBLE.
                this.activity.clearDestinationButton.setVisibility(8);
                if (LiveDataUtils.textEquals(this.activity.sourceEditText, "")) {
                    this.activity.clearSourceButton.setVisibility(8);
                } else {
                    this.activity.clearSourceButton.setVisibility(0);
                }
                // Returning false leaves the touch unconsumed, so the field still gets its normal
                // focus and cursor handling.
                return false;
            default:
                this.activity.clearSourceButton.setVisibility(8);
                if (LiveDataUtils.textEquals(this.activity.destinationEditText, "")) {
                    this.activity.clearDestinationButton.setVisibility(8);
                } else {
                    this.activity.clearDestinationButton.setVisibility(0);
                }
                this.activity.setSearchState(true);
                return false;
        }
    }
}
