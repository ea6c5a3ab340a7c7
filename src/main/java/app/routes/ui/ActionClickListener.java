/*
 * A RecyclerView adapter showing one row per stop. Each row binds the stop's name, its formatted
 * distance, its direction and a rebuilt radio group of lines. stops and distances are filled once
 * from the same map, so index i of one always belongs to index i of the other. onAction opens
 * StopsViewActivity2 for a row, passing cur along.
 */
package app.routes.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.StopsViewActivity2;
import in.norlatix.transit.models.AllStops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lists stops in the order of the given map with their distance from cur. Each stop's lines are
 * radio buttons (RouteRadioListener opens the checked route); its view button opens the stop.
 */
public final class ActionClickListener extends RecyclerView.Adapter<RouteOptionViewHolder> {
    public final Context context;
    public final Location cur;
    public final String type;
    public final ArrayList<AllStops> stops;
    public final ArrayList<Float> distances;

    public ActionClickListener(Context context, Location cur, HashMap<AllStops, Float> distanceMap, String type) {
        this.context = context;
        this.cur = cur;
        this.type = type;
        // keySet and values of an unchanged HashMap iterate in the same order, which keeps the two
        // lists aligned. Rows follow that order, not distance.
        this.stops = new ArrayList<>(distanceMap.keySet());
        this.distances = new ArrayList<>(distanceMap.values());
    }

    public void onAction(int index) {
        Intent intent = new Intent(context, StopsViewActivity2.class);
        intent.putExtra("stop_id", stops.get(index).getId());
        intent.putExtra("cur", cur);
        intent.putExtra("source", "stops");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    @Override
    public RouteOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.route_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RouteOptionViewHolder holder, int position) {
        AllStops stop = stops.get(position);
        float distance = distances.get(position);
        holder.stopName.setText(stop.getName());
        // Below 1000 the distance is truncated to whole metres, e.g. 850.7 gives "850 m". From
        // 1000 up it shows kilometres to one decimal, e.g. 1234 gives "1.2 km". Locale.ENGLISH
        // keeps the decimal point a dot.
        holder.distance.setText(distance < 1000 ? (int) distance + " m" : String.format(Locale.ENGLISH, "%.1f km", distance / 1000));
        // Only type "bus" shows the direction line. Its text is still set for other types.
        holder.nextStop.setVisibility(type.equalsIgnoreCase("bus") ? View.VISIBLE : View.GONE);
        holder.nextStop.setText("Towards " + stop.getNext_stop());
        // The listener is detached before the buttons are cleared and re-added, so changes made
        // while rebuilding never reach the previous binding's listener.
        holder.linesGroup.setOnCheckedChangeListener(null);
        holder.linesGroup.removeAllViews();
        if (stop.getLines() != null) {
            for (String line : stop.getLines()) {
                RadioButton button = new RadioButton(context);
                // RadioGroup tracks the checked button by id, so each new button needs a unique
                // one.
                button.setId(View.generateViewId());
                button.setText(line);
                button.setTag(line);
                holder.linesGroup.addView(button);
            }
        }
        // Attached after all buttons exist, so it only reacts to checks on this stop's lines.
        holder.linesGroup.setOnCheckedChangeListener(new RouteRadioListener(this, holder));
        holder.viewButton.setOnClickListener(new ItemClickListener(this, position, 0));
    }
}
