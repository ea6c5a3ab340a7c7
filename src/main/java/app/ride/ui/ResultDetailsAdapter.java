/*
 * Renders one list row per leg of a route result, each row showing a vertical timeline with the
 * leg's start time, mode icon, stops, fare and end time. getView inflates or recycles a row, looks
 * up its views and fills them from the Leg at that position. It then sets visibility by mode
 * (walk, bus, metro or the last-mile ride mode), builds one dot-and-name row for each intermediate
 * stop and wires click listeners. Last comes the last-mile booking card, chosen by the leg's
 * current status. bindStatus fills the pin digits, driver heading and vehicle text for the active
 * statuses and is only called from getView, after the shared view fields have been reassigned for
 * the row being bound.
 */
package app.ride.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import in.norlatix.transit.R;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.ptx.PTxMetaInformation;
import in.norlatix.transit.models.ptx.ServiceDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.callbacks.ActionRunnable2;
import app.callbacks.MultiActionClickListener;
import transit.model.DetailResult;
import transit.model.Leg;
import formatting.FormatUtils;
import utils.DialogUtils;
import app.maps.CameraUpdates;
import androidx.core.content.res.ResourcesCompat;
import in.norlatix.transit.activities.MetroTicketingActivity;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Adapter over the legs of a single DetailResult; count and items come straight from
 * routeResult.getLegs(), so the list must not change size while the adapter is attached.
 */
public final class ResultDetailsAdapter extends ArrayAdapter
{
    public static final int NO_POSITION = 0;
    public final DetailResult routeResult;
    public final int layoutResId;
    /**
     * Chosen last-mile option ("bike" or "auto"). getView posts a delayed click on the matching
     * layout, and the pending and active statuses use it as the mode text; null skips the delayed
     * click.
     */
    public String highlightMode;
    /**
     * These view fields are reassigned on every getView call, so they point at the row bound most
     * recently, not at a fixed row.
     */
    public ImageView lineStartImage;
    public ImageView lineMidImage;
    public ImageView lineEndImage;
    public TextView modeStepText;
    public TextView arrivalTimeText;
    public TextView timeText;
    public TextView cancelBookingText;
    public TextView callDriverText;
    public TextView payText;
    public TextView distanceText;
    public final Context context;
    public DetailCallbacks listener;
    /**
     * Parses the JSON string that bindStatus reads from shared preferences.
     */
    public final Gson gson = new Gson();
    /**
     * When true, a tracked leg also gets a delayed runnable posted on its start-tracking text.
     */
    public Boolean trackingEnabled = false;
    /**
     * Positions whose rider_cancelled re-booking action is already posted. Keeping them stops
     * repeated getView calls for the same row from posting the action again.
     */
    private final Set<Integer> reopenedPositions = new HashSet<>();

    /**
     * The layout passed to super and kept in layoutResId is the same resource, so getView inflates
     * exactly what ArrayAdapter was given.
     */
    public ResultDetailsAdapter(Context context, DetailResult routeResult, String highlightMode, boolean trackingEnabled) {
        super(context, R.layout.result_details_parent_item2);
        this.context = context;
        this.routeResult = routeResult;
        this.layoutResId = R.layout.result_details_parent_item2;
        this.highlightMode = highlightMode;
        this.trackingEnabled = trackingEnabled;
    }

    /**
     * True only for the final leg index, e.g. position 3 of 4 legs; several branches use it to
     * show the route end marker and end details.
     */
    public final boolean isLastPosition(int position) {
        return position == routeResult.getLegs().size() - 1;
    }

    @Override
    public final int getCount() {
        // The item count is the leg count, not ArrayAdapter's own list, which this adapter never
        // fills.
        return routeResult.getLegs().size();
    }

    @Override
    public final Object getItem(int position) {
        return routeResult.getLegs().get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row keeps every visibility, text and size from its previous leg, which is why
        // most views below are set explicitly in both branches of each condition.
        View rowView = view;
        if (rowView == null) {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        }
        modeStepText = rowView.findViewById(R.id.tv_mode_step);
        TextView fromStopText = rowView.findViewById(R.id.tv_from_stop);
        arrivalTimeText = rowView.findViewById(R.id.tv_arrival_time);
        TextView stopsCountText = rowView.findViewById(R.id.tv_stops_count);
        TextView timeTakenText = rowView.findViewById(R.id.tv_time_taken);
        TextView terminationText = rowView.findViewById(R.id.tv_termination_point);
        TextView endTimeText = rowView.findViewById(R.id.tv_end_time);
        timeText = rowView.findViewById(R.id.tv_time);
        View view2 = rowView.findViewById(R.id.view_2);
        View lastMileLayout = rowView.findViewById(R.id.rl_last_mile);
        RelativeLayout stopsDetailsLayout = rowView.findViewById(R.id.rl_stops_details);
        RelativeLayout busMetroLayout = rowView.findViewById(R.id.rl_bus_metro);
        RelativeLayout modeEndLayout = rowView.findViewById(R.id.rl_mode_end);
        RelativeLayout endDetailsLayout = rowView.findViewById(R.id.rl_end_details);
        RelativeLayout modeLayout = rowView.findViewById(R.id.rl_mode);
        LinearLayout lineInfoLayout = rowView.findViewById(R.id.ll_line_info);
        LinearLayout lineDotLayout = rowView.findViewById(R.id.ll_line_dot_line);
        LinearLayout lineDotEndLayout = rowView.findViewById(R.id.ll_line_dot_line_end);
        ImageView modeIcon = rowView.findViewById(R.id.iv_mode);
        View lineTopImage = rowView.findViewById(R.id.iv_line_top);
        lineStartImage = rowView.findViewById(R.id.iv_line_1_1);
        lineMidImage = rowView.findViewById(R.id.iv_line_1_2);
        lineEndImage = rowView.findViewById(R.id.iv_line_2_2);
        LinearLayout bikeLayout = rowView.findViewById(R.id.ll_bike);
        LinearLayout autoLayout = rowView.findViewById(R.id.ll_auto);
        TextView bikeTimeText = rowView.findViewById(R.id.tv_bike_time);
        TextView bikeFareText = rowView.findViewById(R.id.tv_bike_fare);
        TextView autoTimeText = rowView.findViewById(R.id.tv_auto_time);
        TextView autoFareText = rowView.findViewById(R.id.tv_auto_fare);
        Button bookButton = rowView.findViewById(R.id.btn_book);
        cancelBookingText = rowView.findViewById(R.id.tv_cancel_booking);
        callDriverText = rowView.findViewById(R.id.tv_call_driver);
        payText = rowView.findViewById(R.id.tv_pay);
        distanceText = rowView.findViewById(R.id.tv_distance);
        LinearLayout topWaitingLayout = rowView.findViewById(R.id.ll_top_waiting);
        LinearLayout fareLayout = rowView.findViewById(R.id.ll_fare);
        TextView frequencyText = rowView.findViewById(R.id.tv_frequency);
        TextView platformInfoText = rowView.findViewById(R.id.tv_platform_info);
        TextView fareText = rowView.findViewById(R.id.tv_fare);
        TextView startTrackingText = rowView.findViewById(R.id.tv_start_tracking);
        TextView stopTrackingText = rowView.findViewById(R.id.tv_stop_tracking);
        TextView bookTicketText = rowView.findViewById(R.id.tv_book_ticket);
        ImageView arrowIcon = rowView.findViewById(R.id.iv_arrow);


        // A null leg returns the row as it is, so a recycled row keeps showing its previous leg.
        Leg leg = routeResult.getLegs().get(position);
        if(leg == null) return rowView;



        // A tracked leg always shows the stop-tracking text and hides the start one; the delayed
        // runnable is added only when tracking is enabled for the adapter.
        if(leg.isTracked() && trackingEnabled){
            startTrackingText.setVisibility(View.GONE);
            stopTrackingText.setVisibility(View.VISIBLE);

            // The no-argument Handler binds to the calling thread's Looper, which is the UI thread
            // during getView.
            Handler handler = new Handler();

            handler.postDelayed(new ActionRunnable2(startTrackingText,12),250);

        }else if(leg.isTracked()){
            startTrackingText.setVisibility(View.GONE);
            stopTrackingText.setVisibility(View.VISIBLE);

        }else{
            startTrackingText.setVisibility(View.VISIBLE);
            stopTrackingText.setVisibility(View.GONE);
        }

        // Per-row maps from an option name to its fare and its time, filled only in the last-mile
        // branch.
        Map<String, Double> fareMap = new HashMap<String, Double>();

        Map<String, String> timeMap = new HashMap<>();


        // The first row has no leg above it, so its top connector is hidden.
        if (position == 0) {
            lineTopImage.setVisibility(View.GONE);
        } else {
            lineTopImage.setVisibility(View.VISIBLE);
        }


        try {

            String endTime="";

            // Times are cut to their first five characters, e.g. "08:45:00" becomes "08:45". The
            // last row uses the route's reach-by time instead of the leg's own end time.
            if(isLastPosition(position)){

                modeEndLayout.setVisibility(View.VISIBLE);
                lineDotEndLayout.setVisibility(View.GONE);

                // The last leg shows the end time of the whole route
                endTime = routeResult.getReachBy().substring(0,5);

            }else{
                modeEndLayout.setVisibility(View.GONE);
                lineDotEndLayout.setVisibility(View.VISIBLE);

                endTime = leg.getEndTime().substring(0,5);

            }
            endTimeText.setText(endTime);

        }catch (Exception e){


            e.printStackTrace();

        }
        // Endpoints are not counted as stops: 4 stops give "3 Stops", 2 give "1 Stop". Walk legs
        // overwrite this text with a distance further down.
        int stopsCount = leg.getStops().size()-1;

        stopsCountText.setText( stopsCount + (stopsCount > 1 ? " Stops" : " Stop"));

        // Last-mile legs style the arrival text as a green-tinted pill with 8dp padding; the other
        // branch resets padding, background and color so a recycled row loses that styling.
        if(leg.getMode().equalsIgnoreCase("rapido"))
        {
            Drawable ridesBack = ContextCompat.getDrawable(context, R.drawable.round_button_green_12dp);
            int ridesBackColor = context.getResources().getColor(R.color.green_ticket_bg);
            // The drawable is wrapped and mutated before tinting, so the tint does not spread to
            // other users of the same drawable resource.
            Drawable wrappedDrawable = DrawableCompat.wrap(ridesBack);
            wrappedDrawable = wrappedDrawable.mutate();
            DrawableCompat.setTint(wrappedDrawable,ridesBackColor);
            int pad = DialogUtils.dpToPx(context, 8);
            arrivalTimeText.setPadding(pad,pad,pad,pad);
            arrivalTimeText.setBackground(wrappedDrawable);
            arrivalTimeText.setTextColor(context.getResources().getColor(android.R.color.white));

        }else {
            arrivalTimeText.setVisibility(View.VISIBLE);
            arrivalTimeText.setText(leg.getStartTime().substring(0, 5));
            arrivalTimeText.setPadding(0, 0, 0, 0);
            arrivalTimeText.setBackground(null);
            arrivalTimeText.setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        ViewGroup.LayoutParams paramsLineStartImage = lineStartImage.getLayoutParams();
        ViewGroup.LayoutParams paramsLineEndImage = lineEndImage.getLayoutParams();
        // Default start-connector height is 186dp. A walk leg without last mile gets 64dp and an
        // end connector of 17dp, or 36dp on the last row. Non-walk transit legs reset the start
        // height again below.
        int heightLineStartImage = 186;
        if(!leg.isWithLastMile() && leg.getMode().equalsIgnoreCase("walk")){
            heightLineStartImage = 64;

            int heightLineEndImage = 17;
            if(isLastPosition(position)){
                heightLineEndImage = 36;
            }
            paramsLineEndImage.height = DialogUtils.dpToPx(context, heightLineEndImage);


        }else{

            heightLineStartImage = 186;

        }
        paramsLineStartImage.height = DialogUtils.dpToPx(context, heightLineStartImage );



        // Every row gets the ticket-booking click handler; only its visibility changes by mode.
        bookTicketText.setOnClickListener(v -> context.startActivity(new Intent(context, MetroTicketingActivity.class)));


        // Last-mile legs show the leg name as the step title and the pickup stop underneath. They
        // swap the line-info column for the last-mile layout and the middle connector.
        if (leg.getMode().equalsIgnoreCase("rapido")) {

            modeStepText.setText(leg.getName());

            fromStopText.setVisibility(View.VISIBLE);
            fromStopText.setText(leg.getFromStop());

            lastMileLayout.setVisibility(View.VISIBLE);
            lineDotLayout.setVisibility(View.GONE);
            lineInfoLayout.setVisibility(View.GONE);

            lineStartImage.setVisibility(View.GONE);
            lineMidImage.setVisibility(View.VISIBLE);
            stopsDetailsLayout.setVisibility(View.GONE);

            view2.setVisibility(View.GONE);

            try {

                // Both maps are keyed by option name, so a duplicate name keeps the later option's
                // fare and time. Lookups for "bike" and "auto" return null when that option is
                // absent.
                if(leg.getAvailableOptions() != null) {
                    for (TripRoute.AvailableOptions op:leg.getAvailableOptions()
                    ) {
                        fareMap.put(op.getName(),op.getFare());
                    }

                    for (TripRoute.AvailableOptions op:leg.getAvailableOptions()
                    ) {
                        timeMap.put(op.getName(),String.valueOf(op.getTime()));
                    }

                    bikeFareText.setText(FormatUtils.formatFare(fareMap.get("bike")));
                    autoFareText.setText(FormatUtils.formatFare(fareMap.get("auto")));
                    bikeTimeText.setText(FormatUtils.formatTime(timeMap.get("bike")));
                    autoTimeText.setText(FormatUtils.formatTime(timeMap.get("auto")));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            endDetailsLayout.setVisibility(View.VISIBLE);



        } else {

            // Bus legs hide the ticket-booking link; metro and walk legs show it.
            if(leg.getMode().equalsIgnoreCase("bus")){
               bookTicketText.setVisibility(View.GONE);
            }else{
                bookTicketText.setVisibility(View.VISIBLE);
            }


            lastMileLayout.setVisibility(View.GONE);
            lineDotLayout.setVisibility(View.VISIBLE);

            lineInfoLayout.setVisibility(View.VISIBLE);
            lineStartImage.setVisibility(View.VISIBLE);
            lineMidImage.setVisibility(View.GONE);
            stopsDetailsLayout.setVisibility(View.VISIBLE);

            // For transit and walk legs, the step title is the boarding stop, not the leg name.
            modeStepText.setText(leg.getFromStop());

            if (!leg.getMode().equalsIgnoreCase("walk")) {


                view2.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);

                fromStopText.setVisibility(View.VISIBLE);
                // Builds the service title. A metro leg named "blue" reads "Blue Line Towards
                // <capitalized destination>"; other modes read "<name> Towards <destination>" with
                // the destination left as given.
                String title = FormatUtils.capitalize(CameraUpdates.normalizeName(leg.getName()));
                if (leg.getMode().equalsIgnoreCase("metro")) {
                    title += " Line Towards ";
                    title += FormatUtils.capitalize(leg.getModeInfo());
                } else {
                    title += " Towards ";
                    title += leg.getModeInfo();
                }


                // The waiting row above the connector shows the frequency ("Every 10 min" for 10)
                // and the platform, each only when present. Its height is fixed below from these
                // two flags.
                boolean hasFrequency = leg.getFrequency() > 0;
                boolean hasPlatformInfo = false;

                if(leg.getFrequency() > 0) {
                    frequencyText.setVisibility(View.VISIBLE);
                    frequencyText.setText("Every " + leg.getFrequency() +" min");
                }else {
                    frequencyText.setVisibility(View.GONE);
                }

                // The platform counts only when meta info exists and its platform string is
                // non-null and not empty.
                if(leg.getMetaInfo()!=null && leg.getMetaInfo().getPlatform() != null && !leg.getMetaInfo().getPlatform().equalsIgnoreCase("")) {
                    hasPlatformInfo = true;
                    platformInfoText.setVisibility(View.VISIBLE);
                    platformInfoText.setText(leg.getMetaInfo().getPlatform());
                }else{
                    platformInfoText.setVisibility(View.GONE);
                }

                // Shorter connector line when there is no waiting info row
                if(!hasFrequency && !hasPlatformInfo){
                    topWaitingLayout.setVisibility(View.GONE);
                    heightLineStartImage = 148;
                }else{
                    topWaitingLayout.setVisibility(View.VISIBLE);
                    heightLineStartImage = 186;
                }

                // This overrides the start-connector height set earlier for non-walk legs: 148dp
                // without the waiting row, 186dp with it.
                paramsLineStartImage.height = DialogUtils.dpToPx(context, heightLineStartImage );


                fromStopText.setText(title);
                endDetailsLayout.setVisibility(View.VISIBLE);
            } else {

                arrowIcon.setVisibility(View.GONE);


                // Walk legs replace the stop count with the walked distance.
                stopsCountText.setText(FormatUtils.formatDistance(leg.getDistance()));

                // A walk leg hides its end details unless it is the route's final leg, where the
                // destination must still appear.
                if(!isLastPosition(position)){

                    endDetailsLayout.setVisibility(View.GONE);

                }else{
                    endDetailsLayout.setVisibility(View.VISIBLE);
                }

                fromStopText.setVisibility(View.GONE);
                lastMileLayout.setVisibility(View.GONE);
                lineDotLayout.setVisibility(View.VISIBLE);
                lineInfoLayout.setVisibility(View.GONE);
                lineStartImage.setVisibility(View.GONE);
                lineMidImage.setVisibility(View.GONE);
                stopsDetailsLayout.setVisibility(View.VISIBLE);


                view2.setVisibility(View.GONE);



            }
        }


        LinearLayout childLayout = rowView.findViewById(R.id.ll_child);
        LinearLayout childTextLayout = rowView.findViewById(R.id.ll_child_textview);

        // Clearing first is required because a recycled row would otherwise keep the previous
        // leg's stop rows and add new ones on top.
        childLayout.removeAllViews();
        childTextLayout.removeAllViews();

        // One row (line, dot, line + station name) for every intermediate stop
        for (int j = 1; j < leg.getStops().size() - 1; j++) {
            RelativeLayout mImage = new RelativeLayout(context);
            RelativeLayout mTextView = new RelativeLayout(context);
            // The dot column and the text column share one 38dp-high params object, so each dot
            // lines up with its station name row by row.
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    DialogUtils.dpToPx(context, 38)
            );

            mImage.setLayoutParams(Params);
            mTextView.setLayoutParams(Params);

            RelativeLayout rldot = new RelativeLayout(context);
            rldot.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));


            ImageView lineTop = new ImageView(context);
            // Generated ids let the RelativeLayout rules stack the views: top line at the parent
            // top, dot BELOW the top line, bottom line BELOW the dot.
            int idLineTop = View.generateViewId();
            RelativeLayout.LayoutParams ParamsLineTop = new RelativeLayout.LayoutParams(
                    DialogUtils.dpToPx(context, 6),
                    DialogUtils.dpToPx(context, 13)
            );
            // The 4dp left margin on both 6dp-wide line segments lines them up with the dot
            // between them.
            ParamsLineTop.setMargins(DialogUtils.dpToPx(context, 4), 0, 0, 0);
            ParamsLineTop.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lineTop.setId(idLineTop);
            lineTop.setLayoutParams(ParamsLineTop);
            lineTop.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_straight_line));


            ImageView dotImage = new ImageView(context);
            RelativeLayout.LayoutParams dotImageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            int idDotImage = View.generateViewId();
            dotImageParams.addRule(RelativeLayout.BELOW, idLineTop);
            dotImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            dotImage.setId(idDotImage);
            dotImage.setLayoutParams(dotImageParams);
            dotImage.setBackground(ContextCompat.getDrawable(context, R.drawable.hollow_dot));


            ImageView lineBottom = new ImageView(context);
            int idLineBottom = View.generateViewId();
            RelativeLayout.LayoutParams ParamsLineBottom = new RelativeLayout.LayoutParams(
                    DialogUtils.dpToPx(context, 6),
                    DialogUtils.dpToPx(context, 13)
            );
            ParamsLineBottom.addRule(RelativeLayout.BELOW, idDotImage);

            ParamsLineBottom.setMargins(DialogUtils.dpToPx(context, 4), 0, 0, 0);

            lineBottom.setId(idLineBottom);
            lineBottom.setLayoutParams(ParamsLineBottom);
            lineBottom.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_straight_line));

            rldot.setId(View.generateViewId());

            rldot.addView(lineTop);
            rldot.addView(dotImage);
            rldot.addView(lineBottom);


            mImage.addView(rldot);

            TextView stationNameText = new TextView(context);
            TextView nextStationText = new TextView(context);

            RelativeLayout.LayoutParams ParamsStation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams ParamsNextStation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);


            ParamsStation.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            ParamsNextStation.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);



            // The "Next Station" label sits at the parent's end and the station name at its start,
            // both vertically centered; the label stays hidden here.
            ParamsNextStation.addRule(RelativeLayout.ALIGN_PARENT_END,RelativeLayout.TRUE);

            ParamsStation.setMargins(0, 0, 0, 0);
            ParamsNextStation.setMargins(0, 0,0, 0);

            nextStationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            stationNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            nextStationText.setTextColor(context.getResources().getColor(R.color.green_ticket_bg));
            stationNameText.setTextColor(context.getResources().getColor(R.color.text_black));

            Typeface regularTypeFace = ResourcesCompat.getFont(context, R.font.inter_regular);
            Typeface mediumTypeFace = ResourcesCompat.getFont(context, R.font.inter_medium);

            nextStationText.setTypeface(regularTypeFace);
            stationNameText.setTypeface(mediumTypeFace);

            nextStationText.setLayoutParams(ParamsNextStation);
            stationNameText.setLayoutParams(ParamsStation);


            nextStationText.setText("Next Station");
            // Station names come from the stops in order, so rows match stop indices 1 to size-2.
            stationNameText.setText(leg.getStops().get(j).getName());
            nextStationText.setVisibility(View.GONE);

            mTextView.addView(nextStationText);
            mTextView.addView(stationNameText);

            childTextLayout.addView(mTextView);
            childLayout.addView(mImage);
        }

        Drawable modeCircle = ContextCompat.getDrawable(context, R.drawable.circle);
        // parseColor needs a color string such as "#RRGGBB" from the leg; the circle behind the
        // mode icon is tinted with it.
        int modeCircleColor = Color.parseColor(leg.getColor());
        Drawable wrappedDrawable = DrawableCompat.wrap(modeCircle);
        wrappedDrawable = wrappedDrawable.mutate();
        DrawableCompat.setTint(wrappedDrawable, modeCircleColor);
        modeLayout.setBackground(wrappedDrawable);

        // Picks the mode icon: bus, metro and the last-mile ride mode have their own icon, and any
        // other mode falls back to the walk icon. The icon is then tinted white.
        int mode = leg.getMode().equalsIgnoreCase("bus") ? R.drawable.ic_bus : leg.getMode().equalsIgnoreCase("metro") ? R.drawable.ic_metro : leg.getMode().equalsIgnoreCase("rapido") ? R.drawable.ic_thumb_bike : R.drawable.ic_walk;

        Drawable modeIconImage = ContextCompat.getDrawable(context, mode);
        int color = context.getResources().getColor(android.R.color.white);
        Drawable wrappedDrawable2 = DrawableCompat.wrap(modeIconImage);
        wrappedDrawable2 = wrappedDrawable2.mutate();
        DrawableCompat.setTint(wrappedDrawable2, color);

        modeIcon.setBackground(wrappedDrawable2);

        // A trip time of "-1" or null hides the duration text.
        if (leg.getTripTime() != null && !leg.getTripTime().equalsIgnoreCase("-1")) {
            timeTakenText.setVisibility(View.VISIBLE);
            timeTakenText.setText(FormatUtils.formatTime(leg.getTripTime()));
        } else {
            timeTakenText.setVisibility(View.GONE);
        }

        // Only a positive fare is shown, with a trailing "*"; otherwise the text is cleared and
        // its layout hidden.
        if (leg.getFare() > 0) {
            fareLayout.setVisibility(View.VISIBLE);
            fareText.setText( FormatUtils.formatFare(leg.getFare()) + "*");
        } else {
            fareText.setText("");
            fareLayout.setVisibility(View.GONE);
        }

        terminationText.setText(leg.getTerminationPoint());
        // Selecting the TextView is what lets marquee scrolling run when the layout uses marquee
        // ellipsizing.
        terminationText.setSelected(true);


        // A preselected option is replayed as a click 250ms after binding, using index 0 for bike
        // and 1 for auto, the same indices the listeners below use.
        if (highlightMode != null) {
            if (highlightMode.equalsIgnoreCase("bike")){
                Handler handler = new Handler();

                handler.postDelayed(new ClickChildrenRunnable(bikeLayout, 0),250);

            }else if (highlightMode.equalsIgnoreCase("auto")) {
                Handler handler = new Handler();

                handler.postDelayed(new ClickChildrenRunnable(autoLayout, 1),250);

            }
        }


        // Each option layout gets its own layout and the other one, plus its index, so a selection
        // can involve both layouts.
        bikeLayout.setOnClickListener(new ModeSelectClickListener(this, bikeLayout, autoLayout, 0));

        autoLayout.setOnClickListener(new ModeSelectClickListener(this, autoLayout, bikeLayout, 1));


        // Each child of an option layout gets a listener with that layout and index, so a tap on a
        // child is tied to its whole option.
        int childCount = bikeLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View currentChild = bikeLayout.getChildAt(i);
            currentChild.setOnClickListener(new PerformClickListener(bikeLayout, 0));
        }

        int childCount2 = autoLayout.getChildCount();

        for (int i = 0; i < childCount2; i++) {
            View currentChild = autoLayout.getChildAt(i);
            currentChild.setOnClickListener(new PerformClickListener(autoLayout, 1));
        }

        // The last argument is the action code for each control: 2 book, 3 cancel, 0 pay, 1 call
        // driver. The rider_cancelled branch reuses 2.
        bookButton.setOnClickListener(new DirectionsOptionClickListener(this, position, leg, 2));

        cancelBookingText.setOnClickListener(new DirectionsOptionClickListener(this, position, leg, 3));

        payText.setOnClickListener(new DirectionsOptionClickListener(this, position, leg, 0));

        callDriverText.setOnClickListener(new DirectionsOptionClickListener(this, position, leg, 1));

        // The two tracking texts get the same listener type, with the pair in swapped order and
        // index 0 for start, 1 for stop.
        startTrackingText.setOnClickListener(new ExpandToggleClickListener(this, position, leg, stopTrackingText, startTrackingText, 0));

        stopTrackingText.setOnClickListener(new ExpandToggleClickListener(this, position, leg, startTrackingText, stopTrackingText, 1));

        // Tapping anywhere on the row hands the stop rows, the arrow and the station names to one
        // multi-action listener.
        rowView.setOnClickListener(new MultiActionClickListener(childLayout, arrowIcon, childTextLayout, 3));

        // Last-mile booking card depends on the current ride status
        if (leg.getCurrentStatus() != null) {

            // These views exist only in the booking card; they are looked up only when the leg has
            // a status.
            final ImageView profileImageView = rowView.findViewById(R.id.iv_profile);
            final TextView defaultFareText = rowView.findViewById(R.id.tv_default_fare);
            final LinearLayout middleLayout = rowView.findViewById(R.id.ll_middle);

            ViewGroup.LayoutParams paramsLineMidImage = lineMidImage.getLayoutParams();

            String status = leg.getCurrentStatus();
            // Pay is hidden for every status and shown again only for "dropped".
            payText.setVisibility(View.GONE);
            // Any status other than rider_cancelled clears this position's posted mark, so a later
            // cancellation can post the re-booking action again.
            if (!status.equalsIgnoreCase("rider_cancelled")) {
                reopenedPositions.remove(position);
            }

            // Middle-connector heights by status: default 160dp, pending 186dp, accepted and
            // arrived 208dp, all others 160dp. The waiting card shows for pending through dropped,
            // and the default card otherwise.
            if (status.equalsIgnoreCase("default")) {
                paramsLineMidImage.height = DialogUtils.dpToPx(context, 160);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.GONE);
            } else if (status.equalsIgnoreCase("pending")) {

                // While pending, the card shows the chosen option name, distance, "(time)" and
                // fare with "*", and offers only cancel.
                paramsLineMidImage.height = DialogUtils.dpToPx(context,186);
                profileImageView.setVisibility(View.VISIBLE);
                arrivalTimeText.setVisibility(View.GONE);
                modeStepText.setText(FormatUtils.capitalize(highlightMode));
                cancelBookingText.setVisibility(View.VISIBLE);
                callDriverText.setVisibility(View.GONE);
                middleLayout.setVisibility(View.GONE);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.GONE);

                distanceText.setText(FormatUtils.formatDistance(leg.getDistance()));

                timeText.setText("("+FormatUtils.formatTime(leg.getTripTime())+")");

                defaultFareText.setText(FormatUtils.formatFare(leg.getFare()) + "*");
            } else if (status.equalsIgnoreCase("accepted")) {

                // For accepted, arrived, started and dropped, bindStatus fills the pin, heading
                // and vehicle text. It must run after the view fields were reassigned above so
                // that it writes into this row.
                paramsLineMidImage.height = DialogUtils.dpToPx(context, 208);
                profileImageView.setVisibility(View.GONE);
                arrivalTimeText.setVisibility(View.VISIBLE);
                cancelBookingText.setVisibility(View.VISIBLE);
                callDriverText.setVisibility(View.VISIBLE);
                middleLayout.setVisibility(View.VISIBLE);

                bindStatus(rowView, leg, status);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.GONE);

            } else if (status.equalsIgnoreCase("arrived")) {
                paramsLineMidImage.height = DialogUtils.dpToPx(context, 208);
                arrivalTimeText.setVisibility(View.VISIBLE);
                bindStatus(rowView, leg, status);
                middleLayout.setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.GONE);
                callDriverText.setVisibility(View.VISIBLE);
            } else if (status.equalsIgnoreCase("started")) {
                paramsLineMidImage.height = DialogUtils.dpToPx(context, 160);
                arrivalTimeText.setVisibility(View.VISIBLE);

                bindStatus(rowView, leg, status);

                callDriverText.setVisibility(View.GONE);
                middleLayout.setVisibility(View.GONE);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.GONE);
            } else if (status.equalsIgnoreCase("dropped")) {
                // After drop-off, pay is the only action shown, and it is labelled from the pay
                // string resource.
                paramsLineMidImage.height = DialogUtils.dpToPx(context, 160);
                arrivalTimeText.setVisibility(View.GONE);
                payText.setVisibility(View.VISIBLE);
                cancelBookingText.setVisibility(View.GONE);
                callDriverText.setVisibility(View.GONE);
                payText.setText(context.getResources().getString(R.string.pay));
                middleLayout.setVisibility(View.GONE);
                bindStatus(rowView, leg, status);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.GONE);
            }else if (status.equalsIgnoreCase("rider_cancelled")) {
                paramsLineMidImage.height = DialogUtils.dpToPx(context, 160);
                arrivalTimeText.setVisibility(View.GONE);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.GONE);

                Handler handler = new Handler();

                // A rider cancellation re-opens the booking (action 2) for this position after 500
                // ms. It is posted once until this position shows another status.
                if (reopenedPositions.add(position)) {
                    handler.postDelayed(() -> new DirectionsOptionClickListener(this, position, leg, 2).onClick(null),500);
                }


            } else {
                // Unrecognised statuses fall back to the default card without the middle section.
                arrivalTimeText.setVisibility(View.GONE);
                paramsLineMidImage.height = DialogUtils.dpToPx(context, 160);
                rowView.findViewById(R.id.last_mile_card_default).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.last_mile_card_waiting).setVisibility(View.GONE);
                middleLayout.setVisibility(View.GONE);
            }

        }

        return rowView;
    }

    /**
     * Fills the booking card for an active ride. It reads the stored pin and meta-information
     * JSON, shows the pin one character per box and sets the heading by status. The mode text
     * becomes the chosen option plus the captain's vehicle number.
     */
    public final void bindStatus(View rowView, Leg leg, String status) {

        TextView pin1 = rowView.findViewById(R.id.tv_pin_1);
        TextView pin2 = rowView.findViewById(R.id.tv_pin_2);
        TextView pin3 = rowView.findViewById(R.id.tv_pin_3);
        TextView pin4 = rowView.findViewById(R.id.tv_pin_4);

        TextView heading = rowView.findViewById(R.id.tv_heading);

        // Both preference reads use the same private preferences file; the JSON is parsed with
        // Gson into PTxMetaInformation on each call.
        String ptxMetaInformationString = context.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getString("ptxMetaInformation", "");
        PTxMetaInformation ptxMetaInformation = gson.fromJson(ptxMetaInformationString, PTxMetaInformation.class);

        ServiceDetails serviceDetails = leg.getServiceDetails();

        // Reads the first four characters of the stored pin, falling back to the given default, so
        // the stored value must be at least four characters long.
        String pin = context.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE).getString("identifier_pin", "7777");
        pin1.setText(String.valueOf(pin.charAt(0)));
        pin2.setText(String.valueOf(pin.charAt(1)));
        pin3.setText(String.valueOf(pin.charAt(2)));
        pin4.setText(String.valueOf(pin.charAt(3)));

        try {
            // Statuses are compared here ignoring case, as in getView.
            if (status.equalsIgnoreCase("accepted")) {
                heading.setText(ptxMetaInformation.getDriver_name() + " coming to your location");
            } else if (status.equalsIgnoreCase("arrived")) {
                heading.setText(ptxMetaInformation.getDriver_name() + " has arrived at pickup location.");
            } else if (status.equalsIgnoreCase("started")) {
                heading.setText("You're on your way with " + ptxMetaInformation.getDriver_name());
            } else if (status.equalsIgnoreCase("dropped")) {
                heading.setText("You have arrived at your destination.");
            } else {
                heading.setText("");
            }

            // The mode text reads "<capitalized option> - <vehicle number>". It is written after
            // the heading, so a failure in the heading step leaves the mode text unchanged.
            modeStepText.setText(FormatUtils.capitalize(highlightMode) + " - " + serviceDetails.getCaptainDetails().getCurrentVehicle().getNumber());
        } catch (Exception e) {

            // Any failure while reading driver or vehicle details is printed and ignored, leaving
            // the remaining texts as they were.
            e.printStackTrace();

        }
    }


}
