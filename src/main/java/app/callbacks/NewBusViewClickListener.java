/*
 * Routes clicks on NewBusViewActivity's views to its actions by kind. Kind 0 goes back, 1 to 3
 * choose one of three route suggestions, and 4 and 5 open route input. Kinds 6 and 7 open stop
 * input once a route is chosen. Any other value enters edit mode and runs a follow-up UI task
 * after a short delay.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import in.norlatix.transit.activities.NewBusViewActivity;

public final class NewBusViewClickListener implements View.OnClickListener {
    public final int kind;

    public final NewBusViewActivity activity;

    /**
     * kind is fixed here, so one listener instance always performs the same action.
     */
    public NewBusViewClickListener(NewBusViewActivity newBusViewActivity, int mode) {
        this.kind = mode;
        this.activity = newBusViewActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                InputMethodManager inputMethodManager = NewBusViewActivity.inputMethodManager;
                this.activity.onBackPressed();
                return;
            }
            case 1:
                // Each suggestion slot passes its own four fields, always with true.
                this.activity.selectRoute(this.activity.firstSuggestionLayout, this.activity.firstPass, this.activity.firstPassName, this.activity.firstStartingPoint, true);
                return;
            case 2:
                this.activity.selectRoute(this.activity.secondSuggestionLayout, this.activity.secondPass, this.activity.secondPassName, this.activity.secondStartingPoint, true);
                return;
            case 3:
                this.activity.selectRoute(this.activity.thirdSuggestionLayout, this.activity.thirdPass, this.activity.thirdPassName, this.activity.thirdStartingPoint, true);
                return;
            case 4: {
                InputMethodManager inputMethodManager = NewBusViewActivity.inputMethodManager;
                // Kinds 4 and 5 behave identically, as do kinds 6 and 7.
                this.activity.switchToRouteInput();
                return;
            }
            case 5: {
                InputMethodManager inputMethodManager = NewBusViewActivity.inputMethodManager;
                this.activity.switchToRouteInput();
                return;
            }
            case 6:
                // The stop input opens only after a route has been chosen. A null or empty
                // route does nothing.
                if (this.activity.longName != null && !this.activity.longName.equalsIgnoreCase("")) {
                    this.activity.switchToStopInput();
                    return;
                }
                return;
            case 7:
                if (this.activity.longName != null && !this.activity.longName.equalsIgnoreCase("")) {
                    this.activity.switchToStopInput();
                    return;
                }
                return;
            // For any other kind, setEditMode(1) runs at once, and BusViewUiTask kind 4 runs 200
            // ms later on the looper of the thread that handled the click.
            default: {
                InputMethodManager inputMethodManager = NewBusViewActivity.inputMethodManager;
                this.activity.setEditMode(1);
                new Handler().postDelayed(new BusViewUiTask(this.activity, 4), 200);
                return;
            }
        }
    }
}
