/*
 * Builds the settings screen. It reads gender, the skipped flag and the mobile number from shared
 * preferences, shows the app version and a profile label, and hands each row and icon click to
 * SettingsClickListener with its own mode number. openSocialLink and openOtpScreen are public
 * entry points for opening a social profile in the browser or opening the OTP screen from
 * settings.
 */
package in.norlatix.transit.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.norlatix.transit.R;

import app.callbacks.SettingsClickListener;

public class SettingsActivity extends BaseActivity {

    public static final int defaultState = 0;
    public ImageView menuButton;
    public String deviceId, gender;
    public String mobileNumber;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Intent intent;
    public String url;

    /**
     * Maps a network key to its profile address and opens it with ACTION_VIEW. An unknown key
     * returns before any intent is built, leaving url and intent as they were.
     */
    public final void openSocialLink(String l) {
        switch (l) {
            case "telegram":
                url = "https://telegram.example/+example";
                break;
            case "youtube":
                url = "https://youtube.example/channel/example";
                break;
            case "instagram":
                url = "https://instagram.example/example_profile/";
                break;
            default:
                return;
        }
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Marks the call as coming from settings and passes permission and isInternet as true and
     * skipped as false.
     */
    public final void openOtpScreen() {
        Intent intent = new Intent(SettingsActivity.this, OTPActivity.class);
        intent.putExtra("call_from", "settings");
        intent.putExtra("permission", true);
        intent.putExtra("isInternet", true);
        intent.putExtra("skipped", false);
        startActivity(intent);
    }

    public AlertDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        // The editor is kept in a field for later writes; nothing in this class commits it.
        prefsEditor = prefs.edit();
        gender = prefs.getString("gender", "male");
        // skipped defaults to true, so when nothing is stored and there is no mobile number, the
        // verify prompt below is shown.
        boolean skipped = prefs.getBoolean("skipped", true);
        mobileNumber = prefs.getString("mobile_number", "");
        RelativeLayout aboutView = findViewById(R.id.rv_about_us);
        RelativeLayout feedBackView = findViewById(R.id.rv_feedback);
        RelativeLayout saveView = findViewById(R.id.rv_saved_locations);
        RelativeLayout languageView = findViewById(R.id.rv_language);
        RelativeLayout profileView = findViewById(R.id.rv_profile);
        FloatingActionButton shareView = findViewById(R.id.fab_share);
        TextView appVersionView = findViewById(R.id.tv_app_version);
        TextView nameTextView = findViewById(R.id.tv_name);
        ImageView backButton = findViewById(R.id.iv_back);
        appVersionView.setText(getResources().getString(R.string.app_version, "1.10.20.4", Integer.valueOf(164)));
        menuButton = findViewById(R.id.img_three_dots);
        languageView.setOnClickListener(new SettingsClickListener(this, 0));
        saveView.setOnClickListener(new SettingsClickListener(this, 2));
        aboutView.setOnClickListener(new SettingsClickListener(this, 3));
        feedBackView.setOnClickListener(new SettingsClickListener(this, 4));
        // Both conditions are needed: a saved number shows the change-name label even when skipped
        // is true.
        if (skipped && mobileNumber.equalsIgnoreCase("")) {
            nameTextView.setText(getResources().getString(R.string.verify_mobile_number));
        } else {
            nameTextView.setText(getResources().getString(R.string.change_name));
        }
        profileView.setOnClickListener(new SettingsClickListener(this, 5));
        backButton.setOnClickListener(new SettingsClickListener(this, 6));
        menuButton.setOnClickListener(new SettingsClickListener(this, 7));
        ImageView instaView = findViewById(R.id.iv_instagram);
        ImageView youtubeView = findViewById(R.id.iv_youtube);
        ImageView telegramView = findViewById(R.id.iv_telegram);
        ImageView shareImageView = findViewById(R.id.iv_share);
        instaView.setOnClickListener(new SettingsClickListener(this, 8));
        youtubeView.setOnClickListener(new SettingsClickListener(this, 9));
        telegramView.setOnClickListener(new SettingsClickListener(this, 10));
        // The share icon uses mode 1, which is not used by any other view in this method.
        shareImageView.setOnClickListener(new SettingsClickListener(this, 1));

    }

}
