/*
 * Handles taps on a coupon row's apply controls. It casts the adapter's listener to
 * CouponsActivity and calls checkCoupon with that activity's pnrNumber and with the code of the
 * coupon at the stored position in the activity's own coupons list. The listener must therefore be
 * that activity, or the cast throws ClassCastException.
 */
package app.ride.ui;

import android.view.View;

import in.norlatix.transit.activities.directions.activities.CouponsActivity;
import in.norlatix.transit.models.ptx.Coupons;

public final class CouponClickListener implements View.OnClickListener {

    public final int action;
    public final int position;
    public final CouponAdapter adapter;

    public CouponClickListener(CouponAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Both action values run the same call; a null listener makes the tap do nothing.
        switch (action) {
            case 0:
                if (adapter.listener != null) {
                    ((CouponsActivity) adapter.listener).checkCoupon(((CouponsActivity) adapter.listener).pnrNumber, ((Coupons.Result) ((CouponsActivity) adapter.listener).coupons.get(position)).getCode());
                }
                break;
            default:
                if (adapter.listener != null) {
                    ((CouponsActivity) adapter.listener).checkCoupon(((CouponsActivity) adapter.listener).pnrNumber, ((Coupons.Result) ((CouponsActivity) adapter.listener).coupons.get(position)).getCode());
                }
                break;
        }
    }
}
