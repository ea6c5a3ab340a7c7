package app.callbacks;

import android.os.Bundle;
import android.widget.Toast;

import app.schedule.PaymentStatusListener;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.WalletPWAActivity;

/**
 * Payment lifecycle callback for {@link WalletPWAActivity}.
 * Every failure path shows the "payment failed" toast.
 */
public final class PaymentFailureCallback implements PaymentStatusListener {

    private final WalletPWAActivity activity;

    public PaymentFailureCallback(WalletPWAActivity activity) {
        this.activity = activity;
    }

    /**
     * A restored payment shows nothing, and the bundle is ignored.
     */
    @Override
    public void onPaymentSuccess(Bundle inResponse) {}

    /**
     * Failed, cancelled, error, network error and timeout all show the same payment_failed string, so
     * the toast does not tell the user which one happened.
     */
    @Override
    public void onPaymentFailed() {
        Toast.makeText(activity, activity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentCancelled() {
        Toast.makeText(activity, activity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError() {
        Toast.makeText(activity, activity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkError() {
        Toast.makeText(activity, activity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentTimeout() {
        Toast.makeText(activity, activity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }
}
