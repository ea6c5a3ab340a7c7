package app.ride.ui;

/**
 * The screen a CouponAdapter's rows act on (CouponsActivity).
 */
public interface CouponListener {
}
