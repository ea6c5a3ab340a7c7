/*
 * Lists stops as dropdown rows from a list of AllStops, with filtering handed to a StopFilter
 * built around this adapter. The row count and items come from whatever list stops currently
 * refers to. Each row shows the stop name, plus a "Towards" line with the next stop in bus mode,
 * and carries a MultiActionClickListener2 that receives the adapter and that row's stop.
 */
package app.routes.ui;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.AllStops;

import java.util.ArrayList;

import app.callbacks.MultiActionClickListener2;

public final class NearbyStopsAdapter extends ArrayAdapter {
    public static final int DEFAULT_VALUE = 0;
    public final int layoutRes = R.layout.nearby_stop_item;
    /**
     * Holds the same list reference passed in, not a copy, so changes to that list object show
     * here too; only reassigning stops separates the two.
     */
    public final ArrayList<AllStops> allStops;
    public final StopFilter filter = new StopFilter(this);
    public ArrayList stops;
    public final Context context;
    public final String mode;
    public final Location location;

    public NearbyStopsAdapter(Context context, ArrayList stops, String mode, Location currentLocation) {
        super(context, R.layout.nearby_stop_item);
        this.context = context;
        this.stops = stops;
        this.allStops = stops;
        this.mode = mode;
        this.location = currentLocation;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return this.stops != null ? this.stops.size() : DEFAULT_VALUE;
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final Object getItem(int i) {
        return (AllStops) this.stops.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view3 = view;
        if (view3 == null) {
            view3 = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
        }
        TextView tvStopName = (TextView) view3.findViewById(R.id.tv_stopName);
        View tvDistance = (TextView) view3.findViewById(R.id.tv_distance);
        TextView tvNextStop = (TextView) view3.findViewById(R.id.tv_nextStop);
        View tvView = (TextView) view3.findViewById(R.id.tv_view);
        // The distance and view labels are hidden on every bind, so a recycled row never keeps
        // them visible.
        tvDistance.setVisibility(View.GONE);
        tvView.setVisibility(View.GONE);
        AllStops allStops = (AllStops) this.stops.get(i);
        tvStopName.setText(allStops.getName());
        if (this.mode.equalsIgnoreCase("bus")) {
            tvNextStop.setVisibility(View.VISIBLE);
            String str = allStops.getNext_stop();
            tvNextStop.setText("Towards " + str);
        } else {
            tvNextStop.setVisibility(View.GONE);
        }
        view3.setOnClickListener(new MultiActionClickListener2(12, this, allStops));
        return view3;
    }
}
