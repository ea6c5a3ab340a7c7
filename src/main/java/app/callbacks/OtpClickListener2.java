/*
 * Click handler for the login screen, with three actions chosen by kind. Kind 0 logs an analytics
 * event and asks the Truecaller SDK for the user's profile. Kind 1 validates a ten-digit mobile
 * number and calls createAccount on the auth API. Any other kind records that login was skipped
 * and opens the main screen. In kind 1, both login buttons stay disabled while the request is
 * pending, and a LiveData observer either opens the verification screen or makes them tappable
 * again.
 */
package app.callbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.truecaller.android.sdk.TruecallerSDK;

import app.api.AuthApi;
import app.api.AuthCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.OTPActivity;
import in.norlatix.transit.models.auth.CreateResponse;
import transit.viewmodel.StopsViewModel;

public final class OtpClickListener2 implements View.OnClickListener {
    public final int kind;
    public final OTPActivity activity;

    public OtpClickListener2(OTPActivity oTPActivity, int kind) {
        this.kind = kind;
        this.activity = oTPActivity;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.kind;
        OTPActivity oTPActivity = this.activity;
        switch (i2) {
            case 0:
                int num2 = OTPActivity.DEFAULT_CODE;
                Bundle eventBundle = new Bundle();
                eventBundle.putString("login", "truecaller");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(oTPActivity);
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("Truecaller_login", eventBundle);
                }
                // Any exception from the SDK call becomes a generic toast and is recorded in
                // Crashlytics, wrapped with its text.
                try {
                    TruecallerSDK.getInstance().getUserProfile(oTPActivity);
                    return;
                } catch (Exception e) {
                    Toast.makeText(oTPActivity, "Some error occurred", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Firebase exception " + e.toString()));
                    return;
                }

            case 1:
                int num = OTPActivity.DEFAULT_CODE;
                Bundle bundle = new Bundle();
                bundle.putString("login", "");
                FirebaseAnalytics firebaseAnalytics2 = FirebaseAnalytics.getInstance(oTPActivity);
                if (firebaseAnalytics2 != null) {
                    firebaseAnalytics2.logEvent("OTP_login", bundle);
                }
                String name = LiveDataUtils.textOf(oTPActivity.etInputName);
                String mobile_number = LiveDataUtils.textOf(oTPActivity.etInputNumber);
                // -1 marks an invalid number. A valid one is exactly 10 characters, all digits:
                // "9876543210" passes, while "98765 4321" fails the digit check.
                long j = -1;
                if (mobile_number.length() != 10 || !TextUtils.isDigitsOnly(mobile_number)) {
                    Toast.makeText(oTPActivity, "Please enter correct number", Toast.LENGTH_SHORT).show();
                } else {
                    // Ten digits fit well within a long, so parsing cannot overflow here.
                    j = Long.parseLong(oTPActivity.etInputNumber.getText().toString().trim());
                }
                if (j != -1) {
                    // Both buttons are disabled and greyed so another tap cannot send a second
                    // request while this one is pending.
                    oTPActivity.btnSend.setEnabled(false);
                    oTPActivity.mRlTruecaller.setEnabled(false);
                    oTPActivity.btnSend.setClickable(false);
                    oTPActivity.mRlTruecaller.setClickable(false);
                    oTPActivity.btnSend.setBackgroundColor(oTPActivity.getResources().getColor(R.color.gray_686868));
                    oTPActivity.mRlTruecaller.setBackgroundColor(oTPActivity.getResources().getColor(R.color.gray_686868));
                    ServiceDispatcher stopsRepository = new ViewModelProvider(oTPActivity).get(StopsViewModel.class).repository;
                    // This LiveData is handed to AuthCallback kind 0 along with the enqueued
                    // createAccount call, and the observer below reads what arrives in it.
                    MutableLiveData mutableLiveData = LiveDataUtils.newLiveData(stopsRepository);
                    ((AuthApi) stopsRepository.service).createAccount(j).enqueue(new AuthCallback(mutableLiveData, 0));
                    // A sent code opens the code screen; otherwise the buttons take taps again.
                    mutableLiveData.observe(oTPActivity, result -> {
                        CreateResponse response = (CreateResponse) result;
                        // The message is compared to "Success" ignoring case. On a match, the
                        // verification screen opens with the number and name; a null response or
                        // any other message shows the description or a generic toast.
                        if (response != null && response.getMessage().equalsIgnoreCase("Success")) {
                            oTPActivity.openVerifyOtp(1, mobile_number, name);
                            return;
                        }
                        oTPActivity.btnSend.setEnabled(true);
                        oTPActivity.mRlTruecaller.setEnabled(true);
                        oTPActivity.btnSend.setClickable(true);
                        oTPActivity.mRlTruecaller.setClickable(true);
                        Toast.makeText(oTPActivity, response != null ? response.getDescription() : "Some error occurred", Toast.LENGTH_SHORT).show();
                    });
                    return;
                }
                Toast.makeText(oTPActivity, "Please enter correct number", Toast.LENGTH_SHORT).show();
                return;

            default:
                int i4 = OTPActivity.DEFAULT_CODE;
                // The skipped flag is written with apply(), and the SDK state is cleared before
                // the main screen opens.
                oTPActivity.sharedPrefsEditor.putBoolean("skipped", true);
                oTPActivity.sharedPrefsEditor.apply();
                TruecallerSDK.clear();
                oTPActivity.openMainActivity();
                break;
        }
    }
}
