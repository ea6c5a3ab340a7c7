/*
 * Runnable whose run() fires the wrapped layout's click listener twice in a row through
 * callOnClick. Both mode values take the same path, so mode never changes what happens.
 */
package app.ride.ui;

import android.widget.LinearLayout;

public final class ClickChildrenRunnable implements Runnable {
    public final LinearLayout layout;
    public final int mode;
    public ClickChildrenRunnable(LinearLayout linearLayout, int mode) {
        this.mode = mode;
        this.layout = linearLayout;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                layout.callOnClick();
                layout.callOnClick();
                break;
            default:
                layout.callOnClick();
                layout.callOnClick();
        }
    }
}
