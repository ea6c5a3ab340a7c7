/*
 * Shows a gender choice, ticks the row matching the "gender" extra and shows the back button only
 * when a gender was given. Unless the "ch_gen" extra is true, it forwards straight to OTPActivity
 * and finishes, while the listeners are still attached to the finishing screen.
 */
package in.norlatix.transit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import in.norlatix.transit.R;

import app.callbacks.GenderClickListener;

public class GenderActivity extends BaseActivity {
    public SharedPreferences prefs;
    /**
     * Boxed flags filled from the extras, or from fixed defaults when there are none.
     */
    public Boolean genderChanged, isInternetAvailable, permissionGranted;
    public Bundle bundle;
    public String gender;
    public SharedPreferences.Editor editor;
    public ImageView maleTickImage, femaleTickImage;

    public static final int DEFAULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_gender);
        prefs = this.getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            permissionGranted = bundle.getBoolean("permission", false);
            // With extras, a missing "isInternet" reads as false; with no extras at all it
            // defaults to true.
            isInternetAvailable = bundle.getBoolean("isInternet");
            gender = bundle.getString("gender", "");
            genderChanged = bundle.getBoolean("ch_gen", false);
        } else {
            permissionGranted = false;
            isInternetAvailable = true;
            gender = "";
            genderChanged = false;
        }

        Button genderSubmitButton = findViewById(R.id.btn_set_gender);
        RelativeLayout layoutMale = findViewById(R.id.rv_male);
        RelativeLayout layoutFemale = findViewById(R.id.rv_female);
        maleTickImage = findViewById(R.id.iv_tick_male);
        femaleTickImage = findViewById(R.id.iv_tick_female);
        ImageButton backImageButton = findViewById(R.id.ib_back);

        // An unrecognised gender shows the back button with neither row ticked.
        if (gender != null && !gender.equalsIgnoreCase("")) {
            backImageButton.setVisibility(View.VISIBLE);
            if (gender.equalsIgnoreCase("male")) {
                maleTickImage.setVisibility(View.VISIBLE);
            } else if (gender.equalsIgnoreCase("female")) {
                femaleTickImage.setVisibility(View.VISIBLE);
            }
        } else {
            backImageButton.setVisibility(View.GONE);
        }
        // navigateToOtp calls finish, but this onCreate still runs to the end and attaches the
        // listeners.
        if (!genderChanged){
         navigateToOtp();
        }
        backImageButton.setOnClickListener(new GenderClickListener(this, DEFAULT));
        layoutMale.setOnClickListener(new GenderClickListener(this, 1));
        layoutFemale.setOnClickListener(new GenderClickListener(this, 2));
        genderSubmitButton.setOnClickListener(new GenderClickListener(this, 3));
    }

    /**
     * Reuses the incoming bundle, so gender, ch_gen and any other extras pass through to
     * OTPActivity with the two flags overwritten. CLEAR_TOP is added to the intent, and finish
     * removes this screen from the back stack.
     */
    public final void navigateToOtp() {
        Intent sendOtpIntent = new Intent(GenderActivity.this, OTPActivity.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("permission", permissionGranted);
        bundle.putBoolean("isInternet", isInternetAvailable);
        sendOtpIntent.putExtras(bundle);
        sendOtpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(sendOtpIntent);
        finish();
    }


}
