/*
 * Click handler shared by two buttons of the stop screen, which are told apart by kind.
 */
package listeners;

import android.view.View;

import in.norlatix.transit.activities.staticdata.activities.StopDetailedViewActivity;

/**
 * Buttons of StopDetailedViewActivity: kind 0 clears the route search, 1 closes the screen.
 */
public final class ClickListener implements View.OnClickListener {
    public final StopDetailedViewActivity activity;
    public final int kind;

    public ClickListener(StopDetailedViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 clears the search; every other kind, not just 1, finishes the activity.
        if (kind == 0) {
            activity.routeSearchInput.setText("");
        } else {
            activity.finish();
        }
    }
}
