/*
 * Acts as a 15-second timeout for pass generation. The one-second ticks do nothing; on expiry it
 * closes the progress dialog if one exists, shows an error toast and backs out of the activity.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GeneratePassActivity;

public final class GeneratePassTimer extends CountDownTimer {
    public final GeneratePassActivity passActivity;

    @Override
    public final void onFinish() {
        Dialog dialog = this.passActivity.progressDialog;
        // The dialog may never have been created, hence the null check.
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(this.passActivity, this.passActivity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        this.passActivity.onBackPressed();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    public GeneratePassTimer(GeneratePassActivity generatePassActivity) {
        super(15000, 1000L);
        this.passActivity = generatePassActivity;
    }
}
