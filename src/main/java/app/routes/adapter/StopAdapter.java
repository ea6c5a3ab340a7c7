/*
 * Feeds a dropdown of stops from the local database model. The inner filter narrows allStops to
 * the stops whose names contain the typed text and stores them in shownStops, which getCount,
 * getItem and getView read. Each row shows only the stop name, with its price view hidden.
 */
package app.routes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.db.Stops;

import java.util.ArrayList;
import java.util.List;

public final class StopAdapter extends ArrayAdapter {
    public final List allStops;
    public final Context context;
    /** Keeps the stops whose name contains the typed text, ignoring case; empty text keeps all. */
    public final Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // With no text, the full list itself is returned rather than a copy.
            List matches = allStops;
            if (prefix != null && prefix.length() > 0) {
                String pfx = prefix.toString().toLowerCase();
                matches = new ArrayList();
                for (Object stop : allStops) {
                    if (((Stops) stop).getStop_name().toLowerCase().contains(pfx)) matches.add(stop);
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence prefix, FilterResults results) {
            shownStops = (List) results.values;
            // Zero matches invalidates the data set instead of reporting a change.
            if (results.count > 0) notifyDataSetChanged();
            else notifyDataSetInvalidated();
        }
    };
    public final int itemLayoutRes = R.layout.dropdown_ticket_stop;
    public List shownStops;

    public StopAdapter(Context context, ArrayList stops) {
        // The list also goes to the superclass, but counts and rows come from shownStops through
        // the overrides below.
        super(context, R.layout.dropdown_ticket_stop, stops);
        this.context = context;
        this.allStops = stops;
        this.shownStops = stops;
    }

    @Override
    public final int getCount() {
        return this.shownStops.size();
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        return (Stops) this.shownStops.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            // Only a null convertView is inflated; a recycled row is refilled in place.
            view = LayoutInflater.from(this.context).inflate(this.itemLayoutRes, viewGroup, false);
        }
        TextView stopName = (TextView) view.findViewById(R.id.tv_stop_name);
        TextView stopPrice = (TextView) view.findViewById(R.id.tv_price);
        // 8 is View.GONE, so the price view takes no space in this dropdown.
        stopPrice.setVisibility(8);
        stopName.setText(((Stops) this.shownStops.get(position)).getStop_name());
        return view;
    }
}
