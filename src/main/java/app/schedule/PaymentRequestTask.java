/*
 * Runs one hosted checkout for an order and reports how it ended. execute builds a
 * TransactionManager around the order and points it at endpointUrl. It then starts the transaction
 * from the given activity, and each callback overridden here forwards to one PaymentStatusListener
 * method. Only a non-null response whose STATUS is "TXN_SUCCESS" counts as success; declined
 * answers, cancellations, page-load errors, lost network and authentication failures each map to
 * their own listener outcome.
 */
package app.schedule;

import android.app.Activity;
import android.os.Bundle;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;

/**
 * Opens the hosted payment page at endpointUrl for one order (result request code 2) and reports
 * the outcome to the listener.
 */
public final class PaymentRequestTask {
    public final PaytmOrder order;
    public final PaymentStatusListener listener;
    /**
     * Must be assigned before execute, which passes it to setShowPaymentUrl; a later change does
     * not affect a transaction already started.
     */
    public String endpointUrl;

    public PaymentRequestTask(PaytmOrder order, PaymentStatusListener listener) {
        this.order = order;
        this.listener = listener;
    }

    public final void execute(Activity activity) {
        TransactionManager manager = new TransactionManager(order, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle response) {
                // The checkout answers declined and approved payments alike; its STATUS tells them apart.
                if (response != null && "TXN_SUCCESS".equals(response.getString("STATUS"))) listener.onPaymentSuccess(response);
                else listener.onPaymentFailed();
            }

            @Override
            public void networkNotAvailable() {
                listener.onNetworkError();
            }

            @Override
            public void onErrorProceed(String message) {
                listener.onPaymentError();
            }

            @Override
            public void clientAuthenticationFailed(String message) {
                // An authentication failure is reported just like a declined payment, so the
                // listener cannot tell the two apart.
                listener.onPaymentFailed();
            }

            @Override
            public void someUIErrorOccurred(String message) {
                listener.onPaymentError();
            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String message, String failingUrl) {
                // A page-load error is surfaced as a timeout, and its error code and failing URL
                // are dropped.
                listener.onPaymentTimeout();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Pressing back and an explicit cancel both end in onPaymentCancelled.
                listener.onPaymentCancelled();
            }

            @Override
            public void onTransactionCancel(String message, Bundle response) {
                listener.onPaymentCancelled();
            }
        });
        manager.setShowPaymentUrl(endpointUrl);
        // The request code 2 is what the activity's result will carry for this checkout.
        manager.startTransaction(activity, 2);
    }
}
