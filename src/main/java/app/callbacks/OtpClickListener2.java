package app.callbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.paytm.pgsdk.R;
import com.truecaller.android.sdk.TruecallerSDK;

import app.api.AuthApi;
import app.api.AuthCallback;
import app.schedule.ServiceDispatcher;
import app.transit.dao.ViewModelFactory;
import crash.CrashReporter;
import in.norlatix.transit.activities.OTPActivity;
import maps.MapsInitializer;
import otp.OtpResultCallback;
import transit.viewmodel.StopsViewModel;
import utils.LiveDataUtils;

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
                FirebaseAnalytics firebaseAnalytics = MapsInitializer.analytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("Truecaller_login", eventBundle);
                }
                try {
                    TruecallerSDK.getInstance().getUserProfile(oTPActivity);
                    return;
                } catch (Exception e) {
                    Toast.makeText(oTPActivity, "Some error occurred", Toast.LENGTH_SHORT).show();
                    CrashReporter.getInstance().recordException(new Exception("Firebase exception " + e.toString()));
                    return;
                }

            case 1:
                int num = OTPActivity.DEFAULT_CODE;
                Bundle bundle = new Bundle();
                bundle.putString("login", "");
                FirebaseAnalytics firebaseAnalytics2 = MapsInitializer.analytics;
                if (firebaseAnalytics2 != null) {
                    firebaseAnalytics2.logEvent("OTP_login", bundle);
                }
                String name = LiveDataUtils.textOf(oTPActivity.nameInput);
                String mobile_number = LiveDataUtils.textOf(oTPActivity.numberInput);
                long j = -1;
                if (mobile_number.length() != 10) {
                    Toast.makeText(oTPActivity, "Please enter correct number", Toast.LENGTH_SHORT).show();
                } else {
                    j = Long.parseLong(oTPActivity.numberInput.getText().toString().trim());
                }
                if (j != -1) {
                    oTPActivity.sendButton.setEnabled(false);
                    oTPActivity.truecallerLayout.setEnabled(false);
                    oTPActivity.sendButton.setClickable(false);
                    oTPActivity.truecallerLayout.setClickable(false);
                    oTPActivity.sendButton.setBackgroundColor(oTPActivity.getResources().getColor(R.color.gray_686868));
                    oTPActivity.truecallerLayout.setBackgroundColor(oTPActivity.getResources().getColor(R.color.gray_686868));
                    ServiceDispatcher stopsRepository = ((StopsViewModel) new ViewModelFactory(oTPActivity).get(StopsViewModel.class)).repository;
                    MutableLiveData mutableLiveData = LiveDataUtils.newLiveData(stopsRepository);
                    ((AuthApi) stopsRepository.target).createAccount(j).enqueue(new AuthCallback(mutableLiveData, 0));
                    mutableLiveData.observe(oTPActivity, new OtpResultCallback(oTPActivity, mobile_number, name, 7));
                    return;
                }
                Toast.makeText(oTPActivity, "Please enter correct number", Toast.LENGTH_SHORT).show();
                return;

            default:
                int i4 = OTPActivity.DEFAULT_CODE;
                oTPActivity.prefsEditor.putBoolean("skipped", true);
                oTPActivity.prefsEditor.apply();
                TruecallerSDK.clear();
                oTPActivity.openMainActivity();
                break;
        }
    }
}
