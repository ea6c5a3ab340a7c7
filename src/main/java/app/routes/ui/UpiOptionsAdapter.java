/*
 * Lists UPI payment options in payment_item rows, each showing an app name and logo. Taps go to
 * MultiActionClickListener2 with code 15, this adapter and the tapped option. The public listener
 * field is stored but not called in this file.
 */
package app.routes.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.payment.UPIOptions;

import java.util.ArrayList;

import app.callbacks.MultiActionClickListener2;

public final class UpiOptionsAdapter extends RecyclerView.Adapter {
    private final ArrayList options;

    public final UpiOptionListener listener;

    public UpiOptionsAdapter(ArrayList options, UpiOptionListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item
                , parent, false);
        return new UpiAppHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UpiAppHolder appHolder = (UpiAppHolder) holder;
        UPIOptions option = (UPIOptions) options.get(position);

        String appName = option.getApp_name();

        appHolder.appNameText.setText(appName);
        appHolder.appLogoView.setImageDrawable(option.getApp_logo());

        // A new click listener is created on every bind, so a recycled row always carries its
        // current option.
        appHolder.itemView.setOnClickListener(new MultiActionClickListener2(15, UpiOptionsAdapter.this, option));
    }
}
