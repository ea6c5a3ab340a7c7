package app.routes.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.u1_2;

import in.norlatix.transit.R;

/**
 * Row holding an upcoming stop's name and its expected arrival as a clock time.
 */
public final class UpcomingStopViewHolder extends u1_2 {
    public final TextView eta;
    public final TextView upcomingStopName;

    public UpcomingStopViewHolder(View itemView) {
        super(itemView);
        eta = itemView.findViewById(R.ViewIds.tv_eta);
        upcomingStopName = itemView.findViewById(R.ViewIds.tv_upcoming_stop);
    }
}
