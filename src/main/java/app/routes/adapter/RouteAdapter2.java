/*
 * Backs a list of route cards whose count, items and views come from visibleRoutes, which starts
 * as the same list passed in as routes, while getFilter returns the StopFilter built over this
 * adapter. Each card shows the mode icon, a formatted route name, a service-frequency label and
 * the route's hotspot names. When query is non-empty, stops whose names begin with it are merged
 * into the hotspot line and shown in red. The hotspots of every rendered route are also collected
 * into the shared hotspots map.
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
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class RouteAdapter2 extends ArrayAdapter {
    public final StopFilter filter = new StopFilter(this);
    public RouteListener2 listener;
    /**
     * An empty string means no search is active; getView compares against it ignoring case.
     */
    public String query = "";
    public final HashMap hotspots = new HashMap();
    public final Context context;
    public final int layoutResId;
    public final ArrayList routes;
    /**
     * Same list object as routes until replaced; getCount treats null as empty.
     */
    public ArrayList visibleRoutes;

    public RouteAdapter2(Context context, ArrayList arrayList) {
        super(context, R.layout.static_adapter_main);
        this.context = context;
        this.layoutResId = R.layout.static_adapter_main;
        this.routes = arrayList;
        this.visibleRoutes = arrayList;
    }

    /**
     * Writes the map's values as one comma-separated line with each value capitalised, so values
     * market and park give Market, Park. Every value must be non-empty because charAt(0) is read.
     */
    public static void setHotspotText(TextView textView, AbstractMap abstractMap, ArrayList arrayList) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.BLACK);
        int index = 0;
        for (Map.Entry entry : (Set<Map.Entry>) abstractMap.entrySet()) {
            String firstLetter = String.valueOf(((String) entry.getValue()).charAt(0)).toUpperCase();
            String rest = ((String) entry.getValue()).substring(1);
            String label = firstLetter + rest;
            spannableStringBuilder.append((CharSequence) label);
            // The same StyleSpan object is reused, and setSpan on an already attached span moves
            // it, so after the loop bold covers only the last label.
            spannableStringBuilder.setSpan(styleSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Start offset of the label just appended: for Market, Park the second label ends at
            // 12 and is 4 long, so it starts at 8.
            int length = spannableStringBuilder.length() - label.length();
            if (index < abstractMap.size() - 1) {
                spannableStringBuilder.append((CharSequence) ", ");
            }
            if (index == abstractMap.size() - 1) {
                spannableStringBuilder.setSpan(styleSpan, length, label.length() + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Entries whose key is listed are highlighted in red
            if (arrayList.contains(entry.getKey())) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), length, label.length() + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            index += 1;
        }
        // With no highlighted keys, the whole text is coloured black.
        if (arrayList.size() == 0) {
            spannableStringBuilder.setSpan(foregroundColorSpan2, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public final int getCount() {
        ArrayList arrayList = this.visibleRoutes;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Filterable
    public final Filter getFilter() {
        return this.filter;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public final Object getItem(int position) {
        return (NearByResponse.Routes) this.visibleRoutes.get(position);
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        int stopIndex = 0;
        if (convertView == null) {
            // A view is inflated only when no recycled view is offered, so every field set below
            // is rewritten on each call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
        }
        NearByResponse.Routes route = (NearByResponse.Routes) this.visibleRoutes.get(position);
        View cardView = (CardView) convertView.findViewById(R.id.card_1);
        View modeView = (ImageView) convertView.findViewById(R.id.iv_mode);
        TextView routeText = (TextView) convertView.findViewById(R.id.tv_route);
        TextView timeText = (TextView) convertView.findViewById(R.id.tv_time);
        TextView hotspotText = (TextView) convertView.findViewById(R.id.tv_hotspots);
        SpannableStringBuilder routeBuilder = new SpannableStringBuilder();
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.GRAY);
        if (route != null) {
            // The icon is the first resource id in the list returned for the route's agency.
            modeView.setBackground(this.context.getResources()
                    .getDrawable(((Integer) BusIconResources.getBusIconResources(route.getAgency(), false, false).get(0))
                    .intValue()));
            String routeName = route.getRoute_name();
            // Digit-led names longer than three characters keep the first three in the default
            // colour and grey the rest, so 101A shows 101 followed by a grey A.
            if (routeName.length() > 3 && Character.isDigit(routeName.charAt(0))) {
                routeBuilder.append(routeName);
                routeBuilder.setSpan(greySpan, 3, routeBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Names starting with letters are split after the third character
                routeBuilder.append(routeName.length() > 3 && !Character.isDigit(routeName.charAt(0))
                        ? routeName.substring(0, 3) + "\n" + routeName.substring(3) : routeName);
            }
            routeText.setText(routeBuilder);
            String timeLabel;
            // Frequency is in minutes: 45 gives Every 45 min, 120 gives Every 2 hour, and 90 gives
            // Every 1 hour with 30 min on a second line; zero or less shows NA.
            if (route.getFrequency() > 0) {
                StringBuilder everyBuilder = new StringBuilder("Every ");
                int frequency = route.getFrequency();
                StringBuilder partBuilder;
                String frequencyLabel;
                if (frequency < 60) {
                    partBuilder = new StringBuilder();
                    frequencyLabel = partBuilder.append(frequency).append(" min").toString();
                } else {
                    int hours = frequency / 60;
                    frequency %= 60;
                    if (frequency == 0) {
                        frequencyLabel = hours + " hour";
                    } else {
                        partBuilder = new StringBuilder();
                        partBuilder.append(hours);
                        partBuilder.append(" hour\n");
                        frequencyLabel = partBuilder.append(frequency).append(" min").toString();
                    }
                }
                timeLabel = everyBuilder.append(frequencyLabel).toString();
            } else {
                timeLabel = "NA";
            }
            timeText.setText(timeLabel);
            // Entries from every rendered route go into the shared map, and a later route
            // overwrites equal keys.
            this.hotspots.putAll(route.getHotspots());
            setHotspotText(hotspotText, route.getHotspots(), new ArrayList());
        }
        NearByResponse.Routes filteredRoute = (NearByResponse.Routes) this.visibleRoutes.get(position);
        // While searching, add the stops matching the query and highlight them
        if (!this.query.equalsIgnoreCase("")) {
            ArrayList<NearByResponse.Stops> stops = filteredRoute.getStops();
            SpannableStringBuilder stopBuilder = new SpannableStringBuilder();
            // Starts from a copy of the route's hotspots, so matched stops, keyed by their index
            // in the stop list, are added without changing the route; a stop index equal to a
            // hotspot key replaces that entry.
            HashMap matches = new HashMap(filteredRoute.getHotspots());
            ArrayList matchedIndexes = new ArrayList();
            for (NearByResponse.Stops stop : stops) {
                // Prefix match ignoring case, so query ma matches Market but not Old Market.
                if (stop.getStop_name().toLowerCase().startsWith(this.query.toLowerCase())) {
                    stopBuilder.append(stop.getStop_name());
                    if (stopIndex < stops.size() - 1) {
                        stopBuilder.append(", ");
                    }
                    matches.put(stopIndex, stop.getStop_name());
                    matchedIndexes.add(Integer.valueOf(stopIndex));
                }
                stopIndex++;
            }
            // TreeMap orders the merged entries by key, so hotspot keys must be comparable with
            // the Integer stop indexes; the matched indexes turn those stops red.
            setHotspotText(hotspotText, new TreeMap(matches), matchedIndexes);
        }
        // The click listener is rebound on each call, so a recycled view carries the listener for
        // its current position and route.
        cardView.setOnClickListener(new RouteClickListener(this, position, route, 1));
        return convertView;
    }
}
