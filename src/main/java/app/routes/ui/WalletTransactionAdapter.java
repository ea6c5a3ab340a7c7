/*
 * Binds wallet transactions to RecyclerView rows held by TransactionStatusHolder. Each row shows
 * the creation time, order id, a signed and colored amount, a description and logo that depend on
 * whether money was added, and a status label. The status rules are checked in a fixed order, so a
 * failed transaction shows as failed even when it also carries refund data.
 */
package app.routes.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import in.norlatix.transit.R;
import in.norlatix.transit.models.wallet.WalletTransactionItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WalletTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<WalletTransactionItem> items;
    /**
     * One instance is reused for every row; it uses the English locale and the device's default
     * time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    public final Context context;

    public WalletTransactionAdapter(Context context, ArrayList<WalletTransactionItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        var trh = (TransactionStatusHolder) holder;
        var obj = (WalletTransactionItem) items.get(position);
        // created_at must be a decimal string of milliseconds since the epoch. In UTC, "0" formats
        // as "01-01-1970 00:00:00", and a non-numeric value makes parseLong throw.
        var data = new Date(Long.parseLong(obj.getCreated_at()));
        var formattedData = dateFormat.format(data);
        trh.updateTimeText.setText(formattedData);

        var order_id = obj.getOrder_id();
        trh.orderIdText.setText(order_id);

        // Drops trailing zeros and keeps at most two decimals: 100.0 shows as "100" and 12.5 as
        // "12.5".
        final NumberFormat formatter = new DecimalFormat("#.##");

        var logoView = trh.logoView;
        var amountTV = trh.amountText;
        var descriptionText = trh.descriptionText;

        // Additions show the amount through add_rupees in green with the tinted app logo. Other
        // entries use subtract_rupees in red with the ticket icon.
        if (obj.isIs_addition()) {
            amountTV.setText(context.getResources().getString(R.string.add_rupees, formatter.format(obj.getTransact_value())));
            amountTV.setTextColor(context.getResources().getColor(R.color.comfort_green));
            descriptionText.setText(context.getResources().getString(R.string.wallet_top_up));
            logoView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_norlatix));
            logoView.setColorFilter(ContextCompat.getColor(context, R.color.norlatix_logo_blue), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            amountTV.setText(context.getResources().getString(R.string.subtract_rupees, formatter.format(obj.getTransact_value())));
            amountTV.setTextColor(context.getResources().getColor(R.color.comfort_red));
            descriptionText.setText(context.getResources().getString(R.string.bought_ticket));
            logoView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_ticket));
        }

        // Hidden on every bind so a recycled row does not keep the pending note from an earlier
        // item.
        trh.othersDescriptionText.setVisibility(View.GONE);
        // Checks run in order: "F" in any case wins, then a refund with a creation time and a
        // success flag, then "P". Anything else hides the status label. getRefund_data must return
        // an object whenever the status is not "F".
        if (obj.getTransact_status().equalsIgnoreCase("F")) {
            trh.statusText.setVisibility(View.VISIBLE);
            trh.statusText.setText(context.getResources().getText(R.string.failed));
            trh.statusText.setTextColor(Color.parseColor("#1C2626"));
            // Failed rows replace the green or red amount color with the same dark color as the
            // label.
            amountTV.setTextColor(Color.parseColor("#1C2626"));
        } else if (obj.getRefund_data().getCreated_at() != null && obj.getRefund_data().getIs_success()) {
            trh.statusText.setVisibility(View.VISIBLE);
            trh.statusText.setText(context.getResources().getText(R.string.refunded));
            trh.statusText.setTextColor(Color.parseColor("#EB5757"));
        } else if (obj.getTransact_status().equalsIgnoreCase("P")) {
            trh.statusText.setVisibility(View.VISIBLE);
            trh.statusText.setText(context.getResources().getText(R.string.pending));
            trh.statusText.setTextColor(context.getResources().getColor(R.color.warning_yellow));
            amountTV.setTextColor(context.getResources().getColor(R.color.warning_yellow));
            trh.othersDescriptionText.setVisibility(View.VISIBLE);
            trh.othersDescriptionText.setTextColor(context.getResources().getColor(R.color.warning_yellow));
            trh.othersDescriptionText.setText("This transaction may take some time to process.");
        } else
            trh.statusText.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_transaction_item, parent, false);
        // Every holder made here is a TransactionStatusHolder, which is the type onBindViewHolder
        // casts to.
        return new TransactionStatusHolder(view);
    }
}
