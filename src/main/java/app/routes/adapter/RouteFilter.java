/*
 * Filters RouteAdapter's rows: performFiltering searches the adapter's full route list, and
 * publishResults makes the matches the shown rows and refreshes the view. Filter runs the first
 * method on a worker thread and the second on the UI thread.
 */
package app.routes.adapter;

import android.widget.Filter;

import in.norlatix.transit.activities.staticdata.models.NearByResponse;

import java.util.ArrayList;
import java.util.Iterator;

public final class RouteFilter extends Filter {
    public final RouteAdapter owner;

    public RouteFilter(RouteAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        ArrayList arrayList = new ArrayList();
        String constraint2 = constraint.toString().toLowerCase().trim();
        RouteAdapter adapter = this.owner;
        // A route matches by its name or by the name of any of its stops
        Iterator it = adapter.allRoutes.iterator();
        while (it.hasNext()) {
            NearByResponse.Routes routes = (NearByResponse.Routes) it.next();
            // Lowercased prefix match on the trimmed query, so an empty query matches every route.
            // The stop loop ends at the first hit, so each route is added at most once.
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
        // With no match, values stay null and lastQuery keeps its old value; publishResults then
        // sets shownRoutes to null, which getCount reads as zero rows.
        if (arrayList.size() > 0) {
            result.values = arrayList;
            result.count = arrayList.size();
            adapter.lastQuery = constraint.toString();
        }
        return result;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList results2 = (ArrayList) results.values;
        RouteAdapter adapter = this.owner;
        adapter.shownRoutes = results2;
        adapter.notifyDataSetChanged();
    }
}
