/*
 * Adapts a map of bus options to list rows. Each row shows an option's vehicle id, its long route
 * name and a bus icon chosen by agency and AC flag. A position is mapped to an entry by turning
 * the map's key set into an array on every lookup. Row order therefore follows the HashMap's
 * iteration order, and the map must not change between getCount and the later getItem or getView
 * calls for the same layout pass. A row view handed back by the list is reused instead of
 * inflating a new one.
 */
package app.routes.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ticket.BusOptionsItem;

import java.util.HashMap;

public final class BusSuggestionAdapter extends ArrayAdapter{
    /**
     * Keys are converted with toString before each lookup, so lookups only find values whose keys
     * are equal to their own string form, such as String keys.
     */
    public final HashMap options;
    public final int layoutRes;
    public final Context context;

    public BusSuggestionAdapter(Context context, HashMap options) {
        super(context, R.layout.bus_suggestion_item);
        this.options = options;
        layoutRes  = R.layout.bus_suggestion_item;
        this.context = context;
    }

    public final int getCount() {
        return options.size();
    }

    /**
     * Returns the value of the i-th key in iteration order; an i outside 0 to size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Object getItem(int i) {
        return options.get(options.keySet().toArray()[i].toString());
    }

    public View getView(int position, View convertView, ViewGroup container) {

        View view = convertView;
        if(view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        }
        Resources resources;
        int drawableResourceId;
        RelativeLayout rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        TextView tv_vehicle_id = (TextView) view.findViewById(R.id.tv_vehicle_id);
        TextView tv_route = (TextView) view.findViewById(R.id.tv_route);
        ImageView iv_vehicle = (ImageView) view.findViewById(R.id.iv_vehicle);
        // Uses the same positional lookup as getItem and casts the value, so any value that is not
        // a BusOptionsItem throws ClassCastException here.
        BusOptionsItem busOptionsItem  =  (BusOptionsItem) options.get(options.keySet().toArray()[position].toString());
        tv_vehicle_id.setText(busOptionsItem.getVehicle_id());
        tv_route.setText(busOptionsItem.getRoute_long_name());

        String agency  = busOptionsItem.getAgency();
        boolean isAc  =  busOptionsItem.getIsac();

        // Picks one of four icons: the named agency (any case) gets blue when AC and orange
        // otherwise, and every other agency gets red when AC and green otherwise; a null agency
        // throws here.
        if(agency.equalsIgnoreCase("DIMTS")) {
            if(isAc) {
                resources = context.getResources();
                drawableResourceId = R.drawable.ic_bus_blue;
            } else {
                resources = context.getResources();
                drawableResourceId = R.drawable.ic_bus_orange;
            }
        } else {
            if(isAc) {
                resources = context.getResources();
                drawableResourceId = R.drawable.ic_bus_red;
            } else {
                resources = context.getResources();
                drawableResourceId = R.drawable.ic_bus_green;
            }
        }

        iv_vehicle.setBackground(resources.getDrawable(drawableResourceId));
        return view;
    }
}
