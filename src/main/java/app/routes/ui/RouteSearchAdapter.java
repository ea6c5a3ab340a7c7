/*
 * Feeds a list widget from an ordered map of route name to terminal stop, one row per entry,
 * reading the map directly in getCount and getItem instead of the parent's own item list. Each row
 * shows the route name passed through CameraUpdates.formatRouteName and a towards line with the
 * terminal stop, inflated from past_route_search_item.
 */
package app.routes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.norlatix.transit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.maps.CameraUpdates;

public final class RouteSearchAdapter extends ArrayAdapter {

    public final HashMap<String, String> routeMap;
    public final int layoutRes;

    public RouteSearchAdapter(Context context, LinkedHashMap<String, String> keyValues) {
        super(context, R.layout.past_route_search_item);
        // The map is kept by reference; being a LinkedHashMap, it keeps insertion order, so
        // positions follow the order in which entries were put in.
        this.routeMap = keyValues;
        this.layoutRes = R.layout.past_route_search_item;
    }

    // Returns [route name, terminal stop] for the entry at the given position
    @Override
    public ArrayList<String> getItem(int position) {
        ArrayList<String> temp = new ArrayList<>();
        // Keys and values come from the same map, so index n of each array belongs to the same
        // entry; both arrays are rebuilt on every call, making each lookup linear in the map size.
        temp.add(routeMap.keySet().toArray()[position].toString());
        temp.add(String.valueOf(routeMap.values().toArray()[position]));
        return temp;
    }

    @Override
    public int getCount() {
        return routeMap.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when given, but its two text views are looked up again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        }
        TextView routeNameView = convertView.findViewById(R.id.tv_routeName);
        TextView terminalStopView = convertView.findViewById(R.id.tv_terminalStop);

        ArrayList<String> temp = getItem(position);
        String routeName = CameraUpdates.formatRouteName(temp.get(0));
        // The towards prefix here is a fixed English string, not a string resource.
        String terminalStop = "towards " + temp.get(1);
        routeNameView.setText(routeName);
        terminalStopView.setText(terminalStop);


        return convertView;
    }
}
