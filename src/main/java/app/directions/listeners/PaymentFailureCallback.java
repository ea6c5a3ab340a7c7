/*
 * Reports a failed gateway payment back to the user on the payment screen. Network errors,
 * cancellations, payment errors, failures and timeouts each show the same short payment_failed
 * toast. A successful payment does nothing here.
 */
package app.directions.listeners;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsPaymentActivity;

import app.schedule.PaymentStatusListener;

/**
 * This listener is handed to the payment request task on the gateway path.
 */
public final class PaymentFailureCallback implements PaymentStatusListener {
    /**
     * The activity is used only to look up the string resource and as the context for each toast.
     */
    public final DirectionsPaymentActivity activity;

    public PaymentFailureCallback(DirectionsPaymentActivity directionsPaymentActivity) {
        this.activity = directionsPaymentActivity;
    }

    /**
     * The same toast appears whichever failure is reported, so the user cannot tell a network
     * error from a decline.
     */
    @Override
    public final void onNetworkError() {
        DirectionsPaymentActivity directionsPaymentActivity;
        Resources resources;
        directionsPaymentActivity = this.activity;
        resources = directionsPaymentActivity.getResources();
        Toast.makeText(directionsPaymentActivity, resources.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPaymentCancelled() {
        DirectionsPaymentActivity directionsPaymentActivity;
        Resources resources;
        directionsPaymentActivity = this.activity;
        resources = directionsPaymentActivity.getResources();
        Toast.makeText(directionsPaymentActivity, resources.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPaymentError() {
        DirectionsPaymentActivity directionsPaymentActivity;
        Resources resources;
        directionsPaymentActivity = this.activity;
        resources = directionsPaymentActivity.getResources();
        Toast.makeText(directionsPaymentActivity, resources.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPaymentFailed() {
        DirectionsPaymentActivity directionsPaymentActivity;
        Resources resources;
        directionsPaymentActivity = this.activity;
        resources = directionsPaymentActivity.getResources();
        Toast.makeText(directionsPaymentActivity, resources.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so this listener adds nothing when a payment succeeds.
     */
    @Override
    public final void onPaymentSuccess(Bundle bundle) {
    }

    @Override
    public final void onPaymentTimeout() {
        DirectionsPaymentActivity directionsPaymentActivity;
        Resources resources;
        directionsPaymentActivity = this.activity;
        resources = directionsPaymentActivity.getResources();
        Toast.makeText(directionsPaymentActivity, resources.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }
}
