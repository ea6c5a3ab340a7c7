/*
 * Tracks which NewDirectionsActivity field has focus: mode 0 sets searchMode to 0 when its field
 * gains focus, and any other mode sets it to 1. Losing focus leaves searchMode unchanged, so it
 * keeps naming the last field that gained focus.
 */
package app.directions.listeners;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

public final class NewDirectionsFocusListener implements View.OnFocusChangeListener {
    private final NewDirectionsActivity activity;
    private final int mode;
    public NewDirectionsFocusListener(NewDirectionsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0:
                if (hasFocus) {
                    activity.searchMode = 0;
                }
                break;
            default:
                if (hasFocus) {
                    activity.searchMode = 1;
                }
                break;
        }
    }
}
