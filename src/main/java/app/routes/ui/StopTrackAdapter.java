/*
 * Shows the stops of a tracked route as a vertical timeline, each with a stop name and either an
 * ETA or a "Crossed" label. Each row's position plus a fixed offset is the key into an
 * Integer-keyed ETA map. The stop list can therefore be a slice of a longer route whose ETAs are
 * keyed from that route's start. Both collections are held by reference.
 */
package app.routes.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Stop;

import java.util.ArrayList;
import java.util.HashMap;

public final class StopTrackAdapter extends RecyclerView.Adapter{

    public final ArrayList stops;
    public final HashMap etaMap;
    /**
     * Added to each row position before the ETA lookup; for example, an offset of 5 makes row 0
     * read key 5.
     */
    public final int offset;

    public StopTrackAdapter(ArrayList stops, HashMap etaMap, int offset) {
        this.stops=stops;
        this.etaMap = etaMap;
        this.offset=offset;
    }

    @Override
    public StopTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_detail_track_item,parent, false);

        return new StopTrackViewHolder(this, v);
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StopTrackViewHolder holder2 = (StopTrackViewHolder) holder;
        HashMap eTaMap = etaMap;
        int num = 0;
        if (getItemCount() > 0) {
            // The first row has no line above it and the last has none below; both ends get a
            // filled dot and middle stops a hollow one. A one-stop list takes the first branch, so
            // its single row keeps a line below it.
            if (position == 0) {
                holder2.upLine.setVisibility(View.INVISIBLE);
                holder2.downLine.setVisibility(View.VISIBLE);
                holder2.sourceIcon.setImageResource(R.drawable.blue_filled_dot);
            } else if (getItemCount()-1 != position) {
                holder2.upLine.setVisibility(View.VISIBLE);
                holder2.downLine.setVisibility(View.VISIBLE);
                holder2.sourceIcon.setImageResource(R.drawable.blue_hollow_dot);
            } else {
                holder2.upLine.setVisibility(View.VISIBLE);
                holder2.downLine.setVisibility(View.GONE);
                holder2.sourceIcon.setImageResource(R.drawable.blue_filled_dot);
            }
            TextView timeText = holder2.timeText;
            Stop stopItem = (Stop) stops.get(position);
            String stopNam = stopItem.getName();
            holder2.stopName.setText(stopNam);
            try {
                num  = position + offset;
                // A positive value is shown as it is, so 7 is displayed as "7", while zero or a
                // negative value shows "Crossed". A missing key returns null, unboxing it throws,
                // and the catch then clears and hides the time.
                if (Integer.valueOf(((Integer) eTaMap.get(num)).intValue()) > 0) {
                    timeText.setText(String.valueOf(eTaMap.get(num)));
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setText("Crossed");
                    timeText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                timeText.setText("");
                timeText.setVisibility(View.GONE);
            }

        }
    }
}
