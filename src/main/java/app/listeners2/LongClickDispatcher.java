/*
 * Long-click listener that calls copyUid on its ProfileActivity target, whatever kind it was
 * given.
 */
package app.listeners2;

import android.view.KeyEvent;
import android.view.View;

import in.norlatix.transit.activities.ProfileActivity;

public final class LongClickDispatcher implements View.OnLongClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public LongClickDispatcher(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every kind needs a ProfileActivity target; a wrong type fails with ClassCastException.
        switch (this.kind) {
            default:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                int i = ProfileActivity.UNSET_AGE;
                profileActivity.copyUid();
                // Returning true marks the long press as handled, so the view does not also fire a
                // normal click on release.
                return true;
        }
    }
}
