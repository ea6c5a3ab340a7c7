/*
 * Blocks OTP resend for 30 seconds while a label counts down once per second, then re-enables it.
 */
package app.callbacks;

import android.os.CountDownTimer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.VerifyOTPActivity;

public final class ResendOtpTimer extends CountDownTimer {
    public final VerifyOTPActivity activity;

    public ResendOtpTimer(VerifyOTPActivity activity) {
        super(30000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        VerifyOTPActivity activity = this.activity;
        // When the countdown ends, the label turns blue, shows the resend text and resendEnabled
        // becomes true.
        activity.tvResend.setTextColor(activity.getResources().getColor(R.color.pis_blue));
        activity.tvResend.setText(activity.getResources().getString(R.string.resend_new_code));
        activity.resendEnabled = true;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        VerifyOTPActivity activity = this.activity;
        // Only whole seconds are shown, so 29500 ms left reads as 29; resendEnabled is kept false
        // on every tick.
        activity.tvResend.setText(
                activity.getResources().getString(R.string.resend_in, millisUntilFinished / 1000));
        activity.resendEnabled = false;
    }
}
