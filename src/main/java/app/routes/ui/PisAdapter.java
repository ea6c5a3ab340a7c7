/*
 * Lists bus routes with live arrivals, each row showing the route name without its direction
 * marker, the terminal stop, and a strip of bus cells. For each route, binding builds one
 * icon-and-label cell per ETA, capped by the first stop's max bus count, picks the icon by the
 * ETA's color name and gives buses inside the first stop's coming window a blinking label. Row
 * clicks go to a DialogActionClickListener that receives both the cleaned and raw route names.
 */
package app.routes.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.directions.listeners.DialogActionClickListener;
import in.norlatix.transit.R;
import in.norlatix.transit.models.BusesData;
import in.norlatix.transit.models.ETAs;
import in.norlatix.transit.models.StopData;

import java.util.ArrayList;
import java.util.List;

public final class PisAdapter extends RecyclerView.Adapter {

    public final List<BusesData> items;
    public final Context context;
    public final Location location;
    public final int maxBuses;
    /**
     * Binding reads settings only from the first stop, so this list must hold at least one entry.
     */
    public final List<StopData> stops;

    public PisAdapter(List<BusesData> busesDataList, int maxBuses, Location location, Context context, ArrayList<StopData> stopData) {
        this.items = busesDataList;
        this.context = context;
        this.location = location;
        this.stops = stopData;
        this.maxBuses = maxBuses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.pis_item, parent, false);
        return new BusRouteViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {

        BusRouteViewHolder holder = (BusRouteViewHolder) rawHolder;
        BusesData item = items.get(position);
        // The raw name is kept for the click listener while the display name has its direction
        // marker stripped.
        String temp_name = item.getRoute_long_name();

        String routeName = withoutDirection(temp_name);

        // The towards resource string is prefixed directly to the terminal stop name.
        String terminalStop = context.getResources().getString(R.string.towards) + item.getTerminal_stop();

        holder.routeNameView.setText(routeName);
        holder.terminalStopView.setText(terminalStop);
        ViewGroup busesLayout = holder.busesLayout;
        final Context ctx = context;
        // A recycled holder still holds the previous route's bus cells, so they are removed before
        // new ones are added.
        busesLayout.removeAllViews();

        for (int currentBusEtaIndex = 0; currentBusEtaIndex < item.getETAs().size(); currentBusEtaIndex++) {
            final ETAs currentBusEta = item.getETAs().get(currentBusEtaIndex);
            // Caps the cells at the first stop's max bus count; with a count of 3 and five ETAs,
            // only indexes 0 to 2 are drawn.
            if (currentBusEtaIndex >= stops.get(0).getMax_bus_count()) {
                break;
            }
            int resourceBusIdentifier;
            final String colorString = currentBusEta.getColor();
            // Grey is the fallback for any color name not matched below; matching ignores case and
            // the color must be non-null.
            resourceBusIdentifier = R.drawable.ic_bus_grey;

            if(colorString.equalsIgnoreCase("orange")){
                resourceBusIdentifier = R.drawable.ic_bus_orange;
            }

            if(colorString.equalsIgnoreCase("green")){
                resourceBusIdentifier = R.drawable.ic_bus_green;
            }
            if(colorString.equalsIgnoreCase("red")){
                resourceBusIdentifier = R.drawable.ic_bus_red;
            }
            if(colorString.equalsIgnoreCase("blue")){
                resourceBusIdentifier = R.drawable.ic_bus_blue;
            }
            final int busImageIdentifier = resourceBusIdentifier;

            // dp2 holds 16dp and dp4 holds 8dp converted to pixels for the screen density, used as
            // right and left margins of icon and label.
            final int dp2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, ctx.getResources().getDisplayMetrics());
            final int dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, ctx.getResources().getDisplayMetrics());

            RelativeLayout containerRelativeLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            containerParams.setMargins(dp4, 0, dp2, 0);
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, containerRelativeLayout.getId());
            ImageView busImageView = new ImageView(ctx);
            busImageView.setImageResource(busImageIdentifier);
            // The id is the index plus 1 so it is never zero, because a zero subject in the BELOW
            // rule would be read by RelativeLayout as no anchor.
            busImageView.setId(1 + currentBusEtaIndex);
            busImageView.setLayoutParams(containerParams);
            RelativeLayout.LayoutParams containerParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            containerParams2.addRule(RelativeLayout.BELOW, busImageView.getId());
            containerParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, busImageView.getId());
            containerParams2.setMargins(dp4, 0, dp2, 0);
            TextView busETAView = new TextView(ctx);
            busETAView.setTextColor(Color.parseColor("#1C2626"));
            // Loading a font resource needs API 26, so older devices keep the default typeface.
            if (Build.VERSION.SDK_INT >= 26) {
                busETAView.setTypeface(ctx.getResources().getFont(R.font.inter_medium));
            }
            busETAView.setLayoutParams(containerParams2);
            // The coming window is inclusive at both ends: with coming_show_start 2 and
            // coming_show_end 0, ETAs 0, 1 and 2 show the coming text.
            if (currentBusEta.getEta() <= stops.get(0).getComing_show_start() && currentBusEta.getEta() >= stops.get(0).getComing_show_end()) {
                busETAView.setText(ctx.getResources().getString(R.string.coming));
                busETAView.setTextColor(ctx.getResources().getColor(R.color.comfort_red));
                busETAView.setTypeface(busETAView.getTypeface(), Typeface.BOLD);
                // Alpha runs from 0 to 1 and back after a 20 ms start offset, repeating without
                // end.
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(500); //You can manage the time of the blink with this parameter
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                busETAView.startAnimation(anim);
            }else if(currentBusEta.getEta() > stops.get(0).getComing_show_start()){
                StringBuilder sb = new StringBuilder();
                sb.append(":");
                if(currentBusEta.getEta() <= 9)
                    sb.append("0");
                sb.append(currentBusEta.getEta());
                busETAView.setText( sb);
            }
            containerRelativeLayout.addView(busETAView);
            containerRelativeLayout.addView(busImageView);
            busesLayout.addView(containerRelativeLayout);
        }

        // The listener receives this adapter, the display name, the route data, the raw name and
        // the value 1.
        holder.itemView.setOnClickListener(new DialogActionClickListener(this, routeName, item, temp_name, 1));

    }

    /** The upper-cased route name without the first direction marker found. */
    public static String withoutDirection(String temp_name) {
        // Upper-casing first makes every check case-insensitive and also means the returned name
        // is always upper case.
        String name = temp_name.toUpperCase();
        // Checks run in order and only the first kind found is removed, every occurrence of it:
        // _UP, then _DOWN, then UP, DOWN or DN with no letter on either side. For example route 12
        // dn becomes ROUTE 12 with its trailing space kept, 12UP becomes 12 because digits do not
        // count as letters, and UPTOWN_DOWN becomes UPTOWN.
        return name.contains("_UP") ? name.replace("_UP", "") :
                        (name.contains("_DOWN") ? name.replace("_DOWN", "") :
                                (name.matches(".*(?<![A-Z])UP(?![A-Z]).*") ? name.replaceAll("(?<![A-Z])UP(?![A-Z])", "") :
                                        (name.matches(".*(?<![A-Z])DOWN(?![A-Z]).*") ? name.replaceAll("(?<![A-Z])DOWN(?![A-Z])", "") :
                                                (name.matches(".*(?<![A-Z])DN(?![A-Z]).*") ? name.replaceAll("(?<![A-Z])DN(?![A-Z])", "") :
                                                        name))));
    }
}
