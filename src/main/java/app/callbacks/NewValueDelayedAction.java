/*
 * Runs one deferred step on the new-ticket screen, chosen by index. Index 0 clicks the destination
 * button, 1 checks the first fare option, and any other value opens the destination dropdown.
 */
package app.callbacks;

import in.norlatix.transit.activities.NewValueActivity;

public final class NewValueDelayedAction implements Runnable {
    public final int index;
    public final NewValueActivity activity;

    public NewValueDelayedAction(NewValueActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int index = this.index;
        NewValueActivity activity = this.activity;
        if (index == 0) {
            activity.destinationButtonLayout.callOnClick();
        } else if (index != 1) {
            activity.destinationStopInput.showDropDown();
        } else if (activity.fareRadioGroup.getChildCount() > 0) {
            activity.fareRadioGroup.check(activity.fareRadioGroup.getChildAt(0).getId());
        }
    }
}
