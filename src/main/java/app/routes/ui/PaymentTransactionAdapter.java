/*
 * Shows payment transactions in a RecyclerView, one payment_transaction_item row per
 * PaymentTransactionsItem, held in an OrderViewHolder. Each bind formats the creation time, order
 * id and amount, then styles the row by transaction status: failed, pending, or any other code.
 * The status text colours from the first holder created are saved, so a recycled row can be put
 * back to them after a pending bind has changed them.
 */
package app.routes.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.payment.PaymentTransactionsItem;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PaymentTransactionAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    private final Context context;

    private final List orderStatusMessages;

    /**
     * Status-view text colours as inflated from the layout. They are captured once in
     * onCreateViewHolder, before any bind has altered them.
     */
    private ColorStateList defaultStatusColors;

    /**
     * Day-month-year with 24-hour time, used for the update time shown on each row.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
            Locale.ENGLISH);

    public PaymentTransactionAdapter(Context context, ArrayList orderStatusMessages) {
        this.orderStatusMessages = orderStatusMessages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.orderStatusMessages.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_transaction_item
                , parent, false);
        OrderViewHolder holder = new OrderViewHolder(v);
        if (defaultStatusColors == null) {
            defaultStatusColors = holder.statusView.getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        PaymentTransactionsItem msg = (PaymentTransactionsItem) orderStatusMessages.get(position);
        Timestamp timestamp;

        // created_at is read as epoch milliseconds. A null or non-numeric value makes parsing
        // throw, and the row then shows the current time instead.
        try {
            timestamp = new Timestamp(Long.parseLong(msg.getCreated_at()));
        } catch (Exception e) {
            timestamp = new Timestamp(System.currentTimeMillis());
        }

        Date date = new Date(timestamp.getTime());

        String timeText = dateFormat.format(date);
        holder.updateTimeView.setText(timeText);

        String orderId = msg.getOrder_id();
        holder.orderIdView.setText(orderId);

        // Up to two decimals with no trailing zeros: 10.0 becomes "10", 12.5 stays "12.5" and
        // 3.456 rounds to "3.46".
        DecimalFormat df = new DecimalFormat("#.##");

        holder.amountView.setText(context.getResources()
                .getString(R.string.subtract_rupees, df.format(msg.getValue())));

        // Status codes are compared ignoring case. "F" and "P" get their own styling, and every
        // other value hides the status and description and colours the amount comfort_red.
        if (msg.getTxn_Status().equalsIgnoreCase("F")) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(context.getResources().getText(R.string.failed));
            // Restores the layout's default colour, since a pending bind on this recycled holder
            // may have turned it yellow.
            holder.statusView.setTextColor(defaultStatusColors);
            holder.amountView.setTextColor(Color.parseColor("#1C2626"));
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setTextColor(context.getResources().getColor(R.color.design_default_color_error));
            holder.descriptionView.setText("If money was debited, it will be refunded from bank.");
        } else {
            if (msg.getTxn_Status().equalsIgnoreCase("P")) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(context.getResources().getText(R.string.pending));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.warning_yellow));
                holder.amountView.setTextColor(context.getResources().getColor(R.color.warning_yellow));
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setTextColor(context.getResources().getColor(R.color.warning_yellow));
                holder.descriptionView.setText("This transaction may take some time to process.");
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.amountView.setTextColor(context.getResources().getColor(R.color.comfort_red));
                holder.descriptionView.setVisibility(View.GONE);
            }
        }

    }
}
