/*
 * Holds the update time, amount, order id, status and description text views of one order row,
 * each found once by id in the constructor so binding code can set them directly.
 */
package app.routes.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class OrderViewHolder extends RecyclerView.ViewHolder {

    public final TextView updateTimeView;
    public final TextView amountView;
    public final TextView orderIdView;
    public final TextView statusView;
    public final TextView descriptionView;

    public OrderViewHolder(View itemView) {
        super(itemView);
        updateTimeView = itemView.findViewById(R.id.tv_update_time);
        amountView = itemView.findViewById(R.id.tv_amount);
        orderIdView = itemView.findViewById(R.id.tv_order_id);
        statusView = itemView.findViewById(R.id.tv_status);
        // An id missing from the inflated layout leaves its field null.
        descriptionView = itemView.findViewById(R.id.tv_description_others);
    }
}
