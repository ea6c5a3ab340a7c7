/*
 * Deferred UI action for the value screen. Kind 0 triggers the destination button layout's click
 * handler, and every other kind opens the destination stop input's dropdown list.
 */
package app.callbacks;

import in.norlatix.transit.activities.ValueActivity;

public final class DropdownRunnable implements Runnable {
    public final int kind;
    public final ValueActivity activity;


    public DropdownRunnable(ValueActivity valueActivity, int kind) {

        this.kind = kind;
        this.activity = valueActivity;

    }

    @Override
    public final void run() {
        int i2 = this.kind;
        ValueActivity valueActivity = this.activity;
        switch (i2) {
            case 0:
                // callOnClick invokes the attached listener directly, without the press feedback a
                // real tap produces.
                valueActivity.destinationButtonLayout.callOnClick();
                return;
            case 1:
                valueActivity.destinationStopInput.showDropDown();
                return;
            default:
                valueActivity.destinationStopInput.showDropDown();
                return;
        }
    }
}
