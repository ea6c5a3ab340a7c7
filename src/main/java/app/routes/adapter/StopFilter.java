/*
 * Filters RouteAdapter2's rows the same way RouteFilter does for RouteAdapter: it searches the
 * adapter's routes list on a worker thread, then publishes the matches into visibleRoutes on the
 * UI thread and refreshes the view.
 */
package app.routes.adapter;

import android.widget.Filter;

import in.norlatix.transit.activities.staticdata.models.NearByResponse;

import java.util.ArrayList;
import java.util.Iterator;

public final class StopFilter extends Filter {
    public final RouteAdapter2 owner;

    public StopFilter(RouteAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        ArrayList arrayList = new ArrayList();
        String constraint2 = constraint.toString().toLowerCase().trim();
        RouteAdapter2 adapter = this.owner;
        // A route matches by its name or by the name of any of its stops
        Iterator it = adapter.routes.iterator();
        while (it.hasNext()) {
            NearByResponse.Routes routes = (NearByResponse.Routes) it.next();
            // Prefix match, ignoring case, of the trimmed query against the route name, then
            // against each stop name until the first hit; an empty query keeps every route.
            if (routes.getRoute_name().toLowerCase().startsWith(constraint2)) {
                arrayList.add(routes);
            } else {
                Iterator it2 = routes.getStops().iterator();
                while (it2.hasNext()) {
                    if (((NearByResponse.Stops) it2.next()).getStop_name().toLowerCase().startsWith(constraint2)) {
                        arrayList.add(routes);
                        break;
                    }
                }
            }
        }
        // The query is recorded only when something matched; otherwise values stay null and are
        // still published to visibleRoutes.
        if (arrayList.size() > 0) {
            result.values = arrayList;
            result.count = arrayList.size();
            adapter.query = constraint.toString();
        }
        return result;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList results2 = (ArrayList) results.values;
        RouteAdapter2 adapter = this.owner;
        adapter.visibleRoutes = results2;
        adapter.notifyDataSetChanged();
    }
}
