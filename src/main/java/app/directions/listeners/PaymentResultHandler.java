/*
 * Carries the payment screen through choosing a UPI app, receiving a coupon result, and acting on
 * server responses that start a payment, apply a coupon or remove one. A UPI choice is saved as
 * the preferred option before it is used. A transaction response either opens the chosen UPI app
 * with a deep link, goes straight to the confirmation screen for a free fare, or builds a gateway
 * order and starts the hosted payment page. The loading dialog is dismissed on most exits of that
 * transaction branch.
 */
package app.directions.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.DirectionsPaymentActivity;
import in.norlatix.transit.models.payment.UPIOptions;
import in.norlatix.transit.models.ptx.CheckCouponResponse;
import in.norlatix.transit.models.ptx.InitiateResponse;
import in.norlatix.transit.models.ptx.TransactionResponse;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.paytm.pgsdk.PaytmOrder;

import app.routes.ui.UpiOptionListener;
import app.schedule.PaymentRequestTask;
import androidx.core.content.res.ResourcesCompat;

/**
 * One handler serves several payment-screen callbacks, and mode, fixed at construction, picks the
 * branch. In onChanged, mode 3 reads a transaction response, mode 4 a coupon-removal response, and any
 * other value an initiate response. In onActivityResult, only mode 1 is handled specially.
 */
public final class PaymentResultHandler implements UpiOptionListener, ActivityResultCallback, Observer {
    /**
     * This is the mode value described in the class comment. PaymentClickListener builds mode 4
     * for coupon removal.
     */
    public final int mode;
    public final DirectionsPaymentActivity activity;

    public PaymentResultHandler(DirectionsPaymentActivity directionsPaymentActivity, int size) {
        this.mode = size;
        this.activity = directionsPaymentActivity;
    }


    @Override
    public final void onOptionSelected(UPIOptions upiOptions) {
        // The chosen app becomes both the selected and the preferred option. Its name and package
        // are saved, so a later pay click can rebuild it without asking again.
        this.activity.selectedUpiOption = upiOptions;
        this.activity.selectedPaymentMode = "upi";
        this.activity.preferredPaymentMode  = "upi";
        this.activity.prefsEditor.putString("preferred_payment_mode", "upi");
        this.activity.prefsEditor.putString("preferred_payment_app_name", this.activity.selectedUpiOption.getApp_name());
        this.activity.prefsEditor.putString("preferred_payment_app_package", this.activity.selectedUpiOption.getPackage_name());
        this.activity.prefsEditor.apply();
        // With a coupon applied, applyCoupon runs first. Otherwise payment starts in UPI mode.
        if(!this.activity.appliedCouponCode.equalsIgnoreCase("")){
            this.activity.applyCoupon(this.activity.pnr, this.activity.appliedCouponCode);
        }
        else{
            this.activity.initiatePayment(this.activity.selectedPaymentMode);
        }
    }

    @Override
    public final void onActivityResult(Object object) {
        ActivityResult activityResult = (ActivityResult) object;
        int mode = this.mode;
        // A result code of -1 matches Activity.RESULT_OK, so only a result the coupon screen
        // reports as OK is read.
        int resultCode = -1;
        switch (mode) {
            case 1:
                if (activityResult.getResultCode() == resultCode) {
                    CheckCouponResponse checkCouponResponse = (CheckCouponResponse)activityResult.getData().getSerializableExtra("check_coupon_response");
                    if(checkCouponResponse != null){
                        // On success the coupon code is stored and the fare shown is updated from
                        // basic, amount, coupon and discount. The early return keeps the actual
                        // amount view visible.
                        if (checkCouponResponse.getMessage().equalsIgnoreCase("success")) {
                            this.activity.appliedCouponCode = checkCouponResponse.getFare().getCoupon();
                            this.activity.actualAmountView.setVisibility(View.VISIBLE);
                            this.activity.updateCouponState(checkCouponResponse.getFare().getBasic(), checkCouponResponse.getFare().getAmount(), checkCouponResponse.getFare().getCoupon(), checkCouponResponse.getFare().getCoupon_discount());
                            return;
                        }
                        else{
                            // A coupon that fails puts the coupon area back in its unapplied look.
                            Resources resources = this.activity.getResources();
                            this.activity.couponsLayout.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.ticket_background, null));
                            this.activity.couponCheckIcon.setVisibility(View.VISIBLE);
                            this.activity.removeCouponView.setVisibility(View.GONE);
                        }
                    }
                    // Reached after a failed coupon or when no response was attached, and it hides
                    // the actual amount.
                    this.activity.actualAmountView.setVisibility(View.GONE);
                }
                break;
            default:
                // Any mode other than 1 opens the confirmation screen, whatever the result code
                // is.
                this.activity.openConfirmation();
                break;
        }
    }



    @Override
    public final void onChanged(Object object) {
        int mode = this.mode;
        String string2;
        DirectionsPaymentActivity activity = this.activity;
        switch (mode) {
            default:
                // Modes other than 3 and 4 read an initiate response. On success, payment starts
                // with the currently selected mode.
                InitiateResponse initiateResponse = (InitiateResponse)object;
                if (initiateResponse != null) {
                    string2 = initiateResponse.getMessage();

                    String string3 = "success";
                    if (string2.equalsIgnoreCase(string3)) {
                        initiateResponse.getData().getFare().getAmount();
                        activity.initiatePayment(activity.selectedPaymentMode);
                        return;
                    } else {
                        string2 = initiateResponse.getDescription();
                    }
                } else {
                    // Failures here only show a toast, and the loading dialog is left as it is.
                    string2 = "No response from server.";
                }
                Toast.makeText(activity, string2, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                TransactionResponse transactionResponse = (TransactionResponse)object;
                if (transactionResponse != null) {
                    if (transactionResponse.getMessage().equalsIgnoreCase("success")) {
                        // Only a successful transaction reaches this choice, made on the selected
                        // payment mode. Failed and null responses fall through to the toast below.
                        if (activity.selectedPaymentMode.equalsIgnoreCase("upi")) {

                            String deepLink = transactionResponse.getData().getMetaData().getDeepLinkInfo().getDeepLink();
                            UPIOptions option = activity.selectedUpiOption;
                            
                            if (option != null) {
                                    // The deep link is opened with ACTION_VIEW and limited to the
                                    // chosen app's package, so only that app receives it. The
                                    // app's result comes back through paymentResultLauncher.
                                    Intent upiIntent = new Intent(Intent.ACTION_VIEW);
                                    upiIntent.setData(Uri.parse(deepLink));
                                    upiIntent.setPackage(option.getPackage_name());
                                    if(activity.loadingDialog != null){
                                        activity.loadingDialog.dismiss();
                                    }

                                    activity.paymentResultLauncher.launch(upiIntent);
                                    return;
                            } else {
                                Toast.makeText(activity, "Wrong UPI option.", Toast.LENGTH_SHORT).show();
                                if(activity.loadingDialog != null){
                                    activity.loadingDialog.dismiss();
                                }
                                return;
                            }
                        } else if (activity.selectedPaymentMode.equalsIgnoreCase("free")) {
                            // A free fare skips payment and goes straight to confirmation.
                            activity.openConfirmation();
                            return;
                        } else {
                            // Any other mode uses the hosted payment page. The callback URL, mid,
                            // token, host and order id from the response are kept in these
                            // activity fields, despite their names, and fed into the order.
                            activity.transactionId = transactionResponse.getData().getCallback_url();
                            activity.bookingTimeLabel = transactionResponse.getData().getMid();
                            activity.destinationLabel = transactionResponse.getData().getMetaData().getTxnToken();
                            activity.sourceLabel = transactionResponse.getData().getHost();
                            activity.couponCode = transactionResponse.getData().getGateway_order_id();

                            // The order is built from the gateway order id, mid, token, fare
                            // amount and callback URL kept in the fields above. The fare amount is
                            // passed as a string.
                            PaytmOrder paymentRequest = new PaytmOrder(activity.couponCode, activity.bookingTimeLabel, activity.destinationLabel, String.valueOf(activity.fareAmount), activity.transactionId);
                            PaymentRequestTask task = new PaymentRequestTask(paymentRequest, new PaymentFailureCallback(activity));
                            // The endpoint is the response's host followed by the fixed hosted
                            // payment page path. Any failure the task reports comes back through
                            // PaymentFailureCallback as a toast.
                            task.endpointUrl = activity.sourceLabel + "/theia/api/v1/showPaymentPage";
                            task.execute(activity);

                            if(activity.loadingDialog != null){
                                activity.loadingDialog.dismiss();
                            }
                            return;
                        }
                    }

                    // A transaction that is not a success shows its description after the dialog
                    // is dismissed.
                    activity.loadingDialog.dismiss();
                    string2 = transactionResponse.getDescription();
                } else {
                    activity.loadingDialog.dismiss();
                    string2 = "No response received from server.";
                }
                Toast.makeText(activity, string2, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Mode 4 handles the response to removing a coupon.
                InitiateResponse initiateResponse2 = (InitiateResponse)object;
                DirectionsPaymentActivity activity3 = this.activity;

                if (initiateResponse2 != null) {


                    string2 = initiateResponse2.getMessage();
                    String string4 = "success";
                    if (string2.equalsIgnoreCase(string4)) {
                        // When the coupon has been removed, the coupon area goes back to its
                        // unapplied look. The fare is then updated with an empty coupon code and a
                        // discount of 0.0.
                        activity.removeCouponView.setVisibility(View.GONE);
                        activity.couponCheckIcon.setVisibility(View.VISIBLE);
                        Resources resources = activity.getResources();
                        activity.couponsLayout.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.ticket_background, null));
                        activity.updateCouponState(initiateResponse2.getData().getFare().getBasic(), initiateResponse2.getData().getFare().getAmount(), "", 0.0);
                        return;
                    }
                        string2 = initiateResponse2.getDescription();
                }
                else {
                        string2 = "No response from server.";
                    }

                // A failed or missing response only shows a toast, and the coupon area keeps its
                // current look.
                Toast.makeText(activity3, string2, Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
