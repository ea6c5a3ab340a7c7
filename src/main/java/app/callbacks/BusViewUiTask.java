package app.callbacks;

import android.view.inputmethod.InputMethodManager;

import in.norlatix.transit.activities.NewBusViewActivity;

/**
 * Runnable tasks used by {@link NewBusViewActivity} in different contexts.
 * <ul>
 *   <li>Mode 0 – opens the starting-stop input</li>
 *   <li>Mode 1 – opens the source-stop dropdown</li>
 *   <li>Mode 2 – focuses the route-number input and shows the keyboard</li>
 *   <li>Mode 3 – re-enables the confirm-ticket button</li>
 *   <li>Mode 4 – opens the source-stop dropdown</li>
 *   <li>Other modes – clears the {@code isNavigating} flag</li>
 * </ul>
 */
public final class BusViewUiTask implements Runnable {

    /** 0=stopInput, 1=showDropDown, 2=focusRouteInput, 3=enableButton, 4=showDropDown, other=resetFlag */
    private final int mode;
    private final NewBusViewActivity activity;

    public BusViewUiTask(NewBusViewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        NewBusViewActivity a = activity;
        // Modes 1 and 4 do exactly the same thing.
        switch (mode) {
            case 0: a.switchToStopInput();                                                     break;
            case 1: a.et_stop.showDropDown();                                          break;
            // Focus comes first because showSoftInput only opens the keyboard for the view that
            // has focus.
            case 2: a.et_route.requestFocus();
                    NewBusViewActivity.inputMethodManager.showSoftInput(a.et_route, InputMethodManager.SHOW_IMPLICIT); break;
            // Both clickable and enabled are restored so the button takes taps again.
            case 3: a.continueButton.setClickable(true);
                    a.continueButton.setEnabled(true);                                        break;
            case 4: a.et_stop.showDropDown();                                          break;
            default: a.isNavigating = false;                                                   break;
        }
    }
}
