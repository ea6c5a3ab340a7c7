/*
 * Deferred UI step for BusViewActivity, run through a Handler. Mode 1 focuses the route field and
 * asks for the soft keyboard; every other mode shows the starting-stop dropdown.
 */
package app.callbacks;

import in.norlatix.transit.activities.BusViewActivity;

public final class BusViewRunnable implements Runnable {
    private final int mode;
    private final BusViewActivity activity;

    public BusViewRunnable(BusViewActivity busViewActivity, int mode) {
        this.mode = mode;
        this.activity = busViewActivity;
    }

    @Override
    public final void run() {
        int currentMode = mode;
        BusViewActivity busViewActivity = activity;
        switch (currentMode) {
            case 0:
                busViewActivity.startingStopEdit.showDropDown();
                return;
            case 1:
                busViewActivity.routeEdit.requestFocus();
                // Focus is requested first so the keyboard attaches to the route field; flag 1 is
                // SHOW_IMPLICIT.
                BusViewActivity.inputMethodManager.showSoftInput(busViewActivity.routeEdit, 1);
                return;
            default:
                busViewActivity.startingStopEdit.showDropDown();
                return;
        }
    }
}
