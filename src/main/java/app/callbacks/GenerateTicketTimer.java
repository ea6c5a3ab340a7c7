/*
 * Gives ticket generation 15 seconds: if the timer runs out, it dismisses the activity's progress
 * dialog when one exists, shows a generic error toast and leaves the screen. Ticks do nothing.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity;

public final class GenerateTicketTimer extends CountDownTimer {
    public final GenerateTicketActivity activity;

    public GenerateTicketTimer(GenerateTicketActivity generateTicketActivity) {
        // 15000 ms in total, checked every 1000 ms; onFinish fires once at the end unless the
        // timer is cancelled first.
        super(15000, 1000);
        this.activity = generateTicketActivity;
    }

    @Override
    public final void onFinish() {
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.some_error_occurred), 0).show();
        this.activity.onBackPressed();
    }

    @Override
    public final void onTick(long j) {
    }
}
