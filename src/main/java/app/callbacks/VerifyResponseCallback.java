/*
 * Observes the OTP screen's server responses, chosen by mode: 0 is OTP verification, 1 is sending
 * or resending the OTP, and any other value is wallet activation. On verification success it logs
 * an analytics event, stores the signature and calls saveSignatureAndContinue. When
 * showWalletOption is set, it also sends updateUser through the view model's dispatcher and
 * observes that result with mode 2 of this same class. A send success starts a fresh
 * ResendOtpTimer, and activation writes is_active to preferences and then finishes the activity.
 */
package app.callbacks;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.api.WalletApi;
import app.api.WalletResponseCallback;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;

import in.norlatix.transit.activities.VerifyOTPActivity;
import in.norlatix.transit.models.auth.CreateResponse;
import in.norlatix.transit.models.auth.VerifyResponse;
import in.norlatix.transit.models.wallet.UserInfoRequest;
import in.norlatix.transit.models.wallet.UserInfoResponse;

public final class VerifyResponseCallback implements Observer {
    public final VerifyOTPActivity otpActivity;

    public final int mode;

    public VerifyResponseCallback(VerifyOTPActivity verifyOTPActivity, int mode) {
        this.mode = mode;
        this.otpActivity = verifyOTPActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0: {
                VerifyOTPActivity activity = otpActivity;
                VerifyResponse response = (VerifyResponse) obj;
                // The resend timer stops on every verification result: success, failure or null.
                activity.stopResendTimer();
                String description;
                if (response != null) {
                    if (response.getMessage().equalsIgnoreCase("Success")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("login", "otp_verified");
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
                        if (analytics != null) {
                            analytics.logEvent("otp_verified", bundle);
                        }
                        // signatureInput is assigned before saveSignatureAndContinue runs.
                        activity.signatureInput = response.getLong_signature();
                        Toast.makeText(activity, response.getDescription(), Toast.LENGTH_SHORT).show();
                        activity.saveSignatureAndContinue();
                        // Wallet activation starts after saveSignatureAndContinue, and its result
                        // arrives later through mode 2.
                        if (activity.showWalletOption) {
                            UserInfoRequest userInfoRequest = new UserInfoRequest(activity.mobileNumber, true);
                            ServiceDispatcher repository = activity.zoneViewModel.repository;
                            MutableLiveData liveData = LiveDataUtils.toLiveData(repository);
                            ((WalletApi) repository.service).updateUser(userInfoRequest).enqueue(new WalletResponseCallback(liveData, 0));
                            liveData.observe(activity, new VerifyResponseCallback(activity, 2));
                        }
                        return;
                    }
                    // On a non-success reply, the server's own description becomes the toast.
                    description = response.getDescription();
                } else {
                    description = "OTP verification failed.";
                }
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                VerifyOTPActivity activity = otpActivity;
                CreateResponse createResponse = (CreateResponse) obj;
                if (createResponse != null) {
                    if (createResponse.getMessage().equalsIgnoreCase("Success")) {
                        Toast.makeText(activity, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                        // A new timer object replaces the field each time, and the previous one is
                        // not stopped here.
                        activity.resendTimer = new ResendOtpTimer(activity);
                        activity.resendTimer.start();
                        return;
                    }
                    Toast.makeText(activity, createResponse.getDescription(), Toast.LENGTH_SHORT).show();
                    activity.stopResendTimer();
                    return;
                }
                // A null reply does nothing: no toast and no timer change.
                return;
            }
            default: {
                VerifyOTPActivity activity = otpActivity;
                UserInfoResponse data = (UserInfoResponse) obj;
                if (data != null) {
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        // is_active is written only on success, and apply saves it asynchronously.
                        activity.editor.putBoolean("is_active", true);
                        activity.editor.apply();
                        Toast.makeText(activity, "Wallet activated successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, data.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Unable to activate wallet.", Toast.LENGTH_SHORT).show();
                }
                // The activity finishes on every path of this mode, including null and failure.
                activity.finish();
                return;
            }
        }
    }
}
