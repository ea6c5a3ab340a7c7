// Stand-in for the Paytm All-in-One SDK (appinvokesdk) class of the same name: a billing stand-in.
// No Paytm app or checkout server is here, so a transaction is answered as the checkout would
// answer an unpaid one (STATUS TXN_FAILURE). Only a run's own call to approveNextTransaction makes
// the next transaction paid (STATUS TXN_SUCCESS with a transaction id).
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class TransactionManager {
    private static final AtomicBoolean APPROVE_NEXT = new AtomicBoolean();
    private static final AtomicLong TXN_IDS = new AtomicLong(20240000000001L);
    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;
    private String showPaymentUrl;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /** Stand-in hook: the next transaction started is paid. */
    public static void approveNextTransaction() {
        APPROVE_NEXT.set(true);
    }

    public void setShowPaymentUrl(String url) {
        showPaymentUrl = url;
    }

    public void startTransaction(Activity activity, int requestCode) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.orderId);
        response.putString("MID", order.mid);
        response.putString("TXNAMOUNT", order.amount);
        response.putString("CURRENCY", "INR");
        if (APPROVE_NEXT.getAndSet(false)) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", String.valueOf(TXN_IDS.getAndIncrement()));
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
            response.putString("PAYMENTMODE", "UPI");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "Your payment has been declined by your bank.");
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
