/*
 * Toggles the soft keyboard for the window of the currently focused view. It is posted with a
 * delay after an input has taken focus, for example by PrefixCheckListener, so the focus change
 * has settled before the toggle. Both variants run the same steps.
 */
package app.dalnorel.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import in.norlatix.transit.activities.dalnorel.activities.DalnoRelActivity;

public final class KeyboardToggleTask implements Runnable {
    // Both variants toggle the soft keyboard the same way.
    public final int variant;
    public final DalnoRelActivity activity;

    public KeyboardToggleTask(DalnoRelActivity dalnoRelActivity, int i) {
        this.variant = i;
        this.activity = dalnoRelActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        DalnoRelActivity dalnoRelActivity = this.activity;
        switch (i) {
            case 0:
                InputMethodManager inputMethodManager = DalnoRelActivity.inputMethodManager;
                View currentFocus = dalnoRelActivity.getCurrentFocus();
                // When nothing has focus, a new View is used. That view isn't attached to a
                // window, so its application window token is null.
                if (currentFocus == null) {
                    currentFocus = new View(dalnoRelActivity);
                }
                InputMethodManager inputMethodManager2 = DalnoRelActivity.inputMethodManager;
                // The shared InputMethodManager is static on the activity and may be null. In that
                // case nothing happens.
                if (inputMethodManager2 != null) {
                    // Flag 2 is InputMethodManager.SHOW_FORCED, and 0 passes no hide flags.
                    inputMethodManager2.toggleSoftInputFromWindow(currentFocus.getApplicationWindowToken(), 2, 0);
                }
                break;
            default:
                InputMethodManager inputMethodManager3 = DalnoRelActivity.inputMethodManager;
                View currentFocus2 = dalnoRelActivity.getCurrentFocus();
                if (currentFocus2 == null) {
                    currentFocus2 = new View(dalnoRelActivity);
                }
                InputMethodManager inputMethodManager4 = DalnoRelActivity.inputMethodManager;
                if (inputMethodManager4 != null) {
                    inputMethodManager4.toggleSoftInputFromWindow(currentFocus2.getApplicationWindowToken(), 2, 0);
                }
                break;
        }
    }
}
