/*
 * Counts down 15 seconds and, when it runs out, reports a load failure to the pass form screen.
 * Kind 1 means the payment page and only shows an error. Any other kind means the form, and also
 * closes the progress dialog and the activity.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.PassFormActivity;

/**
 * Fallback timer: reports a loading failure if the pass form or payment page did not load in time.
 */
public final class PassFormTimer extends CountDownTimer {

    public final PassFormActivity activity;
    public final int kind;

    public PassFormTimer(PassFormActivity activity, int kind) {
        // 15000 ms total with a 1000 ms tick; onFinish fires only if the timer is not cancelled
        // before then.
        super(15000L, 1000L);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFinish() {
        // Any kind other than 1 is treated as the form case.
        if (this.kind != 1) {
            Dialog dialog = this.activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(this.activity, "Unable to load form. Please try again in some time.", Toast.LENGTH_SHORT).show();
            // Finishing the activity ends the form flow after the failure is shown.
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.error_in_loading_payment), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onTick(long j) {
    }
}
