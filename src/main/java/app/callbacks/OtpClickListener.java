/*
 * Handles two buttons on the OTP screen, chosen by mode: 0 resends the OTP and any other value
 * goes back. A resend runs only while resendEnabled is true. It logs an analytics event, parses
 * the stored mobile number and calls createAccount on the auth service through the view model's
 * dispatcher. It then observes the result with VerifyResponseCallback mode 1, which starts a new
 * resend timer on success.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.api.AuthApi;
import app.api.AuthCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

import in.norlatix.transit.activities.VerifyOTPActivity;
import transit.viewmodel.StopsViewModel;

public final class OtpClickListener implements View.OnClickListener {
    public final int mode;

    public final VerifyOTPActivity otpActivity;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VerifyOTPActivity activity = this.otpActivity;
                if (activity.resendEnabled) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login", "resend_otp");
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
                    if (analytics != null) {
                        analytics.logEvent("resend_otp", bundle);
                    }
                    StopsViewModel model = new ViewModelProvider(activity).get(StopsViewModel.class);
                    // -1 marks an unparseable number, and a parse failure is only logged. The
                    // input "-1" is therefore rejected too.
                    long number = -1;
                    try {
                        number = Long.parseLong(activity.mobileNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (number != -1) {
                        ServiceDispatcher repository = model.repository;
                        // The same LiveData instance is filled by AuthCallback and read by the
                        // observer added below.
                        MutableLiveData liveData = LiveDataUtils.toLiveData(repository);
                        ((AuthApi) repository.service).createAccount(number).enqueue(new AuthCallback(liveData, 0));
                        // The observer is tied to the activity's lifecycle, and each accepted tap
                        // adds another one.
                        liveData.observe(activity, new VerifyResponseCallback(activity, 1));
                    } else {
                        Toast.makeText(activity, "Wrong number. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            default:
                this.otpActivity.onBackPressed();
                return;
        }
    }

    public OtpClickListener(VerifyOTPActivity verifyOTPActivity, int mode) {
        this.mode = mode;
        this.otpActivity = verifyOTPActivity;
    }
}
