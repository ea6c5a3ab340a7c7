/*
 * Observes the payment-token response and decides how the payment activity continues. It reads
 * activity.startStopIdx as the payment flow and activity.endStopIdx as the option within it. In
 * flow 0, option 1 launches a UPI intent from the deep link and option 0 stores gateway
 * credentials and opens the payment page. Flow 3 stores the callback URL and adds callback headers
 * for UPI or for other methods. Flow 4, handled only in mode 0, stores credentials and starts a
 * wallet payment. Mode 0 dismisses the dialog first and handles a null token; other modes ignore a
 * null token and check the top-level message first.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.PaymentActivity;
import in.norlatix.transit.models.payment.UPIOptions;
import in.norlatix.transit.models.ticket.TxnToken;

public final class PaymentTokenCallback implements Observer {
    public final int mode;
    public final PaymentActivity paymentActivity;
    /**
     * Used only on the UPI paths, to launch the intent or read the package name.
     */
    public final UPIOptions options;

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0: {
                PaymentActivity activity = this.paymentActivity;
                UPIOptions upiOptions = this.options;
                TxnToken token = (TxnToken) obj;
                // This default text is replaced by a server message on the flow-0 and flow-4
                // failure paths.
                String errorMessage = "Fetch payment token failed.";
                // In this mode the dialog closes before any branch, whatever the outcome.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                if (token != null) {
                    // Set as soon as any token arrives, even when the branch later fails.
                    activity.returnedFromPayment = true;
                    int paymentFlow = activity.startStopIdx;
                    // Flow values other than 0, 3 and 4 return silently, with no toast.
                    if (paymentFlow != 0) {
                        if (paymentFlow == 3) {
                            // In flow 3 of this mode, only option 301 takes the UPI header path,
                            // and every other option takes the "others" path.
                            if (activity.endStopIdx == 301) {
                                token.getData().getEncodedPayload();
                                token.getData().getChecksum();
                                token.getData().getEndpoint();
                                activity.callbackUrl = token.getCallback_url();
                                upiOptions.getPackage_name();
                                activity.addCallbackHeaders("upi");
                                return;
                            }
                            token.getData().getEncodedPayload();
                            token.getData().getChecksum();
                            token.getData().getEndpoint();
                            activity.callbackUrl = token.getCallback_url();
                            String callbackUrl = activity.callbackUrl;
                            // An empty callback URL is replaced by a fixed default, while a null
                            // one stays null.
                            if (callbackUrl != null && callbackUrl.equalsIgnoreCase("")) {
                                activity.callbackUrl = "https://www.demoMerchant.com";
                            }
                            activity.addCallbackHeaders("others");
                            return;
                        } else if (paymentFlow != 4) {
                            return;
                        } else {
                            // Flow 4 checks the top-level message, and on failure that message
                            // becomes the toast.
                            if (token.getMessage().equalsIgnoreCase("Success")) {
                                activity.callbackUrl = token.getCallback_url();
                                activity.merchantId = token.getMid();
                                activity.merchantKey = token.getTransaction_token();
                                activity.baseUrl = token.getHost();
                                activity.gatewayOrderId = token.getGateway_order_id();
                                // Clears the pending flag and calls payWithWallet(false), whereas
                                // the web-result path in PaymentResultListener sets the flag and
                                // calls payWithWallet(true).
                                activity.walletPaymentPending = false;
                                activity.payWithWallet(false);
                                return;
                            }
                            errorMessage = token.getMessage();
                        }
                    } else {
                        // Flow 0 uses the nested result status, where "S" (ignoring case) means
                        // the UPI deep link is usable.
                        if (activity.endStopIdx == 1) {
                            if (token.getData().getBody().getResultInfo().getResultStatus().equalsIgnoreCase("S")) {
                                activity.paymentUrl = token.getData().getBody().getDeepLinkInfo().getDeepLink();
                                activity.launchUpiIntent(upiOptions);
                                return;
                            }
                        } else if (activity.endStopIdx == 0) {
                            // Option 0 stores the credentials from the token without checking any
                            // status.
                            activity.callbackUrl = token.getCallback_url();
                            activity.merchantId = token.getMid();
                            activity.merchantKey = token.getTransaction_token();
                            activity.baseUrl = token.getHost();
                            activity.gatewayOrderId = token.getGateway_order_id();
                            activity.showPaymentPage();
                            return;
                        }
                        // Reached when the UPI status is not "S" or the option is neither 0 nor 1;
                        // the nested result message becomes the toast.
                        errorMessage = token.getData().getBody().getResultInfo().getResultMsg();
                    }
                } else {
                    // A null token clears ticketRequested and falls through to the default toast.
                    activity.ticketRequested = false;
                }
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                PaymentActivity activity = this.paymentActivity;
                UPIOptions upiOptions = this.options;
                TxnToken token = (TxnToken) obj;
                String errorMessage = "Fetch payment token failed.";
                // A null token returns with no toast and leaves the dialog open.
                if (token == null) {
                    return;
                }
                // The top-level message must be "Success" before any flow is examined. Otherwise
                // the dialog closes and that message is shown.
                if (token.getMessage().equalsIgnoreCase("Success")) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    int paymentFlow = activity.startStopIdx;
                    // Flow 3 returns from both inner branches. Flow values other than 0 and 3,
                    // including 4, fall through to the generic toast.
                    if (paymentFlow != 0) {
                        if (paymentFlow == 3) {
                            // In this mode, option 1 selects the UPI headers.
                            if (activity.endStopIdx == 1) {
                                token.getData().getEncodedPayload();
                                token.getData().getChecksum();
                                token.getData().getEndpoint();
                                activity.callbackUrl = token.getCallback_url();
                                upiOptions.getPackage_name();
                                activity.addCallbackHeaders("upi");
                                return;
                            }
                            token.getData().getEncodedPayload();
                            token.getData().getChecksum();
                            token.getData().getEndpoint();
                            activity.callbackUrl = token.getCallback_url();
                            String callbackUrl = activity.callbackUrl;
                            if (callbackUrl != null && callbackUrl.equalsIgnoreCase("")) {
                                activity.callbackUrl = "https://www.demoMerchant.com";
                            }
                            activity.addCallbackHeaders("others");
                            return;
                        }
                    } else {
                        if (activity.endStopIdx == 1) {
                            if (token.getData().getBody().getResultInfo().getResultStatus().equalsIgnoreCase("S")) {
                                activity.paymentUrl = token.getData().getBody().getDeepLinkInfo().getDeepLink();
                                // Unlike mode 0, this mode stores the gateway order id and shows
                                // it through the wallet_id string before launching.
                                activity.gatewayOrderId = token.getGateway_order_id();
                                activity.orderIdText.setText(activity.getResources().getString(R.string.wallet_id, activity.gatewayOrderId));
                                activity.launchUpiIntent(upiOptions);
                                return;
                            }
                        } else if (activity.endStopIdx == 0) {
                            activity.callbackUrl = token.getCallback_url();
                            activity.merchantId = token.getMid();
                            activity.merchantKey = token.getTransaction_token();
                            activity.baseUrl = token.getHost();
                            activity.gatewayOrderId = token.getGateway_order_id();
                            activity.orderIdText.setText(activity.getResources().getString(R.string.wallet_id, activity.gatewayOrderId));
                            activity.showPaymentPage();
                            return;
                        }
                        errorMessage = token.getData().getBody().getResultInfo().getResultMsg();
                    }
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, token.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Mode 0 and any other value select the two branches of onChanged.
     */
    public PaymentTokenCallback(PaymentActivity paymentActivity, UPIOptions options, int mode) {
        this.mode = mode;
        this.paymentActivity = paymentActivity;
        this.options = options;
    }
}
