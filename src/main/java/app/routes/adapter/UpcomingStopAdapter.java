/*
 * Lists a bus's upcoming stops, binding each PISBusResponse.Data to an UpcomingStopViewHolder with
 * its stop name and an arrival clock time derived from its ETA.
 */
package app.routes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.TimeUtils;
import in.norlatix.transit.models.PISBusResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class UpcomingStopAdapter extends RecyclerView.Adapter {
    public final ArrayList data;
    public final int itemLayoutRes = R.layout.live_upcoming_stop_items;

    public UpcomingStopAdapter(ArrayList list) {
        this.data = list;
    }

    @Override
    public final UpcomingStopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutRes, parent, false);
        return new UpcomingStopViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UpcomingStopViewHolder holder = (UpcomingStopViewHolder) viewHolder;
        PISBusResponse.Data entry = (PISBusResponse.Data) this.data.get(position);
        String upcomingStopName = entry.getUpcomingStopName();
        holder.upcomingStopName.setText(upcomingStopName);
        int eta = entry.getEta();
        int TIME_DIFF = TimeUtils.DEFAULT_VALUE;
        // Arrival time is now plus the ETA in minutes
        Calendar now = Calendar.getInstance();
        // Field 12 is Calendar.MINUTE. Example: a row bound at 10:50 with an ETA of 15 shows
        // 11:05, and that time stays fixed until the row is bound again.
        now.add(12, eta);
        Date nowDate = now.getTime();
        // HH gives a 24-hour clock, so an afternoon arrival shows as 13:05 rather than 1:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String etaString = format.format(nowDate);
        holder.eta.setText(etaString);
    }

    @Override
    public final int getItemCount() {
        return this.data.size();
    }
}
