package app.callbacks;

import in.norlatix.transit.activities.ConfirmationActivity;

/**
 * Runnable that clears the back-press flag on {@link ConfirmationActivity}.
 */
public final class ConfirmationResetTask implements Runnable {

    private final ConfirmationActivity activity;

    public ConfirmationResetTask(ConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The delay before this runs is set by whoever posts the task.
        activity.backPressedOnce = false;
    }
}
