/*
 * Adapts a map from integer keys to "name;direction" strings for an Android dropdown, showing each
 * entry's name and, after a localized "towards" prefix, its direction. Filtering is done by
 * StopFilter, which reads items, keeps a merged copy in allItems and swaps a filtered map back
 * into items.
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

public final class PisDropdownAdapter extends ArrayAdapter<Pair<Integer, String>> {
    public final int layoutId;
    public final StopFilter filter = new StopFilter(this);
    /**
     * Replaced by StopFilter.publishResults after each search, so it may hold a filtered map or
     * allItems itself.
     */
    public HashMap<Integer, String> items;
    /**
     * Collects every entry StopFilter has seen; entries are only added, so clearing the search
     * text can bring back the full list.
     */
    public final HashMap<Integer, String> allItems = new HashMap<>();

    public PisDropdownAdapter(Context context, HashMap<Integer, String> items) {
        super(context, R.layout.dropdown_pis);
        this.items = items;
        layoutId = R.layout.dropdown_pis;
    }

    @Override
    public Pair<Integer, String> getItem(int i) {
        items.get(i);
        // Position i pairs the i-th key with the i-th value in the map's iteration order, which
        // its key set and values share while the map is unchanged.
        return new Pair<>(Integer.parseInt(String.valueOf(items.keySet().toArray()[i])), String.valueOf(items.values().toArray()[i]));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        TextView stopName = view.findViewById(R.id.tv_stop_name);
        TextView stopCode = view.findViewById(R.id.tv_stop_id);

        // Set values
        stopName.setText(getItem(position).second.split(";")[0]);
        // Each value must hold a ';' followed by text, since index 1 of the split is read;
        // "Central;Airport" shows "Central" and the towards text plus "Airport".
        stopCode.setText(view.getResources().getString(R.string.towards) + getItem(position).second.split(";")[1]);

        return view;
    }
}
