/*
 * Receives the payment SDK's transaction callbacks for the payment activity. Each error, cancel
 * and back-press callback shows the same payment-failed toast and changes no state.
 * onTransactionResponse copies the transaction id, time, mode and status from the response bundle
 * into the activity. It then routes by status and by callFrom: ticket purchases go to
 * onPaymentSuccess, while other callers mark a wallet payment as pending and call
 * payWithWallet(true).
 */
package app.callbacks;

import android.os.Bundle;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.PaymentActivity;

public final class PaymentResultListener implements PaytmPaymentTransactionCallback {
    public final PaymentActivity paymentActivity;

    public PaymentResultListener(PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    public final void networkNotAvailable() {
        Toast.makeText(paymentActivity, paymentActivity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void clientAuthenticationFailed(String inErrorMessage) {
        Toast.makeText(paymentActivity, paymentActivity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void someUIErrorOccurred(String inErrorMessage) {
        Toast.makeText(paymentActivity, paymentActivity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onTransactionResponse(Bundle bundle) {
        // Marks the result as coming from the web flow before anything is parsed.
        paymentActivity.paymentMode = "WEB";
        // If reading the bundle throws, for example on a null bundle, transactionId becomes empty
        // while time and mode keep their earlier values.
        try {
            paymentActivity.transactionId = bundle.getString("TXNID");
            paymentActivity.transactionTime = bundle.getString("TXNDATE");
            paymentActivity.transactionMode = bundle.getString("PAYMENTMODE");
        } catch (Exception e) {
            paymentActivity.transactionId = "";
        }

        // A missing TXNID key yields null from getString, and null is replaced with "-1".
        if (paymentActivity.transactionId == null) {
            paymentActivity.transactionId = "-1";
        }

        try {
            // String.valueOf turns a missing STATUS into the text "null", which counts as a
            // failure below. Only an exception yields an empty status.
            paymentActivity.transactionStatus = String.valueOf(bundle.get("STATUS"));
        } catch (Exception e) {
            paymentActivity.transactionStatus = "";
        }
        String.format("%s for booking id %s and device id %s is %s using web", "Transaction status", paymentActivity.bookingId, paymentActivity.deviceId, paymentActivity.transactionStatus);
        // Failure is any status other than TXN_SUCCESS, PENDING or empty, compared ignoring case.
        // For example, "TXN_FAILURE" shows the toast, while "pending" or an exception-emptied
        // status continues as success.
        if (!paymentActivity.transactionStatus.equalsIgnoreCase("TXN_SUCCESS") && !paymentActivity.transactionStatus.equalsIgnoreCase("") && !paymentActivity.transactionStatus.equalsIgnoreCase("PENDING")) {
            Toast.makeText(paymentActivity, "Transaction failed. Please try again.", Toast.LENGTH_SHORT).show();
        } else if (paymentActivity.callFrom.equalsIgnoreCase("ticket")) {
            paymentActivity.onPaymentSuccess(paymentActivity.transactionId, paymentActivity.transactionTime, paymentActivity.transactionMode, paymentActivity.paymentMode);
        } else {
            paymentActivity.walletPaymentPending = true;
            paymentActivity.payWithWallet(true);
        }
    }

    @Override
    public final void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Toast.makeText(paymentActivity, paymentActivity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Toast.makeText(paymentActivity, paymentActivity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onErrorProceed(String inErrorMessage) {
        Toast.makeText(paymentActivity, paymentActivity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBackPressedCancelTransaction() {
        Toast.makeText(paymentActivity, paymentActivity.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
    }
}
