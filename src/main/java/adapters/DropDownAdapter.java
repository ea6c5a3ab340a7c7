/*
 * Backs an auto-complete list of stop ids. The adapter counts and serves rows from the shown list,
 * getView splits each stop's stored text into two lines, and the filter rebuilds shown from the
 * full stops map on every query and then notifies the list. The stops map stays as given, while
 * shown is replaced whole by each filter pass.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stop suggestions of the stop search box. Entries map a stop id to "name;next stop"; each row is a
 * stop id, shown as its name with the next stop below, and the typed text matches the name
 * anywhere, ignoring case.
 */
public final class DropDownAdapter extends ArrayAdapter<Integer> {
    public final HashMap<Integer, String> stops;
    /**
     * Replaced, not edited, by publishResults; it starts as every key of stops.
     */
    public List<Integer> shown;

    public DropDownAdapter(Context context, HashMap<Integer, String> stops) {
        super(context, android.R.layout.simple_list_item_2);
        this.stops = stops;
        this.shown = new ArrayList<>(stops.keySet());
    }

    /**
     * Counts and items come from shown, not from the ArrayAdapter's own list, which this
     * constructor leaves empty.
     */
    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Integer getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The -1 limit keeps a trailing empty field: "Central;" gives ["Central", ""], while
        // "Central" with no separator gives one part, so the second line is blank.
        String[] parts = stops.get(getItem(position)).split(";", -1);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(parts[0]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(parts.length > 1 ? parts[1] : "");
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or empty query matches every name, because contains("") is always true.
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<Integer> matches = new ArrayList<>();
                for (Integer id : stops.keySet()) {
                    if (stops.get(id).split(";", -1)[0].toLowerCase().contains(query)) matches.add(id);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<Integer>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // On selection, only the stop name is written into the box, not the next-stop
                // part.
                return stops.get(resultValue).split(";", -1)[0];
            }
        };
    }
}
