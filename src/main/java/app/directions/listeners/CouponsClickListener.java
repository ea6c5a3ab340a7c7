/*
 * Handles clicks on the coupon screen by the action code fixed at construction: code 0 submits the
 * typed coupon for checking, and any other code acts as a back press.
 */
package app.directions.listeners;

import android.view.View;

import app.util.LiveDataUtils;
import in.norlatix.transit.activities.directions.activities.CouponsActivity;

public final class CouponsClickListener implements View.OnClickListener {
    public final in.norlatix.transit.activities.directions.activities.CouponsActivity activity;
    public final int action;

    public CouponsClickListener(in.norlatix.transit.activities.directions.activities.CouponsActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final CouponsActivity activity = this.activity;
        switch (this.action){
            default:
                activity.onBackPressed();
                break;
            case 0:
                // Nothing is sent when the trimmed code is empty; otherwise the check pairs it
                // with the activity's pnrNumber.
                String couponCode = LiveDataUtils.getTrimmedText(activity.couponInput);
                if(couponCode.length()!=0)
                    activity.checkCoupon(activity.pnrNumber, couponCode);
                break;
        }
    }
}
