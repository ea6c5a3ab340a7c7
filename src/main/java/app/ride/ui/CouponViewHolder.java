/*
 * Holds the five views of one coupon_item row. They are found by id once, when the row is
 * inflated, so CouponAdapter can rebind text and click listeners without searching the layout
 * again.
 */
package app.ride.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final  class CouponViewHolder extends RecyclerView.ViewHolder {
    public final TextView codeView;
    public final TextView nameView;
    public final TextView descriptionView;
    public final TextView applyView;
    public final RelativeLayout applyContainer;

    public CouponViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null if the layout lacks the id, and the failure would then surface
        // at bind time.
        this.codeView = itemView.findViewById(R.id.tv_code);
        this.nameView = itemView.findViewById(R.id.tv_coupon_name);
        this.descriptionView = itemView.findViewById(R.id.tv_coupon_description);
        this.applyView = itemView.findViewById(R.id.tv_apply);
        this.applyContainer = itemView.findViewById(R.id.rl_apply);
    }
}
