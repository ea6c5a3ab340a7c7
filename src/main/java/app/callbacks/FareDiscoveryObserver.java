/*
 * Applies a fare-discovery result to ValueActivity. A null result shows a retry toast. A result
 * whose message is "Success" stores the stop indices and names, the per-ticket fare, the payable
 * amount and the first coupon's percentage. It then shows or hides the discount views, refreshes
 * the fare display and enables the pay button. Any other message shows an error toast and posts
 * ActionRunnable with mode 0 after two seconds. Both failure paths end by disabling the pay button
 * and setting its background to gray.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.ValueActivity;
import in.norlatix.transit.models.ticket.Coupon;
import in.norlatix.transit.models.ticket.FareDiscovery;

public final class FareDiscoveryObserver implements Observer {
    public final ValueActivity activity;

    public FareDiscoveryObserver(ValueActivity valueActivity) {
        this.activity = valueActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        Coupon coupon;
        int visibility = 0;
        ValueActivity activity = this.activity;
        FareDiscovery fareDiscovery = (FareDiscovery) obj;
        // Stopping the activity's countdown first keeps it from finishing on top of this result.
        activity.cancelCountDownTimer();
        if (fareDiscovery == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.please_try_again), 0).show();
            activity.cancelCountDownTimer();
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            // The response is stored on the activity even when its message is not "Success".
            activity.fareDiscovery = fareDiscovery;
            if (fareDiscovery.getMessage().equalsIgnoreCase("Success")) {
                activity.payButton.setEnabled(true);
                activity.payButton.setClickable(true);
                activity.payButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_pis_blue, null));
                activity.startStopIndex = fareDiscovery.getStart_stop_index();
                activity.startStopName = fareDiscovery.getStart_stop_name();
                activity.endStopIndex = fareDiscovery.getEnd_stop_index();
                activity.endStopName = fareDiscovery.getEnd_stop_name();
                // The end-stop label comes from getStopName with the index, not from endStopName.
                activity.endingStopView.setText(activity.getStopName(activity.endStopIndex));
                activity.farePerTicket = fareDiscovery.getFare_per_ticket();
                // amountPayable is kept as the string form of the numeric amount.
                activity.amountPayable = String.valueOf(fareDiscovery.getAmount_payable_by_user());
                try {
                    // Only the first applied coupon is used. A null or empty list throws, and the
                    // catch turns that into no coupon.
                    coupon = (Coupon) fareDiscovery.getCoupons_applied().get(0);
                } catch (Exception unused) {
                    coupon = null;
                }
                View view = activity.actualAmountView;
                if (coupon != null) {
                    activity.discountPercent = coupon.getPercentage();
                } else {
                    // visibility starts at 0 (VISIBLE) and becomes 8 (GONE) when there is no
                    // coupon. In that case discountPercent keeps whatever value it had before.
                    visibility = 8;
                }
                view.setVisibility(visibility);
                activity.discountLayout.setVisibility(visibility);
                // The display is refreshed only after the discount and amounts have been set.
                activity.updateFareDisplay();
                activity.cancelCountDownTimer();
                Dialog dialog2 = activity.progressDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                activity.payButton.setEnabled(true);
                activity.payButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_pis_blue, null));
                // Returning skips the disable step at the end, which only the two failure paths
                // reach.
                return;
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.incorrect_values), 0).show();
                activity.progressDialog.dismiss();
                activity.cancelCountDownTimer();
                // After 2000 ms, ActionRunnable runs with this observer and mode 0.
                new Handler().postDelayed(new ActionRunnable(this, 0), 2000);
            }
        }
        activity.payButton.setEnabled(false);
        activity.payButton.setBackgroundColor(activity.getResources().getColor(R.color.light_gray_a9a9a9));
    }
}
