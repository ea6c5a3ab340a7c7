/*
 * Click handler for LanguageActivity. Action 0 goes back, and actions 1 and 2 select English or
 * Hindi by moving the tick and setting defaultLanguage. Any other value confirms the choice: it
 * applies the language, saves it as "default_language" in preferences, and opens GenderActivity
 * with the activity's startup flags and gender state in its extras.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.GenderActivity;
import in.norlatix.transit.activities.LanguageActivity;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageActivity activity;
    public final int action;

    public LanguageClickListener(LanguageActivity languageActivity, int i) {
        this.action = i;
        this.activity = languageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.onBackPressed();
                return;
            case 1:
                this.activity.enTick.setVisibility(0);
                this.activity.hiTick.setVisibility(8);
                // The codes "en" and "hi" are what setLanguage receives and what gets stored in
                // preferences on confirm.
                this.activity.defaultLanguage = "en";
                return;
            case 2:
                this.activity.enTick.setVisibility(8);
                this.activity.hiTick.setVisibility(0);
                this.activity.defaultLanguage = "hi";
                return;
            default:
                // An empty defaultLanguage means neither option has been tapped yet, so nothing is
                // saved and the screen stays open.
                if (this.activity.defaultLanguage.equalsIgnoreCase("")) {
                    Toast.makeText(this.activity, "Please select language.", 0).show();
                } else {
                    this.activity.setLanguage(this.activity, this.activity.defaultLanguage);
                    this.activity.preferencesEditor = this.activity.preferences.edit();
                    this.activity.preferencesEditor.putString("default_language", this.activity.defaultLanguage);
                    // Retry the commit a limited number of times
                    boolean isCommit = this.activity.preferencesEditor.commit();
                    // Up to ten more commits follow a failed first one, for 11 attempts at most;
                    // the flow continues even if all of them fail.
                    int i = 10;
                    while (i > 0 && !isCommit) {
                        isCommit = this.activity.preferencesEditor.commit();
                        i--;
                    }
                    Intent intent = new Intent(this.activity, GenderActivity.class);
                    this.activity.extras.putBoolean("permission", this.activity.permissionGranted);
                    this.activity.extras.putBoolean("isInternet", this.activity.internetAvailable);
                    this.activity.extras.putString("device_id", this.activity.deviceId);
                    this.activity.extras.putBoolean("ticket_avail", this.activity.ticketAvailable);
                    this.activity.extras.putBoolean("daily_pass_avail", this.activity.dailyPassAvailable);
                    this.activity.extras.putString("ticket_msg", this.activity.ticketMessage);
                    // ch_gen is true when no gender is stored, and only then is the gender extra
                    // left out.
                    if (this.activity.gender.equalsIgnoreCase("")) {
                        this.activity.extras.putBoolean("ch_gen", true);
                    } else {
                        this.activity.extras.putString("gender", this.activity.gender);
                        this.activity.extras.putBoolean("ch_gen", false);
                    }
                    intent.putExtras(this.activity.extras);
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so a GenderActivity already in
                    // the task is brought forward and the activities above it are closed. finish
                    // then removes this screen.
                    intent.addFlags(67108864);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
                return;
        }
    }
}
