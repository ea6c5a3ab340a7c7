/*
 * Draws a route as a vertical chain of stops in a RecyclerView. Each row gets a dot and connector
 * lines chosen by its place in the list, plus the stop name. In "live" mode only the position
 * decides the look. The second constructor switches to "tmj" mode, where stops before the first
 * index in liveIndices are greyed out and the rest are drawn in blue.
 */
package app.routes.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Stop;

import java.util.ArrayList;

public final class RouteStopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<Stop> stops;
    public View.OnClickListener itemClickListener;
    public ArrayList<Integer> liveIndices = new ArrayList<>();
    /**
     * Compared with "live" ignoring case; any other value takes the liveIndices path in
     * onBindViewHolder, which needs a non-empty liveIndices.
     */
    public String mode = "live";

    public RouteStopsAdapter(ArrayList<Stop> stops) {
        this.stops = stops;
        mode = "live";
    }

    public RouteStopsAdapter(ArrayList<Stop> allStops, ArrayList<Integer> liveIndices) {
        this.stops = allStops;
        this.liveIndices = liveIndices;
        mode = "tmj";
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        var stopHolder = (RouteStopViewHolder) holder;
        if (getItemCount() > 0) {
            ImageView upLine = stopHolder.upLine;
            ImageView downLine = stopHolder.downLine;

            int src;
            // The first row hides the line above but keeps its space (INVISIBLE), and the last row
            // drops the line below entirely (GONE). Both ends get a filled dot, while inner stops
            // get a hollow one.
            if (position == 0) {
                upLine.setVisibility(View.INVISIBLE);
                downLine.setVisibility(View.VISIBLE);
                src = R.drawable.blue_filled_dot;
            } else if (position == getItemCount() - 1) {
                upLine.setVisibility(View.VISIBLE);
                downLine.setVisibility(View.GONE);
                src = R.drawable.blue_filled_dot;
            } else {
                upLine.setVisibility(View.VISIBLE);
                downLine.setVisibility(View.VISIBLE);
                src = R.drawable.blue_hollow_dot;
            }

            ImageView sourceIcon = stopHolder.sourceIcon;
            sourceIcon.setImageResource(src);

            // Runs after the dot is set, so for greyed rows it replaces that dot.
            if (!mode.equalsIgnoreCase("live")) {
                int src2;
                // stops before the first live index are greyed out, the rest get a blue line
                ImageView target = downLine;
                // With liveIndices starting at 3, rows 0 to 2 get grey lines and a grey hollow dot
                // in place of the blue one. Rows from 3 on get the blue line image above and
                // below.
                if (position < liveIndices.get(0)) {
                    src2 = R.drawable.grey_hollow_dot;
                    upLine.setImageResource(R.drawable.grey_horizontal_line);
                    downLine.setImageResource(R.drawable.grey_horizontal_line);
                    target = sourceIcon;
                } else {
                    src2 = R.drawable.blue_horizontal_line;
                    upLine.setImageResource(R.drawable.blue_horizontal_line);
                }
                target.setImageResource(src2);
            }

            // Indexes the same stops list that getItemCount measures.
            Stop stop = stops.get(position);
            String stopTitle = stop.getName();
            stopHolder.name.setText(stopTitle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_detail_item, parent, false);
        return new RouteStopViewHolder(this, view);
    }
}
