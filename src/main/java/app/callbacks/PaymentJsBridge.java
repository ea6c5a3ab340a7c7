/*
 * Exposes payment calls to the web page shown by PaymentPWAActivity: the page reads the installed
 * UPI apps, starts a transaction, shows toasts and reports the result through confirm. Starting a
 * transaction stores the token and shows a loading dialog, then posts the gateway call and its
 * observer to the UI thread. confirm opens the next screen according to the result code.
 */
package app.callbacks;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.api.LiveDataCallback;
import app.onepay.ValidateApi;
import app.schedule.ServiceDispatcher;
import app.ticket.ProgressDialogHelper;
import app.util.LiveDataUtils;
import callbacks.TaskCallback;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.PaymentPWAActivity;
import in.norlatix.transit.onepay.models.InitiateTransactionItem;

import org.json.JSONArray;

public final class PaymentJsBridge {
    public final PaymentPWAActivity activity;
    public final Context context;
    /**
     * Written through the static PaymentPWAActivity.oneDelhiBridge, which need not be this
     * instance.
     */
    public String pendingToken;

    public PaymentJsBridge(PaymentPWAActivity paymentPWAActivity, Context context) {
        this.activity = paymentPWAActivity;
        this.context = context;
    }

    // A bridge method hands the page only primitives and strings, so the list goes as a JSON array.
    @JavascriptInterface
    public String getAllUpiApps() {
        return new JSONArray(this.activity.installedUpiApps).toString();
    }

    @JavascriptInterface
    public void initiateTransaction(String str, int i, int i2, int i3, String token, int i4, String str3) {
        // Data receives i3 before i2, so its argument order differs from this method's parameters.
        InitiateTransactionItem initiateTransactionItem = new InitiateTransactionItem(new InitiateTransactionItem.Data(str, i, i3, i2, i4));
        PaymentPWAActivity.oneDelhiBridge.pendingToken = token;
        String paymentMode;
        // Any non-null str3, even an empty string, selects "others".
        if (str3 == null) {
            paymentMode = "upi";
        } else {
            paymentMode = "others";
        }
        PaymentPWAActivity.loadingDialog = new ProgressDialogHelper(this.activity, this.activity.getResources().getString(R.string.loading_payment_please_wait));
        PaymentPWAActivity.loadingDialog.show();
        // The gateway's answer goes to TaskCallback 13 together with the chosen mode.
        this.activity.runOnUiThread(() -> {
            ServiceDispatcher dispatcher = this.activity.viewModel.dispatcher;
            MutableLiveData liveData = LiveDataUtils.createLiveData(dispatcher);
            ((ValidateApi) dispatcher.service).initiateTransaction(initiateTransactionItem).enqueue(new LiveDataCallback(liveData, 0));
            liveData.observe(this.activity, new TaskCallback(13, this.activity, paymentMode));
        });
    }

    @JavascriptInterface
    public void showToast(String str) {
        Toast.makeText(this.context, str, 0).show();
    }

    @JavascriptInterface
    public void confirm(String str, int i) {
        // Result code 1 opens the confirmation with the stored time and mode, and 3 opens pass
        // generation with the transaction id. Any other code shows an error toast.
        if (i == 1) {
            PaymentPWAActivity paymentPWAActivity = this.activity;
            paymentPWAActivity.openConfirmation("", paymentPWAActivity.transactionTime, this.activity.transactionMode, "SDK");
        } else if (i == 3) {
            PaymentPWAActivity paymentPWAActivity2 = this.activity;
            paymentPWAActivity2.openGeneratePass(paymentPWAActivity2.transactionId, "SDK");
        } else {
            Toast.makeText(this.context, "SDK error", 0).show();
        }
    }
}
