/*
 * Shows only the clear button of the touched field, and only if that field has text; touching the
 * destination field also puts the host into search mode.
 */
package app.transit.ui;

import android.view.MotionEvent;
import android.view.View;

import app.util.LiveDataUtils;

public final class SearchTouchListener implements View.OnTouchListener {
    public final DirectionsFragment host;
    public final int mode;

    public SearchTouchListener(DirectionsFragment fragment, int type) {
        mode = type;
        host = fragment;
    }

    @Override public final boolean onTouch(final View view, final MotionEvent event) {
        if (mode == 0) {
            host.clearDestButton.setVisibility(View.GONE);
            host.clearSourceButton.setVisibility(LiveDataUtils.textEquals(host.sourceEdit, "") ? View.GONE : View.VISIBLE);
        } else {
            host.clearSourceButton.setVisibility(View.GONE);
            host.clearDestButton.setVisibility(LiveDataUtils.textEquals(host.destinationEdit, "") ? View.GONE : View.VISIBLE);
            host.setSearchMode(true);
        }
        // Returning false leaves the touch unconsumed, so the text field still gets focus and
        // places the cursor.
        return false;
    }
}
