/*
 * Receives values pushed to a lifecycle Observer on the coupon screen, and the action code fixed
 * at construction decides how each value is read. Code 0 reads it as a CheckCouponResponse. On a
 * "success" message it stores the response on the activity, returns it with RESULT_OK in a result
 * Intent and finishes the screen. Any other code reads the value as a Coupons result and, on
 * success, replaces the activity's coupon list and refreshes its adapter. A failure shows the
 * server's description as a toast, and a null value shows a fixed no-response toast.
 */
package app.directions.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import in.norlatix.transit.activities.directions.activities.CouponsActivity;
import in.norlatix.transit.models.ptx.CheckCouponResponse;
import in.norlatix.transit.models.ptx.Coupons;

public final class CouponsResponseObserver implements androidx.lifecycle.Observer {
    public final in.norlatix.transit.activities.directions.activities.CouponsActivity activity;
    public final int action;

    public CouponsResponseObserver(in.norlatix.transit.activities.directions.activities.CouponsActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        final CouponsActivity activity = this.activity;
        switch (this.action){
            default:
                Coupons coupons = (Coupons) o;
                String response;
                if (coupons != null){
                    // Success is matched ignoring case, and the list is cleared before addAll, so
                    // new results replace earlier ones instead of being appended.
                    if(coupons.getMessage().equalsIgnoreCase("success")) {
                        activity.coupons.clear();
                        activity.coupons.addAll(coupons.getData().getResults());
                        activity.couponAdapter.notifyDataSetChanged();
                        return;
                    }
                    else{
                        response = coupons.getDescription();
                    }
                }
                else{
                   response = "No response from server.";
                }
                Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                break;
            case 0:
                CheckCouponResponse checkCouponResponse = (CheckCouponResponse) o;
                String toast;
                if(checkCouponResponse!=null){
                    if (checkCouponResponse.getMessage().equalsIgnoreCase("success")){
                        activity.couponResponse = checkCouponResponse;
                        Intent carryBackData = new Intent();
                        // Returning after finish skips the toast below; the response goes back in
                        // the result Intent under this key.
                        carryBackData.putExtra("check_coupon_response", activity.couponResponse);
                        activity.setResult(Activity.RESULT_OK, carryBackData);
                        activity.finish();
                        return;
                    }
                    else{
                        toast = checkCouponResponse.getDescription();
                    }
                } else {
                    toast = "No response from server.";
                }
                Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
