/*
 * Shows ticket stops in a dropdown from a TreeMap of stop index to stop name, with an optional
 * fare for each index. getItem pairs the key and value at one position in the map's ascending key
 * order, and getView renders a numbered name and the fare. Filtering is handed to a StopFilter
 * built around this adapter.
 */
package app.routes.ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.norlatix.transit.R;

import java.util.HashMap;
import java.util.TreeMap;

public final class TicketStopAdapter extends ArrayAdapter {
    public final StopFilter filter = new StopFilter(this);
    public final TreeMap<Integer, String> originalData = new TreeMap<>();
    public final HashMap fares;
    public TreeMap data;
    public final int layoutRes = R.layout.dropdown_ticket_stop;

    public TicketStopAdapter(Context context, TreeMap data, HashMap fares) {
        super(context, R.layout.dropdown_ticket_stop);
        this.data = data;
        this.originalData.putAll(data);
        this.fares = fares;
    }

    @Override
    public final Pair getItem(int i) {
        this.data.get(i);
        return new Pair(Integer.parseInt(String.valueOf(this.data.keySet().toArray()[i])), String.valueOf(this.data.values().toArray()[i]));
    }

    @Override
    public final int getCount() {
        return this.data.size();
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view3 = view;
        if (view3 == null) {
            view3 = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
        }
        TextView tvStopName = (TextView) view3.findViewById(R.id.tv_stop_name);
        TextView textView = (TextView) view3.findViewById(R.id.tv_price);
        try {
            // Indexes start at zero, so key 0 with the name "Central" shows as "1. Central". If
            // building that label fails, only the name is shown.
            tvStopName.setText(((int) ((Integer) getItem(i).first).intValue()) + 1 + ". " + ((String) getItem(i).second));
        } catch (Exception unused) {
            tvStopName.setText((CharSequence) getItem(i).second);
        }
        try {
            if (this.fares != null) {
                // Going through the float's string form keeps 12.1f as 12.1 instead of the widened
                // 12.100000381469727. A fare missing for this key unboxes null and ends in the
                // catch, which blanks the price.
                double parseDouble2 = Double.parseDouble(String.valueOf((float) ((Float) this.fares.get(getItem(i).first)).floatValue()));
                // Whole fares are shown without decimals
                if (parseDouble2 % 1.0d == 0.0d) {
                    // For example, 20.0 shows as ₹20 and 12.5 as ₹12.5.
                    int i2 = (int) parseDouble2;
                    textView.setText("₹" + String.format("%d", new Object[]{Integer.valueOf(i2)}));
                } else {
                    textView.setText("₹" + String.format("%s", new Object[]{Double.valueOf(parseDouble2)}));
                }
            }
        } catch (Exception e) {
            textView.setText("");
        }
        return view3;
    }
}
