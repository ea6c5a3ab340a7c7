/*
 * Adapter for a searchable stop dropdown that shows each stop's name, id, next-stop text and a
 * mode icon. Its filter searches the main stops list together with the optional fullStops list and
 * stores the matches in filteredStops, which getCount, getItem and getView all read. Before any
 * filtering, filteredStops is the same list object as stops.
 */
package app.routes.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.models.AllStops;

import java.util.ArrayList;

public final class StopDropdownAdapter extends ArrayAdapter<AllStops> {
    public final ArrayList<AllStops> stops;
    public final int layoutId;
    /**
     * Keeps the stops and the search results (fullStops) whose name contains the typed text,
     * ignoring case; empty text keeps all the stops.
     */
    public final Filter stopFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // With no text the result is the stops list itself, not a copy, and fullStops is left
            // out.
            ArrayList<AllStops> matches = stops;
            if (prefix != null && prefix.length() > 0) {
                String pfx = prefix.toString().toLowerCase();
                matches = new ArrayList<>();
                // The two lists are joined before matching, so a stop present in both appears
                // twice in the results. Matching is by substring anywhere in the lowercased name,
                // so "Cen" matches both "Central" and "Ascent".
                ArrayList<AllStops> held = new ArrayList<>(stops);
                held.addAll(fullStops);
                for (AllStops stop : held) {
                    if (stop.getName().toLowerCase().contains(pfx)) matches.add(stop);
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence prefix, FilterResults results) {
            // Replaces the list the view methods read; a zero count tells the dropdown its data is
            // invalid rather than merely changed.
            filteredStops = (ArrayList<AllStops>) results.values;
            if (results.count > 0) notifyDataSetChanged();
            else notifyDataSetInvalidated();
        }
    };
    /**
     * Read by getCount, getItem and getView; getCount treats a null list as empty.
     */
    public ArrayList<AllStops> filteredStops;
    /**
     * Starts empty, so with the first constructor only stops is searched.
     */
    public ArrayList<AllStops> fullStops = new ArrayList<>();

    public StopDropdownAdapter(Context context, ArrayList<AllStops> stops) {
        super(context, R.layout.dropdown_directions);
        this.stops = stops;
        this.filteredStops = stops;
        layoutId = R.layout.dropdown_directions;
    }

    /**
     * fullStops is searched only when text is typed; the unfiltered list stays the stops list.
     */
    public StopDropdownAdapter(Context context, ArrayList<AllStops> stops, ArrayList<AllStops> fullStops) {
        super(context, R.layout.dropdown_directions);
        this.stops = stops;
        this.fullStops = fullStops;
        this.filteredStops = stops;
        layoutId = R.layout.dropdown_directions;
    }

    @Override
    public AllStops getItem(int i) {
        return filteredStops.get(i);
    }

    @Override
    public int getCount() {
        if (filteredStops != null) {
            return filteredStops.size();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        return stopFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates the dropdown layout otherwise.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        AllStops stop = filteredStops.get(position);

        TextView stopName = view.findViewById(R.id.tv_stop_name);
        TextView stopCode = view.findViewById(R.id.tv_stop_id);
        TextView stopDescription = view.findViewById(R.id.tv_stop_desc);
        ImageView ivMode = view.findViewById(R.id.iv_mode);
        String mode;
        String stopStr;
        String codeStr;
        String descStr;

        // A null entry renders as blank text with the generic location icon.
        if (stop != null) {
            mode = stop.getStop_type();
            stopStr = stop.getName();
            codeStr = String.valueOf(stop.getId());
            descStr = stop.getNext_stop();
        } else {
            mode = "";
            stopStr = "";
            codeStr = "";
            descStr = "";
        }
        stopName.setText(stopStr);
        stopCode.setText(codeStr);
        stopDescription.setText(descStr);

        // Hides the description only when the next-stop text is null; an empty string keeps it
        // visible. Selecting it is what lets a TextView set to marquee scroll long text.
        if (descStr != null) {
            stopDescription.setVisibility(View.VISIBLE);
            stopDescription.setSelected(true);
        } else {
            stopDescription.setVisibility(View.GONE);
        }

        // The stop type picks the icon ignoring case: "metro", "bus", or the location icon for
        // anything else. All three get the same grey tint.
        if (mode.equalsIgnoreCase("metro")) {
            ivMode.setImageDrawable(ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_metro, null));
        } else if (mode.equalsIgnoreCase("bus")) {
            ivMode.setImageDrawable(ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_bus, null));
        } else {
            ivMode.setImageDrawable(ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_location, null));
        }

        ivMode.setColorFilter(Color.parseColor("#828282"));
        return view;
    }
}
