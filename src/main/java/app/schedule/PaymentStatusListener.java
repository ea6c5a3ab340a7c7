/*
 * Callbacks that PaymentRequestTask uses to report a checkout outcome; only the success callback
 * carries the gateway's response bundle.
 */
package app.schedule;

import android.os.Bundle;

/**
 * Outcome of a hosted payment-page request.
 */
public interface PaymentStatusListener {
    void onNetworkError();

    void onPaymentCancelled();

    void onPaymentError();

    void onPaymentFailed();

    void onPaymentSuccess(Bundle bundle);

    void onPaymentTimeout();
}
