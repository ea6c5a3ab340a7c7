/*
 * Chooses the app language and forwards to GenderActivity. onCreate reads the stored language and
 * gender from "NorlatixPreferences" and the launch flags from the intent extras. When the "ch_lan"
 * extra is not set, it applies the stored locale right away and hands the extras on to
 * GenderActivity together with a "ch_gen" flag. Otherwise the picker stays open; its views get
 * LanguageClickListener instances, and setLanguage saves a choice and relaunches the current
 * intent.
 */
package in.norlatix.transit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import in.norlatix.transit.R;

import app.locale.LocaleHelper;

import app.callbacks.LanguageClickListener;

public class LanguageActivity extends BaseActivity {

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public ImageView enTick, hiTick;

    public Boolean permissionGranted, internetAvailable;
    public String defaultLanguage, deviceId, gender;
    public Bundle extras;

    public Boolean ticketAvailable = false, dailyPassAvailable = false;
    public String ticketMessage = "";

    /**
     * Saves the code under "default_language" in the default shared preferences, then applies the
     * locale. It then relaunches activity's own intent with NEW_TASK|CLEAR_TASK, so the task is
     * rebuilt under the new locale, and finishes this instance. The relaunched intent keeps its
     * original extras, "ch_lan" included.
     */
    public final void setLanguage(AppCompatActivity activity, String language) {

        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("default_language", language).apply();

        LocaleHelper.applyLocale(this, language);

        Intent refresh = activity.getIntent();
        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(refresh);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_language);

        // This reads the file named "NorlatixPreferences", which is a different file from the
        // default preferences written by setLanguage.
        preferences = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);

        // An empty value means no language has been chosen yet. That hides the back button and
        // selects no tick.
        defaultLanguage = preferences.getString("default_language", "");
        gender = preferences.getString("gender", "");

        // changeLanguage stays false when there are no extras, so a plain launch always takes the
        // forwarding branch below.
        boolean changeLanguage = false, changeGender;

        extras = getIntent().getExtras();
        if (extras != null) {
            permissionGranted = extras.getBoolean("permission");
            internetAvailable = extras.getBoolean("isInternet");
            deviceId = extras.getString("device_id", "");
            changeLanguage = extras.getBoolean("ch_lan", false);
            ticketAvailable = extras.getBoolean("ticket_avail", false);
            dailyPassAvailable = extras.getBoolean("daily_pass_avail", false);
            ticketMessage = extras.getString("ticket_msg", "");
        } else {
            // A fresh Bundle gives the forwarding branch something to put values into. With no
            // extras, internet is assumed to be available and permission is assumed not granted.
            extras = new Bundle();
            permissionGranted = false;
            internetAvailable = true;
            deviceId = "";
            ticketAvailable = false;
            dailyPassAvailable = false;
            ticketMessage = "";
        }

        Button setLanguageButton = findViewById(R.id.btn_set_language);
        RelativeLayout englishLayout = findViewById(R.id.rv_language_en);
        RelativeLayout hindiLayout = findViewById(R.id.rv_language_hi);
        enTick = findViewById(R.id.iv_tick_en);
        hiTick = findViewById(R.id.iv_tick_hi);
        ImageButton backButton = findViewById(R.id.ib_back);

        if (!defaultLanguage.equalsIgnoreCase("")) {
            backButton.setVisibility(View.VISIBLE);

            // Any stored value other than "en" (compared ignoring case) shows the Hindi tick.
            if (defaultLanguage.equalsIgnoreCase("en")) {
                enTick.setVisibility(View.VISIBLE);
            } else {
                hiTick.setVisibility(View.VISIBLE);
            }

        } else {
            backButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new LanguageClickListener(this, 0));

        // The stored language is applied without restarting this intent, then GenderActivity is
        // launched. The listeners below are still attached because finish() does not return.
        if (!changeLanguage) {
            LocaleHelper.applyLocale(this, defaultLanguage);

            Intent intent2 = new Intent(LanguageActivity.this, GenderActivity.class);
            // Extras that came in are forwarded as well, apart from the keys written here, because
            // the whole bundle is passed to putExtras.
            extras.putBoolean("permission", permissionGranted);
            extras.putBoolean("isInternet", internetAvailable);
            extras.putString("device_id", deviceId);
            extras.putBoolean("ticket_avail", ticketAvailable);
            extras.putBoolean("daily_pass_avail", dailyPassAvailable);
            extras.putString("ticket_msg", ticketMessage);

            // The gender is forwarded only when one is stored. "ch_gen" is true exactly when none
            // is stored.
            if (gender.equalsIgnoreCase("")) {
                changeGender = true;
            } else {
                changeGender = false;
                extras.putString("gender", gender);
            }

            extras.putBoolean("ch_gen", changeGender);

            intent2.putExtras(extras);
            // CLEAR_TOP means that if a GenderActivity is already in the back stack, the
            // activities above it are removed instead of a second copy being stacked.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            finish();
        }

        englishLayout.setOnClickListener(new LanguageClickListener(this, 1));
        hindiLayout.setOnClickListener(new LanguageClickListener(this, 2));

        setLanguageButton.setOnClickListener(new LanguageClickListener(this, 3));
    }


}
