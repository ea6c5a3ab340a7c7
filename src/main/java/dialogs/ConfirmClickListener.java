package dialogs;

import android.content.DialogInterface;

import in.norlatix.transit.activities.PaymentPWAActivity;

/**
 * "Yes" of the cancel-transaction dialog: the payment screen closes as a plain back press.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final PaymentPWAActivity activity;
    public final int kind;

    public ConfirmClickListener(PaymentPWAActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishOnBack = true;
        activity.onBackPressed();
    }
}
