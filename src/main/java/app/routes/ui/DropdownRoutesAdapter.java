/*
 * Supplies route-search dropdown rows from a map whose keys and values are comma-separated
 * strings. getItem pairs the key and value at one position of the map's iteration order. getView
 * splits them into route name, source, destination and mode, dropping the first character of each
 * piece. Filtering goes to a StopFilter built around this adapter, and the row count follows
 * whatever map data currently refers to.
 */
package app.routes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.norlatix.transit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.maps.CameraUpdates;
import androidx.core.content.res.ResourcesCompat;

public final class DropdownRoutesAdapter extends ArrayAdapter {
    public final StopFilter filter = new StopFilter(this);
    /**
     * Holds its own copy of the entries given at construction, so reassigning data later leaves it
     * unchanged.
     */
    public final HashMap<List<String>, List<String>> originalData = new HashMap<>();
    public HashMap data;
    public final String mode;
    public final int layoutRes = R.layout.dropdown_routes_ticketing;

    public DropdownRoutesAdapter(Context context, HashMap data, String mode) {
        super(context, R.layout.dropdown_routes_ticketing);
        this.data = data;
        this.mode = mode;
        originalData.putAll(data);
    }

    @Override
    public final ArrayList getItem(int i) {
        // Keys and values are read through views of the same map, so index i of both arrays refers
        // to one entry, and the result is [key, value] as strings.
        ArrayList list = new ArrayList();
        list.add(this.data.keySet().toArray()[i].toString());
        list.add(String.valueOf(this.data.values().toArray()[i]));
        return list;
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
        View view2 = view;
        if (view2 == null) {
            view2 = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
        }
        String[] split = ((String) getItem(i).get(1)).split(",");
        String[] split2 = ((String) getItem(i).get(0)).split(",");
        TextView tvRouteNUmber = view2.findViewById(R.id.tv_route_name);
        RelativeLayout rlDtc = view2.findViewById(R.id.rl_dtc);
        RelativeLayout rlDimts = view2.findViewById(R.id.rl_dimts);
        // The first character of the key's first piece is dropped. Outside bus mode, only the text
        // before the first underscore is shown, so a key of "Xabc_1,..." displays "abc".
        String substring = split2[0].substring(1);
        tvRouteNUmber.setText(this.mode.equalsIgnoreCase("bus") ? CameraUpdates.formatName(substring) : substring.split("_")[0]);
        // A missing or empty source piece leaves the source label blank instead of failing the
        // row; destination and mode have no such guard.
        try {
            ((TextView) view2.findViewById(R.id.tv_route_source)).setText(split[0].substring(1));
        } catch (Exception e) {
            ((TextView) view2.findViewById(R.id.tv_route_source)).setText("");
            e.printStackTrace();
        }
        ((TextView) view2.findViewById(R.id.tv_route_destination)).setText(split[1].substring(1));
        ((ImageView) view2.findViewById(R.id.iv_mode)).setImageDrawable(split[2].substring(1).equalsIgnoreCase("metro") ? ResourcesCompat.getDrawable(view2.getResources(), R.drawable.ic_metro, null) : ResourcesCompat.getDrawable(view2.getResources(), R.drawable.grey_bus, null));
        return view2;
    }
}
