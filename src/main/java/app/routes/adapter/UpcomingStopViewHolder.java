/*
 * Holds the two text views of an upcoming-stop row, found once when the holder is made: the
 * arrival time and the stop name.
 */
package app.routes.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class UpcomingStopViewHolder extends RecyclerView.ViewHolder {
    public final TextView eta;
    public final TextView upcomingStopName;

    public UpcomingStopViewHolder(View itemView) {
        super(itemView);
        eta = itemView.findViewById(R.id.tv_eta);
        upcomingStopName = itemView.findViewById(R.id.tv_upcoming_stop);
    }
}
