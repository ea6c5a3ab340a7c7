/*
 * Serves PaymentActivity as a callback for three parts of the payment flow. When an external
 * payment screen returns, ticket flows call onPaymentSuccess, and other flows set
 * walletPaymentPending and call payWithWallet(true). When a UPI app is chosen, it starts a ticket
 * or wallet payment, but only if UPI intent mode is active. As a LiveData observer, mode 2 handles
 * the wallet-balance response and any other mode handles the payment-options list. For that list
 * it records which modes are active and stores their gateway values in requestHeaders, which
 * onOptionSelected and PaymentClickListener later read.
 */
package app.callbacks;

import android.app.Dialog;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.PaymentActivity;
import in.norlatix.transit.models.payment.CustomPaymentDataItem;
import in.norlatix.transit.models.payment.CustomPaymentFieldItem;
import in.norlatix.transit.models.payment.CustomPaymentItem;
import in.norlatix.transit.models.payment.UPIOptions;
import in.norlatix.transit.models.wallet.UserInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.routes.ui.UpiOptionListener;

/**
 * Only onChanged looks at mode; the other two callbacks behave the same for every instance.
 */
public final class PaymentCallback implements ActivityResultCallback, UpiOptionListener, Observer {
    private final PaymentActivity activity;
    private final int mode;

    public PaymentCallback(PaymentActivity paymentActivity, int mode) {
        this.mode = mode;
        this.activity = paymentActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        PaymentActivity paymentActivity = activity;
        // The flow is chosen by callFrom alone. A ticket flow reports success with an empty first
        // argument, the stored time and mode, and the label "UPI".
        if (paymentActivity.callFrom.equalsIgnoreCase("ticket")) {
            paymentActivity.onPaymentSuccess("", paymentActivity.transactionTime, paymentActivity.transactionMode, "UPI");
            return;
        }
        paymentActivity.walletPaymentPending = true;
        paymentActivity.payWithWallet(true);
    }

    @Override
    public final void onOptionSelected(UPIOptions upiOptions) {
        PaymentActivity paymentActivity = activity;
        // endStopIdx starts at 1 and is reassigned below only when UPI intent mode is active.
        paymentActivity.endStopIdx = 1;
        if (paymentActivity.upiIntentModeActive) {
            try {
                // The gateway value that onChanged stored under "upi_intent" becomes startStopIdx.
                // A missing value turns into "null", fails to parse, and falls back to 0.
                paymentActivity.startStopIdx = Integer.parseInt(String.valueOf(paymentActivity.requestHeaders.get("upi_intent")));
            } catch (Exception unused) {
                paymentActivity.startStopIdx = 0;
            }
            // Gateway 0 gives endStopIdx 1 and any other value gives 301; e.g. a stored "3" gives
            // 301. selectedBusIndex is then fixed at 100.
            paymentActivity.endStopIdx = paymentActivity.startStopIdx == 0 ? 1 : 301;
            paymentActivity.selectedBusIndex = 100;
            if (paymentActivity.callFrom.equalsIgnoreCase("ticket")) {
                paymentActivity.startTxnTokenPayment(upiOptions);
            } else {
                paymentActivity.initiateWalletPayment(upiOptions);
            }
        } else {
            Toast.makeText(paymentActivity, "Please try some other mode of payment.", 0).show();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        String str;
        int currentMode = this.mode;
        final PaymentActivity paymentActivity = this.activity;
        switch (currentMode) {
            default:
                CustomPaymentItem customPaymentItem = (CustomPaymentItem) obj;
                boolean paymentDone = PaymentActivity.sLastPaymentDone;
                paymentActivity.getClass();
                if (customPaymentItem != null) {
                    if (customPaymentItem.getMessage().equalsIgnoreCase("Success")) {
                        ArrayList<CustomPaymentDataItem> data = customPaymentItem.getData();
                        // A null or empty data list skips the loop and falls through to the
                        // generic "cannot show" toast.
                        if (data != null && data.size() > 0) {
                            Iterator<CustomPaymentDataItem> it = data.iterator();
                            while (it.hasNext()) {
                                CustomPaymentFieldItem fields = it.next().getFields();
                                // The flags are overwritten per entry, so the last entry for a
                                // mode decides whether it counts as active.
                                if (fields.getMode().equalsIgnoreCase("others")) {
                                    paymentActivity.othersModeActive = fields.getActive();
                                }
                                if (fields.getMode().equalsIgnoreCase("upi_intent")) {
                                    paymentActivity.upiIntentModeActive = fields.getActive();
                                }
                                if (fields.getActive()) {
                                    // Only active modes get a header, keyed by the lower-cased
                                    // mode name; inactive entries leave any earlier value in
                                    // place.
                                    paymentActivity.requestHeaders.put(fields.getMode().toLowerCase(), fields.getPg());
                                }
                                // Labels and the UPI app list are updated only for the wallet and
                                // payment flows; ticket flows skip this block.
                                if (paymentActivity.callFrom.equalsIgnoreCase("wallet") || paymentActivity.callFrom.equalsIgnoreCase("payment")) {
                                    if (fields.getMode().equalsIgnoreCase("others")) {
                                        paymentActivity.othersText.setText(fields.getDisplay_name());
                                    } else if (fields.getMode().equalsIgnoreCase("upi_intent") && fields.getActive()) {
                                        // Visibility 0 is VISIBLE. The list is filled from
                                        // upiResolvedApps each time an active upi_intent entry is
                                        // seen.
                                        paymentActivity.upiLayout.setVisibility(0);
                                        paymentActivity.paymentOptionsList.setVisibility(0);
                                        paymentActivity.populateUpiApps(paymentActivity.upiResolvedApps);
                                    }
                                }
                            }
                            try {
                                HashMap hashMap = paymentActivity.requestHeaders;
                                // A upi_intent gateway value of 3 removes the UPI option at
                                // npciAppIndex, unless that index is -1, and refreshes the
                                // adapter. Other values leave the list unchanged. A parse failure
                                // is printed and the method returns.
                                if (hashMap.containsKey("upi_intent") && Integer.parseInt(String.valueOf(hashMap.get("upi_intent"))) == 3) {
                                    int npciIndex = paymentActivity.npciAppIndex;
                                    if (npciIndex != -1) {
                                        paymentActivity.upiOptions.remove(npciIndex);
                                    }
                                    paymentActivity.upiAdapter.notifyDataSetChanged();
                                    return;
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // A null item, a successful response with no entries, and a failure with a
                        // blank description all show this same text. A non-blank description is
                        // shown instead when there is one.
                        str = "Cannot show payment options at the moment. Please try again.";
                    } else if (customPaymentItem.getDescription() != null && !customPaymentItem.getDescription().equalsIgnoreCase("")) {
                        str = customPaymentItem.getDescription();
                    } else {
                        str = "Cannot show payment options at the moment. Please try again.";
                    }
                } else {
                    str = "Cannot show payment options at the moment. Please try again.";
                }
                Toast.makeText(paymentActivity, str, 0).show();
                return;
            case 2:
                UserInfoResponse userInfoResponse = (UserInfoResponse) obj;
                if (userInfoResponse != null) {
                    Dialog dialog = paymentActivity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The wallet response is judged by its status, not by its message.
                    if (userInfoResponse.getStatus().equalsIgnoreCase("Success")) {
                        StringBuilder builder = new StringBuilder(" (");
                        builder.append(paymentActivity.getResources().getString(R.string.rupees));
                        // The balance is built into text such as " (" + the rupees string +
                        // "120.5)".
                        builder.append(userInfoResponse.getData().getBalance());
                        builder.append(")");
                        paymentActivity.walletBalanceText.setText(builder.toString());
                        paymentActivity.walletBalance = userInfoResponse.getData().getBalance();
                        // The add-money text is shown only when the balance is zero or below and
                        // the wallet is active; e.g. balance 0 with the wallet inactive still
                        // hides it. When it is hidden and sLastPaymentDone is set, the wallet
                        // layout is clicked in code to continue the payment.
                        if (!(userInfoResponse.getData().getBalance() <= 0.0f && paymentActivity.isWalletActive)) {
                            paymentActivity.walletAddMoneyText.setVisibility(8);
                            if (PaymentActivity.sLastPaymentDone) {
                                paymentActivity.norlatixWalletLayout.callOnClick();
                                return;
                            }
                            return;
                        }
                        paymentActivity.walletAddMoneyText.setVisibility(0);
                        return;
                    }
                    str = userInfoResponse.getDescription();
                } else {
                    // A null response dismisses the dialog and shows a fixed wallet-details
                    // message.
                    paymentActivity.progressDialog.dismiss();
                    str = "Unable to fetch wallet details.";
                }
                Toast.makeText(paymentActivity, str, 0).show();
                return;
        }
    }
}
