/*
 * Caches the views of a transaction status row, including a logo and a second description text.
 * They are looked up once at construction, so a binder can set them on each reuse without calling
 * findViewById again.
 */
package app.routes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class TransactionStatusHolder extends RecyclerView.ViewHolder {
    public final TextView updateTimeText;

    public final TextView descriptionText;

    public final TextView amountText;

    public final TextView orderIdText;

    public final TextView statusText;

    public final TextView othersDescriptionText;

    public final ImageView logoView;

    public TransactionStatusHolder(View itemView) {
        super(itemView);

        this.updateTimeText= itemView.findViewById(R.id.tv_update_time);
        this.descriptionText = itemView.findViewById(R.id.tv_description);
        this.amountText = itemView.findViewById(R.id.tv_amount);
        this.orderIdText = itemView.findViewById(R.id.tv_order_id);
        this.statusText = itemView.findViewById(R.id.tv_status);
        this.logoView = itemView.findViewById(R.id.iv_logo);
        this.othersDescriptionText = itemView.findViewById(R.id.tv_description_others);
    }
}
