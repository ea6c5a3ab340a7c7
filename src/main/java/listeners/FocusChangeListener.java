/*
 * Focus handler for the destination field; it reads neither the view argument nor kind.
 */
package listeners;

import android.view.View;

import in.norlatix.transit.activities.ValueActivity;

/**
 * Focus on the destination input of ValueActivity opens its stop suggestions.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final ValueActivity activity;
    public final int kind;

    public FocusChangeListener(ValueActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing here, so the dropdown is left as it is.
        if (hasFocus) {
            activity.destinationStopInput.showDropDown();
        }
    }
}
