/*
 * Lists routes as cards showing an agency icon, the route name, a frequency label and a
 * comma-separated line of hotspot names built by prepareStops. RouteFilter searches allRoutes,
 * puts the matches into shownRoutes, which getCount, getItem and getView read, and records the
 * query in lastQuery. While lastQuery is non-empty, getView rebuilds the hotspot line so that
 * stops whose names start with the query show in red. Tapping a card goes through
 * RouteClickListener with route type 0, which reads callbacks.
 */
package app.routes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;
import in.norlatix.transit.misc.BusIconResources;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class RouteAdapter extends ArrayAdapter {
    /**
     * Full, unfiltered list that RouteFilter searches; it starts as the same list object as
     * shownRoutes.
     */
    public final ArrayList allRoutes;
    public final Context context;
    /**
     * Read by RouteClickListener on each tap; while it is null, taps on cards do nothing.
     */
    public RouteListener callbacks;
    public final RouteFilter filter = new RouteFilter(this);
    public final int itemLayoutRes = R.layout.static_adapter_main;
    public String lastQuery = "";
    /**
     * Rows currently shown; RouteFilter replaces it with its results, which are null when nothing
     * matched, so getCount treats null as zero rows.
     */
    public ArrayList shownRoutes;
    /**
     * Collects hotspot entries from every route bound so far; putAll keeps one value per key, the
     * one from the latest route bound.
     */
    public final HashMap stopHotspots = new HashMap<>();

    public RouteAdapter(Context context, ArrayList shownRoutes) {
        // No item list goes to the superclass, so its own storage stays empty and the overrides
        // below serve rows from shownRoutes.
        super(context, R.layout.static_adapter_main);
        this.context = context;
        this.allRoutes = shownRoutes;
        this.shownRoutes = shownRoutes;
    }

    // Joins the capitalised names with commas and marks the entries whose keys are selected in red
    public static void prepareStops(TextView detailsText, AbstractMap stops, ArrayList selectedIndices) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        StyleSpan spannableTypeface = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
        int i = 0;
        // Names come out in the map's iteration order, so a TreeMap lists them by ascending key;
        // each value must be a non-empty String because its first character is upper-cased.
        for (Map.Entry entry : (Set<Map.Entry>) stops.entrySet()) {
            String stop = (String) entry.getValue();
            String upper = String.valueOf(stop.charAt(0)).toUpperCase();
            String stopName = upper + stop.substring(1);
            spannableString.append(stopName);
            // The same StyleSpan is reused, and each setSpan moves
            // it, so after the loop only the last name is bold.
            spannableString.setSpan(spannableTypeface, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Start of the name just appended, taken before any separator is added. Example: with
            // "Alpha, " already built, appending "Beta" gives length 11, so the span runs from 7
            // to 11.
            int spanStart = spannableString.length() - stopName.length();
            int endIndex = spanStart + stopName.length();
            if (i < stops.size() - 1) {
                spannableString.append(", ");
            }
            if (i == stops.size() - 1) {
                spannableString.setSpan(spannableTypeface, spanStart, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Keys are compared with selectedIndices, so both must hold the same type, such as
            // Integer.
            if (selectedIndices.contains(entry.getKey())) {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), spanStart, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            i++;
        }
        // The black span covers the whole text only when nothing is selected; otherwise the red
        // spans are the only colour set.
        if (selectedIndices.size() == 0) {
            spannableString.setSpan(black, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        detailsText.setText(spannableString);
    }

    @Override
    public final int getCount() {
        ArrayList c = this.shownRoutes;
        if (c != null) {
            return c.size();
        }
        return 0;
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        return (NearByResponse.Routes) this.shownRoutes.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        ArrayList stops;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutRes, viewGroup, false);
        }
        NearByResponse.Routes routes = (NearByResponse.Routes) this.shownRoutes.get(position);
        CardView card = view.findViewById(R.id.card_1);
        ImageView modeIcon = view.findViewById(R.id.iv_mode);
        TextView routeName = view.findViewById(R.id.tv_route);
        TextView routeTime = view.findViewById(R.id.tv_time);
        TextView routeHotspots = view.findViewById(R.id.tv_hotspots);
        SpannableStringBuilder spannableRouteName = new SpannableStringBuilder();
        ForegroundColorSpan spannableGray = new ForegroundColorSpan(-7829368);
        if (routes != null) {
            // The first element of the list returned for the route's agency is used as the
            // drawable resource id for the mode icon.
            modeIcon.setBackground(this.context.getResources().getDrawable((Integer) BusIconResources.getBusIconResources(routes.getAgency(), false, false).get(0)));
            String route_name = routes.getRoute_name();
            // Names of up to three characters, or starting with a non-digit, get no gray span; a
            // non-digit name longer than three is split after its third character, so "ABCDE"
            // shows as "ABC" above "DE".
            if (route_name.length() <= 3 || !Character.isDigit(route_name.charAt(0))) {
                String str = "\n";
                boolean isLongRoute = route_name.length() > 3 && !Character.isDigit(route_name.charAt(0));
                if (isLongRoute) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(route_name.substring(0, 3));
                    sb.append(str);
                    sb.append(route_name.substring(3));
                    route_name = sb.toString();
                }
                spannableRouteName.append(route_name);
            } else {
                spannableRouteName.append(route_name);
                // Here the name is longer than three characters and starts with a digit, so
                // everything from the fourth character on is gray: in "123X" only "X" is gray.
                spannableRouteName.setSpan(spannableGray, 3, spannableRouteName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            routeName.setText(spannableRouteName);
            int frequency = routes.getFrequency();
            String string;
            // Frequency is taken as minutes: 45 gives "Every 45 min", 120 gives "Every 2 hour", 90
            // gives "Every 1 hour" with "30 min" on a second line, and zero or less shows "NA".
            if (frequency > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Every ");
                if (frequency < 60) {
                    StringBuilder sb = new StringBuilder();
                    string = sb.append(frequency).append(" min").toString();
                } else {
                    int hours = frequency / 60;
                    frequency = frequency % 60;
                    if (frequency == 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(hours);
                        sb.append(" hour");
                        string = sb.toString();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(hours);
                        sb.append(" hour\n");
                        string = sb.append(frequency).append(" min").toString();
                    }
                }
                stringBuilder.append(string);
                string = stringBuilder.toString();
            } else {
                string = "NA";
            }
            routeTime.setText(string);
            this.stopHotspots.putAll(routes.getHotspots());
            // The plain hotspot line is drawn first with nothing selected; the query block below
            // draws over it when a query is active.
            prepareStops(routeHotspots, routes.getHotspots(), new ArrayList());
        }
        NearByResponse.Routes route = (NearByResponse.Routes) this.shownRoutes.get(position);
        // lastQuery is set only by RouteFilter, so this branch runs only after a filter run has
        // matched at least one route.
        if (!lastQuery.equalsIgnoreCase("")) {
            // Add the stops matching the last query and highlight them
            String temp;
            int index;
            stops = route.getStops();
            SpannableStringBuilder highlightString = new SpannableStringBuilder();
            // A copy, so the stop names added below leave the route's own hotspot map unchanged.
            Map stopHotspots = new HashMap(route.getHotspots());
            ArrayList indices = new ArrayList();
            Iterator iterator = stops.iterator();
            index = 0;
            while (iterator.hasNext()) {
                NearByResponse.Stops stop = (NearByResponse.Stops) iterator.next();
                if (stop.getStop_name().toLowerCase().startsWith(lastQuery.toLowerCase())) {
                    temp = stop.getStop_name();
                    highlightString.append(temp);
                    if (index < stops.size() - 1) {
                        highlightString.append(", ");
                    }
                    temp = stop.getStop_name();
                    // The stop's position in the route becomes the key, replacing any hotspot
                    // already stored under it, and the same Integer goes into indices so
                    // prepareStops colours it red. Example: query "ma" on stops Park, Main, Market
                    // puts keys 1 and 2 and marks both.
                    stopHotspots.put(index, temp);
                    indices.add(Integer.valueOf(index));
                }
                index++;
            }
            // The TreeMap orders hotspots and matched stops together by key before they are
            // joined.
            prepareStops(routeHotspots, new TreeMap(stopHotspots), indices);
        }
        card.setOnClickListener(new RouteClickListener(this, position, routes, 0));
        return view;
    }
}
