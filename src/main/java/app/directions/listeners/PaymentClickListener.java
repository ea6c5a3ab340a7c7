/*
 * Handles clicks on the payment screen, with a mode fixed at construction deciding what a click
 * does. Mode 0 opens the coupon list and mode 1 chooses the "others" payment option. Mode 2
 * removes the applied coupon, mode 3 is the pay action, and any other value goes back. When a
 * coupon code is set, the pay paths apply it first instead of starting payment straight away. The
 * activity's selected and preferred payment modes and its preferences editor are the state these
 * paths share.
 */
package app.directions.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.directions.activities.CouponsActivity;
import in.norlatix.transit.activities.directions.activities.DirectionsPaymentActivity;
import in.norlatix.transit.models.payment.UPIOptions;

import app.viewmodel.SearchViewModel;
import app.schedule.ServiceDispatcher;
import app.network.api.TransitApi;
import app.network.api.ResponseCallback;
import app.util.LiveDataUtils;

public final class PaymentClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick. Each clickable view gets its own instance.
     */
    public final int mode;
    public final DirectionsPaymentActivity activity;

    public PaymentClickListener(DirectionsPaymentActivity activity, int size) {
        this.mode = size;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DirectionsPaymentActivity activity;
        int n = this.mode;
        activity = this.activity;

        switch (n) {
            case 0:
                // The booking PNR is passed to the coupon screen. That screen is started through
                // upiResultLauncher, so the result handler registered with that launcher receives
                // the chosen coupon.
                Intent checkCouponIntent = new Intent(activity, CouponsActivity.class);
                checkCouponIntent.putExtra("pnr", activity.pnr);
                activity.upiResultLauncher.launch(checkCouponIntent);
                break;
            case 3:
                // An empty applied coupon code means no coupon, and payment then follows the
                // stored preference. A non-empty code goes through applyCoupon instead.
                if (activity.appliedCouponCode.equalsIgnoreCase("")) {
                    if (activity.preferredPaymentMode.equalsIgnoreCase("")) {
                        // With no stored preference the user is asked to pick an option, and no
                        // payment starts.
                        Toast.makeText(activity, "Click on payment option above.", Toast.LENGTH_SHORT).show();
                    } else if (activity.preferredPaymentMode.equalsIgnoreCase("others")) {
                        activity.selectedPaymentMode = "others";
                        // Choosing "others" clicks the others layout, so the path that layout's
                        // click listener takes is reused.
                        activity.othersLayout.callOnClick();
                    } else if (activity.preferredPaymentMode.equalsIgnoreCase("upi")) {
                        activity.selectedPaymentMode = "upi";
                        // For UPI, the app name and package saved from an earlier choice are
                        // rebuilt into the selected option before payment starts.
                        activity.selectedUpiOption = new UPIOptions(activity.preferredPaymentAppName, activity.preferredPaymentPackage);
                        activity.initiatePayment(activity.selectedPaymentMode);
                    }
                }
                else{
                    activity.applyCoupon(activity.pnr, activity.appliedCouponCode);
                }
                break;
            case 2:
                SearchViewModel viewModel = activity.searchViewModel;
                String pnr = activity.pnr;
                ServiceDispatcher dispatcher = viewModel.store;
                // The live data is filled by the unapply-coupon call, with response code 6 passed
                // to its callback. A PaymentResultHandler in mode 4 observes it for as long as the
                // activity's lifecycle allows.
                androidx.lifecycle.MutableLiveData liveData = LiveDataUtils.createLiveData(dispatcher);
                ((TransitApi) dispatcher.service).unapplyCoupon(pnr).enqueue(new ResponseCallback(liveData, 6));
                liveData.observe(activity, new PaymentResultHandler(activity, 4));
                break;
            case 1:
                // Picking "others" also makes it the saved preference and clears any saved UPI
                // app, so a later pay click takes the "others" path.
                activity.selectedPaymentMode = "others";
                activity.preferredPaymentMode = "others";
                activity.prefsEditor.putString("preferred_payment_mode", "others");
                activity.prefsEditor.putString("preferred_payment_app_name", "");
                activity.prefsEditor.putString("preferred_payment_app_package", "");
                activity.prefsEditor.apply();
                // If a coupon code is applied, it is applied again first. Otherwise payment starts
                // right away with the "others" mode.
                if(!activity.appliedCouponCode.equalsIgnoreCase("")){
                    activity.applyCoupon(activity.pnr, activity.appliedCouponCode);
                }
                else{
                    activity.initiatePayment(activity.selectedPaymentMode);
                }
                break;
            default:
                activity.onBackPressed();
                break;
        }
    }
}
