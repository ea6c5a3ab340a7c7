/*
 * Fifteen-second countdown for ValueActivity. Its ticks do nothing, and when it finishes it
 * dismisses the progress dialog and shows an error toast. Cancelling it before 15 seconds pass
 * prevents both.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.ValueActivity;

public final class ValueTimeoutTimer extends CountDownTimer {
    private final ValueActivity activity;

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    public ValueTimeoutTimer(ValueActivity valueActivity) {
        // The countdown runs 15000 ms in total with a tick every 1000 ms.
        super(15000, 1000);
        this.activity = valueActivity;
    }

    @Override
    public final void onFinish() {
        ValueActivity valueActivity = this.activity;
        Dialog dialog = valueActivity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(valueActivity, valueActivity.getResources().getString(R.string.some_error_occurred), 0).show();
    }
}
