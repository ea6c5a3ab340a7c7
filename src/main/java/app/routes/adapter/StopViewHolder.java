/*
 * Holds the views of one nearby-stop row, looked up once: the stop name, the "Towards" text and
 * the details layout that NearbyStopAdapter makes clickable.
 */
package app.routes.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class StopViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout details;
    public final TextView stopName;
    public final TextView towards;

    public StopViewHolder(View itemView) {
        super(itemView);
        stopName = itemView.findViewById(R.id.tv_stopName);
        towards = itemView.findViewById(R.id.tv_towards);
        details = itemView.findViewById(R.id.rv_details);
    }
}
