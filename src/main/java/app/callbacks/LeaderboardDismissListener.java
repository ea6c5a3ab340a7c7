/*
 * Closes LeaderboardActivity when one of its dialogs is dismissed without sign-in. If the shared
 * flag is still false and the activity has no token, a toast asks the user to sign in and the
 * activity finishes.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.Toast;

import in.norlatix.transit.activities.LeaderboardActivity;

public final class LeaderboardDismissListener implements DialogInterface.OnDismissListener {
    /**
     * A single-element array, so the code that created this listener can set the flag after
     * construction and this check sees the change.
     */
    public final boolean[] signInState;
    public final LeaderboardActivity activity;

    public LeaderboardDismissListener(LeaderboardActivity leaderboardActivity, boolean[] signInState) {
        this.activity = leaderboardActivity;
        this.signInState = signInState;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LeaderboardActivity leaderboardActivity = this.activity;
        int i = LeaderboardActivity.DEFAULT_VALUE;
        leaderboardActivity.getClass();
        if (!this.signInState[0] && (leaderboardActivity.token == null || leaderboardActivity.token.isEmpty())) {
            Toast.makeText(leaderboardActivity, "Please signin to use this feature", 0).show();
            leaderboardActivity.finish();
        }
    }
}
