package app.input;

import android.view.View;

import app.transit.ui.HomeFragment;
import utils.DialogUtils;

/**
 * Focus on the home screen's destination box opens the multi-leg trip planner, as a tap does.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final HomeFragment owner;
    public final int kind;

    public FocusChangeListener(HomeFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.clearFocus();
            owner.logAnalyticsEvent("trip_planner_clicked.");
            DialogUtils.openTripPlanner(owner.context, "multi");
        }
    }
}
