package app.callbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.AppAnalytics;
import app.api.AuthApi;
import app.api.AuthCallback;
import app.livedata.LiveDataUtils;
import app.schedule.ServiceDispatcher;
import app.transit.dao.ViewModelFactory;
import app.viewmodel.VerifyViewModel;

import in.norlatix.transit.activities.VerifyOTPActivity;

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
                    FirebaseAnalytics analytics = AppAnalytics.firebaseAnalytics;
                    if (analytics != null) {
                        analytics.a.zza("resend_otp", bundle);
                    }
                    VerifyViewModel model = (VerifyViewModel) new ViewModelFactory(activity).get(VerifyViewModel.class);
                    long number = -1;
                    try {
                        number = Long.parseLong(activity.mobileNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (number != -1) {
                        ServiceDispatcher repository = model.repository;
                        MutableLiveData liveData = LiveDataUtils.toLiveData(repository);
                        ((AuthApi) repository.api).createAccount(number).enqueue(new AuthCallback(liveData, 0));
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
