/*
 * Shows a list of coupons in a RecyclerView, one coupon_item row each, filled with the coupon's
 * code, name and description. Each bind attaches two CouponClickListener objects, one to the apply
 * container and one to the apply label, and each reports its row position back through the
 * listener.
 */
package app.ride.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ptx.Coupons;

import java.util.ArrayList;
import java.util.List;

public final  class CouponAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed in, not copied; each item is cast to Coupons.Result when bound.
     */
    public final List coupons;
    public final CouponListener listener;

    public CouponAdapter(ArrayList coupons, CouponListener listener) {
        this.coupons = coupons;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.coupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;

        // position falls in the range reported by getItemCount over this same list.
        Coupons.Result model = (Coupons.Result) coupons.get(position);

        String code = model.getCode();
        couponViewHolder.codeView.setText(code);
        couponViewHolder.nameView.setText(model.getName());
        String description = model.getDescription();
        couponViewHolder.descriptionView.setText(description);
        // A new listener is made on each bind so it captures this row's position; action 0 marks
        // the container and 1 the label.
        CouponClickListener couponClickListener = new CouponClickListener(this, position, 0);
        couponViewHolder.applyContainer.setOnClickListener(couponClickListener);
        CouponClickListener couponClickListener2 = new CouponClickListener(this, position, 1);
        couponViewHolder.applyView.setOnClickListener(couponClickListener2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item, parent, false);
        return new CouponViewHolder(itemView);
    }
}
