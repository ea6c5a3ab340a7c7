/*
 * Counts down in one-second ticks for PaymentPWAActivity, with the behaviour chosen by mode. Mode
 * 0 is the payment session timer. Each tick shows the remaining time and sends the user home once
 * the session's end has passed, and finishing also sends the user home. Any other mode acts only
 * on finish: it dismisses the loading dialog, shows an error toast, records an exception in
 * Crashlytics and closes the activity.
 */
package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ticket.ProgressDialogHelper;
import in.norlatix.transit.activities.PaymentPWAActivity;

import java.util.Date;

public final class PaymentCountDownTimer extends CountDownTimer {
    public final int mode;
    public final PaymentPWAActivity activity;

    public PaymentCountDownTimer(PaymentPWAActivity paymentPWAActivity, long millisInFuture, int mode) {
        // The tick interval is fixed at 1000 ms, and millisInFuture sets the total length of the
        // countdown.
        super(millisInFuture, 1000L);
        this.mode = mode;
        this.activity = paymentPWAActivity;
    }

    @Override
    public final void onFinish() {
        int mode = this.mode;
        PaymentPWAActivity paymentPWAActivity = this.activity;
        switch (mode) {
            case 0:
                PaymentPWAActivity.redirectToHome(paymentPWAActivity);
                return;
            default:
                ProgressDialogHelper progressDialogHelper = PaymentPWAActivity.loadingDialog;
                if (progressDialogHelper != null && progressDialogHelper.isShowing()) {
                    PaymentPWAActivity.loadingDialog.dismiss();
                }
                Toast.makeText(paymentPWAActivity, "Unable to fetch details due to some error. Please try again in some time.", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log("recording onFinish Timer exception.");
                FirebaseCrashlytics.getInstance().recordException(new Exception("onFinish Timer exception."));
                paymentPWAActivity.finish();
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                // Example: 125000 ms left gives 125 s, shown as "Pay within 02:05". Partial
                // seconds are dropped by the integer division.
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                String str = String.format("%02d:%02d", minutes, seconds);
                PaymentPWAActivity paymentPWAActivity = this.activity;
                paymentPWAActivity.sessionTimeView.setVisibility(View.VISIBLE);
                paymentPWAActivity.sessionTimeView.setText("Pay within " + str);
                // This wall-clock check ends the session as soon as sessionStartTime plus
                // sessionExpirationTime is earlier than now, even if the timer still has time
                // left.
                boolean stillValid = paymentPWAActivity.sessionStartTime + paymentPWAActivity.sessionExpirationTime >= new Date().getTime();
                if (!stillValid) {
                    PaymentPWAActivity.redirectToHome(paymentPWAActivity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
