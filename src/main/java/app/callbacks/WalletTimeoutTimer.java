/*
 * A 15-second timer for the wallet screen, with two uses picked by kind. Kind 0 counts down an OTP
 * wait in statusText, then closes the OTP dialog and hides the overlay. Any other kind is a fetch
 * timeout that dismisses the loading dialog, reports an exception to Crashlytics and closes the
 * screen.
 */
package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ticket.ProgressDialogHelper;
import in.norlatix.transit.activities.WalletPWAActivity;

public final class WalletTimeoutTimer extends CountDownTimer {
    public final int kind;

    public final WalletPWAActivity activity;

    public WalletTimeoutTimer(WalletPWAActivity walletPWAActivity, int i) {
        super(15000, 1000);
        this.kind = i;
        this.activity = walletPWAActivity;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                this.activity.otpDialog.dismiss();
                this.activity.overlayLayout.setVisibility(View.GONE);
                return;
            default:
                ProgressDialogHelper progressDialogHelper = WalletPWAActivity.loadingDialog;
                // Only a dialog that exists and is showing gets dismissed.
                if (progressDialogHelper != null && progressDialogHelper.isShowing()) {
                    WalletPWAActivity.loadingDialog.dismiss();
                }
                Toast.makeText(this.activity, "Unable to fetch details due to some error. Please try again in some time.", 0).show();
                FirebaseCrashlytics.getInstance().recordException(new Exception("onFinish Timer exception in wallet."));
                // isActive is cleared before finish, so the flag is already false when the screen
                // closes.
                WalletPWAActivity.isActive = false;
                this.activity.finish();
                return;
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.kind) {
            case 0:
                // Milliseconds become whole seconds: for example, 9800 ms left gives 9, shown as
                // "9 sec". The modulo has no effect under 60 seconds.
                j = (j / 1000) % 60;
                TextView textView = this.activity.statusText;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(j);
                stringBuilder.append(" sec");
                textView.setText(stringBuilder.toString());
                return;
            default:
                return;
        }
    }
}
