package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import in.norlatix.transit.activities.NewBusViewActivity;

/**
 * One listener type serves several buttons, and kind selects the action.
 */
public final class NewBusViewClickListener implements View.OnClickListener {
    public final int kind;

    public final NewBusViewActivity activity;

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
                // Each input slot passes its own four fields, always with true.
                this.activity.applyInput(this.activity.firstInput, this.activity.firstValue, this.activity.firstLabel, this.activity.firstExtra, true);
                return;
            case 2:
                this.activity.applyInput(this.activity.secondInput, this.activity.secondValue, this.activity.secondLabel, this.activity.secondExtra, true);
                return;
            case 3:
                this.activity.applyInput(this.activity.thirdInput, this.activity.thirdValue, this.activity.thirdLabel, this.activity.thirdExtra, true);
                return;
            case 4: {
                InputMethodManager inputMethodManager = NewBusViewActivity.inputMethodManager;
                // Kinds 4 and 5 do the same thing.
                this.activity.clearInputs();
                return;
            }
            case 5: {
                InputMethodManager inputMethodManager = NewBusViewActivity.inputMethodManager;
                this.activity.clearInputs();
                return;
            }
            case 6:
                // Submission happens only after a bus number has been entered. A null or empty
                // number does nothing.
                if (this.activity.busNumber != null && !this.activity.busNumber.equalsIgnoreCase("")) {
                    this.activity.submitBusNumber();
                    return;
                }
                return;
            case 7:
                if (this.activity.busNumber != null && !this.activity.busNumber.equalsIgnoreCase("")) {
                    this.activity.submitBusNumber();
                    return;
                }
                return;
            default: {
                InputMethodManager inputMethodManager = NewBusViewActivity.inputMethodManager;
                // The page is set first. The follow-up task runs 200 ms later on the thread that
                // handled the click.
                this.activity.setPage(1);
                new Handler().postDelayed(new BusViewUiTask(this.activity, 4), 200);
                return;
            }
        }
    }
}
