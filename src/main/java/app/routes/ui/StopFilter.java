/*
 * Shared Android Filter for four dropdown adapters. The constructor used fixes a mode number (0
 * PisDropdownAdapter, 1 DropdownRoutesAdapter, 2 NearbyStopsAdapter, 3 TicketStopAdapter), and
 * both later calls switch on it. performFiltering builds a result from the adapter's unfiltered
 * data on the filter's worker thread, and publishResults writes it into the adapter's shown field
 * and notifies the adapter. Null or empty text yields the unfiltered data. Other text is
 * lowercased and matched by substring, except for routes, which match by prefix.
 */
package app.routes.ui;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import in.norlatix.transit.models.AllStops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StopFilter extends Filter {
    /**
     * Set once by the constructor; 3 and any other value reach the TicketStopAdapter branches.
     */
    public final int mode;
    public final Object lock = new Object();
    public final ArrayAdapter adapter;


    /**
     * The first element of each route key has '-', '(' and ')' stripped and is lowercased, and it
     * must start with the typed text. So "A-12(X)" becomes "a12x" and matches "a1".
     */
    private Filter.FilterResults filterRoutes(CharSequence prefix) {

        Filter.FilterResults results = new Filter.FilterResults();
        if (prefix == null || prefix.length() == 0) {
            synchronized (lock) {
                results.values = ((DropdownRoutesAdapter)adapter).originalData;
                results.count = ((DropdownRoutesAdapter)adapter).originalData.size();
            }
        } else {
            final String pfx = prefix.toString().toLowerCase();
            Map<List<String>, List<String>> unsort_map = new HashMap<>();
            for (Map.Entry<List<String>, List<String>> item : ((DropdownRoutesAdapter)adapter).originalData.entrySet()) {
                String key = item.getKey().get(0).replace("-", "").replace("(", "").replace(")", "").toLowerCase();
                if (key.startsWith(pfx)) {
                    // Each match gets "1" written at index 4 of its value list. That list is the
                    // one held in originalData, so the mark stays after filtering, and the value
                    // lists need at least five elements that allow set.
                    item.getValue().set(4, "1");
                    unsort_map.put(item.getKey(), item.getValue());
                }
            }

            List<Map.Entry<List<String>, List<String>>> list = new LinkedList<>(unsort_map.entrySet());

            Map<List<String>, List<String>> fin_map = new LinkedHashMap<>();
            // Matches are sorted by the raw first key element, and the LinkedHashMap keeps that
            // order for the adapter.
            Collections.sort(list, (a, b) -> a.getKey().get(0).compareTo(b.getKey().get(0)));

            for (Map.Entry<List<String>, List<String>> aa : list) {
                fin_map.put(aa.getKey(), aa.getValue());
            }

            results.values = fin_map;
            results.count = fin_map.size();
        }
        return results;
    }

    /**
     * Matches against allStops when the adapter has it, or else against a copy of its current
     * stops. A stop matches when its lowercased name contains the text anywhere.
     */
    private Filter.FilterResults filterStops(CharSequence prefix) {

        Filter.FilterResults results = new Filter.FilterResults();

        ArrayList<AllStops> allStops = ((NearbyStopsAdapter)adapter).allStops;
        if (allStops == null) {
            synchronized (lock) {
                allStops = new ArrayList<>(((NearbyStopsAdapter)adapter).stops);
            }
        }

        if (prefix == null || prefix.length() == 0) {
            synchronized (lock) {
                results.values = allStops;
                results.count = allStops.size();
            }
        } else {
            final String pfx = prefix.toString().toLowerCase();

            ArrayList<AllStops> newValues = new ArrayList<>();
            for (final AllStops value : allStops) {
                if (value.getName().toLowerCase().contains(pfx))
                    newValues.add(value);
            }
            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    /**
     * Matches ticket stop names by substring and collects them in a TreeMap, so results come back
     * ordered by integer key.
     */
    private Filter.FilterResults filterNames(CharSequence prefix) {
        Filter.FilterResults results = new Filter.FilterResults();
        if (prefix == null || prefix.length() == 0) {
            synchronized (lock) {
                results.values = ((TicketStopAdapter)adapter).originalData;
                results.count = ((TicketStopAdapter)adapter).originalData.size();
            }
        } else {
            final String pfx = prefix.toString().toLowerCase();
            TreeMap<Integer, String> newValues = new TreeMap<>();
            for (Map.Entry<Integer, String> item : ((TicketStopAdapter)adapter).originalData.entrySet()) {
                if (item.getValue().toLowerCase().contains(pfx))
                    newValues.put(item.getKey(), item.getValue());
            }
            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    public StopFilter(PisDropdownAdapter adapter) {
        this.mode = 0;
        this.adapter = adapter;
    }

    public StopFilter(DropdownRoutesAdapter adapter) {
        this.mode = 1;
        this.adapter = adapter;
    }

    public StopFilter(NearbyStopsAdapter adapter) {
        this.mode = 2;
        this.adapter = adapter;
    }

    public StopFilter(TicketStopAdapter adapter) {
        this.mode = 3;
        this.adapter = adapter;
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence prefix) {
        Filter.FilterResults results = new Filter.FilterResults();
        switch (this.mode) {
            case 0:
                PisDropdownAdapter p = (PisDropdownAdapter)adapter;

                synchronized (lock) {
                    // Folds the current items into allItems before matching. Because items may
                    // already be an earlier filtered map, allItems ends up with every entry seen,
                    // and clearing the text returns that whole set.
                    p.allItems.putAll(p.items);
                }

                if (prefix == null || prefix.length() == 0) {
                    synchronized (lock) {
                        results.values = p.allItems;
                        results.count = p.allItems.size();
                    }
                } else {
                    final String pfx = prefix.toString().toLowerCase();

                    HashMap<Integer, String> newValues = new HashMap<>();
                    for (Map.Entry<Integer, String> value : p.allItems.entrySet()) {
                        // Only the part before the first ';' is searched, so text in the direction
                        // part never produces a match.
                        String item = value.getValue().split(";")[0];
                        if (item.toLowerCase().contains(pfx)) {
                            newValues.put(value.getKey(), value.getValue());
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                break;
            case 1:
                return this.filterRoutes(prefix);
            case 2:
                return this.filterStops(prefix);
            default:
                return this.filterNames(prefix);
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence prefix, FilterResults results) {
        switch (this.mode) {
            case 0:
                PisDropdownAdapter p = (PisDropdownAdapter)adapter;
                if (results.values != null) {
                    // On empty text the result is allItems itself, so items then refers to the
                    // same map.
                    p.items = (HashMap<Integer, String>) results.values;  // has the filtered values
                } else {
                    p.items = null;
                }

                // A zero count marks the adapter's data invalid rather than changed; every branch
                // below follows the same rule.
                if (results.count > 0) {
                    p.notifyDataSetChanged();  // notifies the data with new filtered values
                } else {
                    p.notifyDataSetInvalidated();  // invalidates the data
                }
                break;
            case 1:
                DropdownRoutesAdapter dr = (DropdownRoutesAdapter)adapter;
                if (results.values != null) {
                    // For typed text the route result is a LinkedHashMap, a HashMap subclass, so
                    // the cast holds and the sorted order is kept.
                    dr.data = (HashMap<List<String>, List<String>>) results.values;  // has the filtered values
                } else {
                    dr.data = null;
                }

                if (results.count > 0) {
                    dr.notifyDataSetChanged();  // notifies the data with new filtered values

                } else {
                    dr.notifyDataSetInvalidated();  // invalidates the data
                }
                break;
            case 2:
                NearbyStopsAdapter ns = (NearbyStopsAdapter)adapter;
                if (results.values != null) {
                    // The next search reads allStops or, when that is null, copies whatever this
                    // field holds then.
                    ns.stops = (ArrayList<AllStops>) results.values;  // has the filtered values
                } else {
                    ns.stops = null;
                }

                if (results.count > 0) {
                    ns.notifyDataSetChanged();  // notifies the data with new filtered values

                } else {
                    ns.notifyDataSetInvalidated();  // invalidates the data
                }
                break;
            default:
                TicketStopAdapter ts = (TicketStopAdapter)adapter;
                if (results.values != null) {
                    ts.data = (TreeMap<Integer, String>) results.values;  // has the filtered values
                } else {
                    ts.data = null;
                }

                if (results.count > 0) {
                    ts.notifyDataSetChanged();  // notifies the data with new filtered values

                } else {
                    ts.notifyDataSetInvalidated();  // invalidates the data
                }
        }
    }
}
