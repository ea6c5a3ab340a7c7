/*
 * Handles clicks on the gender screen, with the action code fixed at construction choosing the
 * behaviour: 0 goes back, 1 and 2 show one tick image, hide the other and set the activity's
 * gender string, and any other code saves that gender to preferences. The listener writes straight
 * into the activity's public fields, so the activity's gender field is the state shared between
 * the selection clicks and the save click.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.GenderActivity;

public final class GenderClickListener implements View.OnClickListener {
    public final int action;
    public final GenderActivity activity;

    public GenderClickListener(GenderActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        GenderActivity activity = this.activity;
        switch (action) {
            case 0:
                int flag = GenderActivity.DEFAULT;
                activity.onBackPressed();
                break;
            case 1:
                activity.maleTickImage.setVisibility(View.VISIBLE);
                activity.femaleTickImage.setVisibility(View.GONE);
                activity.gender = "male";
                break;
            case 2:
                activity.maleTickImage.setVisibility(View.GONE);
                activity.femaleTickImage.setVisibility(View.VISIBLE);
                activity.gender = "female";
                break;
            default:
                // An empty gender means neither choice has been clicked yet, so only a toast is
                // shown and nothing is saved.
                if (activity.gender.equalsIgnoreCase(""))
                    Toast.makeText(activity, "Please select gender.", Toast.LENGTH_SHORT).show();
                else {
                    activity.editor = activity.prefs.edit();
                    activity.editor.putString("gender", activity.gender);
                    // commit returns false when the write fails.
                    boolean saveFlag = activity.editor.commit();
                    int i = 10;
                    // Up to ten further commits are tried, so there are at most eleven in all,
                    // stopping at the first that returns true.
                    while (i > 0 && !saveFlag) {
                        saveFlag = activity.editor.commit();
                        i--;
                    }
                    // The move to the OTP step depends only on genderChanged, not on whether any
                    // commit returned true.
                    if (activity.genderChanged)
                        activity.navigateToOtp();
                }
                break;
        }
    }
}
