/*
 * Holds the views of one directions result card and wires its clicks when the holder is created,
 * not at bind time, so each listener stays with the holder across rebinds. A tap on the card
 * itself asks the host, which must be a RouteListActivity2, to open the detail for the holder's
 * current adapter position. The options table and route card get route-type listeners of kinds 0
 * and 1. The bike and auto rows get toggle listeners that share one pair of plain and selected
 * backgrounds. Each direct child of those rows gets a tab listener.
 */
package app.ride.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class DirectionsResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView routeDescription;
    public final TextView farePerPerson;
    public final TextView totalTripTime;
    public final TextView endStop;
    public final TextView fare;
    public final TextView tripTime;
    public final TextView firstLegTime;
    public final RelativeLayout firstLegLayout;
    public final RelativeLayout modeLayout;
    public final TextView tripAbout;
    public final ImageView modeIcon;
    public final CardView routeCard;
    public final LinearLayout bikeLayout;
    public final LinearLayout autoLayout;
    public final TextView bikeTime;
    public final TextView bikeFare;
    public final TextView autoTime;
    public final TextView autoFare;
    public final TextView clickInfo;
    public final TableLayout bookTable;
    public final TableRow suggestionsRow;
    public final LinearLayout otherRoutesLayout;
    public final DirectionsHost host;

    /**
     * The context is used only to load the two background drawables. Every id looked up here must
     * exist in the inflated layout, since the listener setup below calls methods on these views
     * without null checks.
     */
    public DirectionsResultViewHolder(Context context, View view, DirectionsHost host) {
        super(view);
        routeDescription = view.findViewById(R.id.tv_route_description);
        farePerPerson = view.findViewById(R.id.tv_fare_per_person);
        totalTripTime  = view.findViewById(R.id.tv_total_trip_time);
        tripTime = view.findViewById(R.id.tv_trip_time);
        firstLegTime = view.findViewById(R.id.tv_l1);
        ImageView dotView = view.findViewById(R.id.iv_dot);
        modeIcon = view.findViewById(R.id.iv_mode);
        fare = view.findViewById(R.id.tv_fare);
        endStop = view.findViewById(R.id.tv_end1);
        tripAbout = view.findViewById(R.id.tv_trip_about);
        clickInfo = view.findViewById(R.id.tv_click_info);
        firstLegLayout = view.findViewById(R.id.rl_first_leg);
        bikeLayout = view.findViewById(R.id.ll_bike);
        autoLayout = view.findViewById(R.id.ll_auto);
        bikeFare = view.findViewById(R.id.tv_bike_fare);
        bikeTime = view.findViewById(R.id.tv_bike_time);
        autoFare = view.findViewById(R.id.tv_auto_fare);
        autoTime = view.findViewById(R.id.tv_auto_time);
        routeCard = view.findViewById(R.id.card_1);
        TableLayout optionsTable = view.findViewById(R.id.tl_options);
        bookTable= view.findViewById(R.id.tl_book);
        suggestionsRow = view.findViewById(R.id.tr_suggestions);
        TableRow optionsRow = view.findViewById(R.id.tr_options);
        otherRoutesLayout = view.findViewById(R.id.ll_other_routes);
        RelativeLayout othersLayout = view.findViewById(R.id.rl_others);
        modeLayout =view.findViewById(R.id.rl_mode);
        this.host = host;


        view.setOnClickListener(this);

        // One wrapped instance of each background is passed to both toggle listeners, so the bike
        // and auto rows share these two drawable objects.
        Drawable bgDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.grey_round_box_with_border));

        Drawable selectedBgDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.grey_round_box_with_border_selected));

        optionsTable.setOnClickListener(new RouteTypeClickListener(this,host,0));
        routeCard.setOnClickListener(new RouteTypeClickListener(this,host,1));

        bikeLayout.setOnClickListener(new ModeToggleClickListener(this,host, selectedBgDrawable,bgDrawable,0));

        autoLayout.setOnClickListener(new ModeToggleClickListener(this,host, selectedBgDrawable,bgDrawable,1));

        // Setting a click listener makes each child clickable, so a tap on a child goes to its
        // TabClickListener instead of the row's toggle listener. Only children present at
        // construction time are covered.
        for ( int i=0; i<bikeLayout.getChildCount(); i++ ){
            bikeLayout.getChildAt(i).setOnClickListener(new TabClickListener(this,0));
        }

        for ( int i=0; i<autoLayout.getChildCount(); i++ ){
            autoLayout.getChildAt(i).setOnClickListener(new TabClickListener(this,1));
        }



    }

    @Override
    public void onClick(View v) {
        // getBindingAdapterPosition returns RecyclerView.NO_POSITION, -1, when the holder is not
        // bound to a position. The value is passed on unchanged, with null as the second argument.
        int position=getBindingAdapterPosition();
        ((RouteListActivity2)host).openResultDetail(position,null);
    }



}
