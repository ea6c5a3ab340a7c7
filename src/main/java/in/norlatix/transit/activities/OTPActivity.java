/*
 * Shows the phone-number sign-in screen and first decides whether it is needed at all. onCreate
 * reads the shared preferences and launch extras, and goes straight to NewMainActivity when the
 * user has skipped before or both stored signature values are non-empty. Otherwise it wires the
 * input views and builds a Truecaller SDK scope whose verification callback is
 * iVerificationCallback. It shows the Truecaller row only when the SDK reports itself usable.
 * openMainActivity and openVerifyOtp hand the collected state to the next screen, onActivityResult
 * relays request 100 back to the SDK, and onDestroy clears it.
 */
package in.norlatix.transit.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import analytics.AnalyticsHolder;

import in.norlatix.transit.R;

import app.schedule.ServiceDispatcher;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.callbacks.ActionRunnable2;
import app.callbacks.OtpClickListener2;

public class OTPActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public SharedPreferences.Editor sharedPrefsEditor;
    public String mNumber, mName;
    public int mExpiry;
    public EditText etInputNumber, etInputName;
    public TruecallerSdkScope sdkScope;
    public Button btnSend;
    /**
     * Sent as the "truecaller" extra in openVerifyOtp; nothing in this class assigns it, so it
     * stays false unless it is set from outside.
     */
    public boolean isTruecallerUsable;
    public Bundle bundle;
    public Boolean permission;
    public Boolean isInternet;
    /**
     * Caller context from the "call_from" extra, empty when absent. It hides the skip row for
     * "directions", allows the automatic Truecaller prompt only when empty, and decides whether
     * openVerifyOtp finishes this screen.
     */
    public String callFrom;
    public RelativeLayout mRlTruecaller;

    /**
     * Passed to the SDK scope builder as the verification callback, so SDK results arrive through
     * this dispatcher holding this activity.
     */
    public final ServiceDispatcher iVerificationCallback = new ServiceDispatcher((Object) this, 6);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Fills the shared static analytics holder only when no earlier screen has already done
        // so.
        if (AnalyticsHolder.analytics == null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(OTPActivity.this);
            AnalyticsHolder.analytics = firebaseAnalytics;
        }

        SharedPreferences mPrefs = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        sharedPrefsEditor = mPrefs.edit();
        String signature = mPrefs.getString("SIGNATURE", "");
        String keySignature = mPrefs.getString("SIGNATURE_KEY", "");
        // The stored flag is only the default; an "skipped" extra in the launch bundle overrides
        // it when extras exist.
        boolean isSkipped = mPrefs.getBoolean("skipped", false);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            permission = bundle.getBoolean("permission", Boolean.FALSE);
            isInternet = bundle.getBoolean("isInternet", Boolean.FALSE);
            isSkipped = bundle.getBoolean("skipped", isSkipped);
            callFrom = bundle.getString("call_from", "");
        } else {
            permission = Boolean.FALSE;
            isInternet = Boolean.FALSE;
            callFrom = "";
        }

        // Example: signature "a" with an empty key falls through and shows the form, while two
        // non-empty values skip it. The return stops view setup on an activity that is already
        // finishing.
        if (isSkipped || (!signature.equalsIgnoreCase("") && !keySignature.equalsIgnoreCase(""))) {
            openMainActivity();
            finish();
            return;
        }


        ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        btnSend = (Button) findViewById(R.id.btn_send);
        mRlTruecaller = (RelativeLayout) findViewById(R.id.rl_truecaller);
        TextView tvSkip = (TextView) findViewById(R.id.tv_skip);
        TextView textView4 = (TextView) findViewById(R.id.tv_4);
        etInputNumber = (EditText) findViewById(R.id.edit_number);
        etInputName = (EditText) findViewById(R.id.edit_name);

        //when opened from directions, don't show skip button
        if (callFrom.equalsIgnoreCase("directions")) {
            tvSkip.setVisibility(View.GONE);
        }

        // The numeric consent, title, footer and SDK options are passed to the builder as they
        // are.
        sdkScope = new TruecallerSdkScope.Builder(OTPActivity.this, iVerificationCallback)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1)
                .sdkOptions(32)
                .build();

        mRlTruecaller.setOnClickListener(new OtpClickListener2(this, 0));


        // Any exception thrown during SDK init or the usability check is wrapped with a message,
        // sent to Crashlytics, the SDK is cleared, and the main screen is opened instead.
        try {
            TruecallerSDK.init(sdkScope);
            if (TruecallerSDK.getInstance() != null) {
                if (TruecallerSDK.getInstance().isUsable()) {
                    mRlTruecaller.setVisibility(View.VISIBLE);
                    // The automatic prompt is posted 100 ms later, and only when the screen was
                    // opened without a caller context.
                    if (callFrom.equalsIgnoreCase("")) {
                        new Handler().postDelayed(new ActionRunnable2(OTPActivity.this, 2), 100);
                    }
                } else {
                    // When the SDK is not usable, both the Truecaller row and the tv_4 label are
                    // hidden, leaving only manual entry.
                    textView4.setVisibility(View.GONE);
                    mRlTruecaller.setVisibility(View.GONE);
                }
            } else {
                TruecallerSDK.init(sdkScope);
            }

        } catch (Exception e) {
            Exception ex = new Exception("Firebase exception " + e);
            FirebaseCrashlytics.getInstance().recordException(ex);
            e.printStackTrace();
            TruecallerSDK.clear();
            openMainActivity();
        }

        btnSend.setOnClickListener(new OtpClickListener2(this, 1));

        tvSkip.setOnClickListener(new OtpClickListener2(this, 2));

        // Prefills the name field from the "name" value saved earlier in the same preferences
        // file.
        etInputName.setText(mPrefs.getString("name", ""));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with TruecallerSDK.init in onCreate, so the SDK is released whenever this screen
        // is destroyed.
        TruecallerSDK.clear();
    }


    /**
     * Reuses the incoming bundle after clearing it, so only permission and isInternet are
     * forwarded. This method does not finish the activity itself; onCreate calls finish after it.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(OTPActivity.this, NewMainActivity.class);
        if (bundle != null) {
            bundle.clear();
        } else {
            bundle = new Bundle();
        }
        bundle.putBoolean("permission", permission);
        bundle.putBoolean("isInternet", isInternet);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Keeps the arguments in fields, then forwards them with the caller context to
     * VerifyOTPActivity; permissionGranted is always sent as true.
     */
    public final void openVerifyOtp(int expiry, String number, String name) {
        mNumber = number;
        mName = name;
        mExpiry = expiry;
        Intent intent = new Intent(OTPActivity.this, VerifyOTPActivity.class);
        intent.putExtra("number", mNumber);
        intent.putExtra("name", mName);
        intent.putExtra("expiry", mExpiry);
        intent.putExtra("truecaller", isTruecallerUsable);
        intent.putExtra("call_from", callFrom);
        intent.putExtra("permissionGranted", true);
        startActivity(intent);

        // For any other caller context this screen stays on the back stack beneath the
        // verification screen.
        if (callFrom.equalsIgnoreCase("payment") || callFrom.equalsIgnoreCase("settings") || callFrom.equalsIgnoreCase("directions")) {
            this.finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handed to the SDK, and only while it reports itself usable.
        if (requestCode == 100) {
            if (TruecallerSDK.getInstance().isUsable()) {
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
            }
        }

    }
}
