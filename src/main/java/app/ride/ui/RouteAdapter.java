/*
 * Fills route cards in a RecyclerView from a list of Routes_list_item objects. Each bind clears
 * the card's leg strip and rebuilds it in code: one tinted chip per entry in the mode list, with
 * an arrow between chips. It then fills the departure stop and time, the arrival time, the trip
 * duration, a summed fare that stays hidden, and thumbs icons chosen from the feedback state.
 * Times arrive as HH:mm:ss strings and are shown through the shared 12-hour formatter. The route
 * and feedback listeners are not used here but are handed to each RouteViewHolder when it is
 * created.
 */
package app.ride.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Routes_list_item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final  class RouteAdapter extends RecyclerView.Adapter {

    /**
     * Context supplied by the caller. It is only passed on to new view holders; binding uses each
     * holder's own view context.
     */
    public final Context context;
    public final RouteListListener routeListener;
    /**
     * Held by reference, not copied; each item is cast to Routes_list_item when bound.
     */
    public final List routes;
    public final FeedbackListener feedbackListener;
    /**
     * Display format for every time shown, shared by all bind calls: a parsed 14:05:00 prints as
     * 2:05 PM.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    public RouteAdapter(Context context, ArrayList routes, RouteListListener routeListener, FeedbackListener feedbackListener) {
        super();
        this.feedbackListener = feedbackListener;
        this.routeListener = routeListener;
        this.routes = (List) routes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.routes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RouteViewHolder viewHolder = (RouteViewHolder) holder;
        // Holders are recycled, so the previous route's chips and arrows must be removed first, or
        // the new legs would be appended after them.
        viewHolder.routeIconsLayout.removeAllViews();
        // Resources are resolved through the holder's view context rather than the stored field.
        Context context = viewHolder.itemView.getContext();
        Resources res = context.getResources();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 24, res.getDisplayMetrics());
        Resources res2 = context.getResources();
        // 8dp converted to pixels, the base unit for all chip padding and margins. At a density of
        // 2 it is 16px, which gives a half padding of 8px, a bottom padding of 10px and a 48px
        // square icon.
        int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 8, res2.getDisplayMetrics());
        Routes_list_item routes_list_item = (Routes_list_item) this.routes.get(position);
        // modeList drives the loop. routeList is read at the same index for walk, bus and metro
        // legs, and the colour list for bus, metro and last_mile legs, so those lists must reach
        // that index.
        ArrayList<String> modeList = routes_list_item.getModeList();
        ArrayList<String> routeList = routes_list_item.getRouteList();
        ArrayList<String> fareList = routes_list_item.getFareList();
        // Parser for the raw HH:mm:ss departure and arrival strings; timeFormat then renders the
        // result.
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("HH:mm:ss");
        // Shared across all legs, and reused for the arrival time after the loop.
        Date startTime = null;
        int index = 0;

        // One pass per leg. index also picks the matching label and colour, and decides whether an
        // arrow follows.
        while (true) {

            int size = modeList.size();
            if (index >= size) {
                break;
            }
            String mode = (String)modeList.get(index);
            RelativeLayout outerRelativeLayout;
            Drawable drawable;
            ImageView icon;
            RelativeLayout.LayoutParams outerLayoutParams;
            RelativeLayout.LayoutParams innerLayoutParams;
            RelativeLayout.LayoutParams relativeLayoutParams;
            // Modes are matched ignoring case. A mode other than walk, bus, metro or last_mile
            // adds no chip, but the arrow step below still runs for it.
            if (mode.equalsIgnoreCase("walk")) {
                outerRelativeLayout = new RelativeLayout(context);
                RelativeLayout relativeLayout = new RelativeLayout(context);
                // Each chip has two layers: an inner dark rounded box holding the icon and label,
                // placed inside an outer rounded box. The outer box's bottom padding leaves a band
                // of its tint visible under the inner box.
                relativeLayout.setBackground(DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_button_black_4dp)));
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_button_white_4dp));
                // Walking legs use this fixed tint instead of a value from the colour list.
                DrawableCompat.setTint(drawable, Color.parseColor("#53BDC0"));
                outerRelativeLayout.setBackground(drawable);
                int paddingSmall = paddingInPx / 2;
                int paddingTop = paddingInPx;
                relativeLayout.setPadding(paddingSmall, paddingSmall, paddingInPx, 0);
                // The result is truncated: 16px / 1.5 = 10.67, stored as 10.
                int paddingBottom = (int) (paddingInPx / 1.5);
                outerRelativeLayout.setPadding(0,0,0, paddingBottom);
                // -2 is WRAP_CONTENT for both width and height.
                outerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                // The left margin of half a padding unit separates this chip from the preceding
                // arrow or chip.
                outerLayoutParams.leftMargin = paddingSmall;
                outerLayoutParams.topMargin = paddingTop;
                outerRelativeLayout.setLayoutParams(outerLayoutParams);
                icon = new ImageView(context);
                // The icon is a square three padding units wide.
                innerLayoutParams = new RelativeLayout.LayoutParams(3 * paddingInPx, 3 * paddingInPx);
                // Rule 15 is CENTER_VERTICAL.
                innerLayoutParams.addRule(15);
                innerLayoutParams.rightMargin = paddingSmall;
                icon.setLayoutParams(innerLayoutParams);
                // A generated id lets the label be positioned relative to the icon.
                icon.setId(View.generateViewId());

                RequestManager requestManager = Glide.with(context);
                Resources resources = context.getResources();
                Drawable walkDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_walk_white, null);
                // Glide loads the already resolved drawable into the icon view.
                requestManager.load(walkDrawable).into(icon);
                relativeLayout.addView(icon);
                TextView textView = new TextView(context);
                // Unit 2 is scaled pixels, so the label size follows the user's font scale.
                textView.setTextSize(2, 16f);
                textView.setText(routeList.get(index));
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
                relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                relativeLayoutParams.addRule(15);
                // Rule 17 is END_OF, which places the label after the icon.
                relativeLayoutParams.addRule(17, icon.getId());
                textView.setLayoutParams(relativeLayoutParams);
                relativeLayout.addView(textView);
                outerRelativeLayout.addView(relativeLayout);
                viewHolder.routeIconsLayout.addView(outerRelativeLayout);


            } else if (mode.equalsIgnoreCase("bus")) {
                outerRelativeLayout = new RelativeLayout(context);
                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.setBackground(DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_button_black_4dp)));
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_button_white_4dp));
                Routes_list_item model = (Routes_list_item) routes.get(position);
                // Bus chips take their tint from the colour list at this leg's index.
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                DrawableCompat.setTint(drawable, Color.parseColor((String) model.getColorList().get(index)));
                outerRelativeLayout.setBackground(drawable);
                int paddingSmall = paddingInPx / 2;
                int paddingTop = paddingInPx;
                relativeLayout.setPadding(paddingSmall, paddingSmall, paddingInPx, 0);
                int paddingBottom = (int) (paddingInPx / 1.5);
                outerRelativeLayout.setPadding(0,0,0, paddingBottom);
                outerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                outerLayoutParams.leftMargin = paddingSmall;
                outerLayoutParams.topMargin = paddingTop;
                outerRelativeLayout.setLayoutParams(outerLayoutParams);
                icon = new ImageView(context);
                innerLayoutParams = new RelativeLayout.LayoutParams(3 * paddingInPx, 3 * paddingInPx);
                innerLayoutParams.addRule(15);
                innerLayoutParams.rightMargin = paddingSmall;
                icon.setLayoutParams(innerLayoutParams);
                icon.setId(View.generateViewId());

                RequestManager requestManager = Glide.with(context);
                Resources resources = context.getResources();
                Drawable busDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_bus_white, null);
                requestManager.load(busDrawable).into(icon);

                relativeLayout.addView(icon);
                TextView textView = new TextView(context);
                textView.setTextSize(2, 16f);
                textView.setText(routeList.get(index));
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
                relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                relativeLayoutParams.addRule(15);
                relativeLayoutParams.addRule(17, icon.getId());
                textView.setLayoutParams(relativeLayoutParams);
                relativeLayout.addView(textView);
                outerRelativeLayout.addView(relativeLayout);
                viewHolder.routeIconsLayout.addView(outerRelativeLayout);
                // Any status other than static, in any letter case, counts as live. The status
                // label is written only by bus legs, so a route with several buses writes the same
                // result once per bus.
                String state = routes_list_item.getStatus().equalsIgnoreCase("static") ? "scheduled" : "live";
                if (state.equalsIgnoreCase("live")) {
                    viewHolder.status.setText(R.string.live);
                    viewHolder.status.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.comfort_green, null));
                    // Makes the label blink: alpha fades from 0 to 1 over 500ms, then back again,
                    // repeating forever after a 20ms start offset.
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(500);
                    anim.setStartOffset(20);
                    anim.setRepeatMode(AlphaAnimation.REVERSE);
                    anim.setRepeatCount(AlphaAnimation.INFINITE);
                    viewHolder.status.startAnimation(anim);

                } else {
                    // Stops a blink left over from the recycled holder's previous live route.
                    viewHolder.status.clearAnimation();
                    viewHolder.status.setText(R.string.scheduled);
                    viewHolder.status.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grey, null));
                }
                try {
                    // Every bus or metro leg writes the route's single departure time and start
                    // stop, so repeated writes carry the same values.
                    startTime = timeFormat2.parse(routes_list_item.getDeparture_time());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Stays empty unless parsing produced a date, so an unreadable time leaves the
                // field blank.
                String time = "";
                if (startTime != null) {
                    time = this.timeFormat.format(startTime);
                }
                viewHolder.leavesFrom.setText(routes_list_item.getStart_stop());

                try {
                    viewHolder.leavesAt.setText(time);
                } catch (Exception e) {
                    viewHolder.leavesAt.setText("");
                }

            } else if (mode.equalsIgnoreCase("metro")) {
                // Metro chips have no dark inner background and no bottom padding, so the whole
                // chip shows the route colour behind the icon and label.
                outerRelativeLayout = new RelativeLayout(context);
                RelativeLayout relativeLayout = new RelativeLayout(context);
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_button_white_4dp));
                Routes_list_item  model = (Routes_list_item) routes.get(position);
                DrawableCompat.setTint(drawable, Color.parseColor((String) model.getColorList().get(index)));
                outerRelativeLayout.setBackground(drawable);
                int paddingSmall = paddingInPx / 2;
                int paddingTop = paddingInPx;
                relativeLayout.setPadding(paddingSmall, paddingSmall, paddingInPx, 0);
                outerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                outerLayoutParams.leftMargin = paddingSmall;
                outerLayoutParams.topMargin = paddingTop;
                outerRelativeLayout.setLayoutParams(outerLayoutParams);
                icon = new ImageView(context);
                innerLayoutParams = new RelativeLayout.LayoutParams(3 * paddingInPx, 3 * paddingInPx);
                innerLayoutParams.addRule(15);
                innerLayoutParams.rightMargin = paddingSmall;
                icon.setLayoutParams(innerLayoutParams);
                icon.setId(View.generateViewId());

                RequestManager requestManager = Glide.with(context);
                Resources resources = context.getResources();
                Drawable metroDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_metro_white, null);
                requestManager.load(metroDrawable).into(icon);

                relativeLayout.addView(icon);
                TextView textView = new TextView(context);
                textView.setTextSize(2, 16f);
                textView.setText(routeList.get(index));
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
                relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                relativeLayoutParams.addRule(15);
                relativeLayoutParams.addRule(17, icon.getId());
                textView.setLayoutParams(relativeLayoutParams);
                relativeLayout.addView(textView);
                outerRelativeLayout.addView(relativeLayout);
                viewHolder.routeIconsLayout.addView(outerRelativeLayout);
                try {
                    startTime = timeFormat2.parse(routes_list_item.getDeparture_time());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String time = "";
                if (startTime != null) {
                    time = this.timeFormat.format(startTime);
                }
                viewHolder.leavesFrom.setText(routes_list_item.getStart_stop());

                try {
                    viewHolder.leavesAt.setText(time);
                } catch (Exception e) {
                    viewHolder.leavesAt.setText("");
                }
            } else if (mode.equalsIgnoreCase("last_mile")) {
                // last_mile legs show only an icon, with no label and no routeList lookup.
                outerRelativeLayout = new RelativeLayout(context);
                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.setBackground(DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_button_black_4dp)));
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_button_white_4dp));
                Routes_list_item model = (Routes_list_item) routes.get(position);
                DrawableCompat.setTint(drawable, Color.parseColor((String) model.getColorList().get(index)));
                outerRelativeLayout.setBackground(drawable);
                outerRelativeLayout.setBackground(drawable);
                int paddingSmall = paddingInPx / 2;
                int paddingTop = paddingInPx;
                relativeLayout.setPadding(paddingSmall, paddingSmall, paddingInPx, 0);
                int paddingBottom = (int) (paddingInPx / 1.5);
                outerRelativeLayout.setPadding(0,0,0, paddingBottom);
                outerLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                outerLayoutParams.leftMargin = paddingSmall;
                outerLayoutParams.topMargin = paddingTop;
                outerRelativeLayout.setLayoutParams(outerLayoutParams);
                icon = new ImageView(context);
                innerLayoutParams = new RelativeLayout.LayoutParams(3 * paddingInPx, 3 * paddingInPx);
                innerLayoutParams.addRule(15);
                innerLayoutParams.rightMargin = paddingSmall;
                icon.setLayoutParams(innerLayoutParams);
                icon.setId(View.generateViewId());

                RequestManager requestManager = Glide.with(context);
                Resources resources = context.getResources();
                Drawable rapidoDrawable = ResourcesCompat.getDrawable(resources, R.drawable.rapido, null);
                requestManager.load(rapidoDrawable).into(icon);

                relativeLayout.addView(icon);
                outerRelativeLayout.addView(relativeLayout);
                viewHolder.routeIconsLayout.addView(outerRelativeLayout);
            }

            // Arrows go only between legs: with 3 legs, indices 0 and 1 get an arrow and index 2
            // does not.
            if (index != modeList.size() - 1) {
                ImageView arrow = new ImageView(context);
                // 30 raw pixels rather than dp, so the arrow's on-screen size changes with screen
                // density.
                LinearLayout.LayoutParams arrowparams = new LinearLayout.LayoutParams(30, 30);
                arrowparams.leftMargin = paddingInPx / 2;
                arrowparams.gravity = Gravity.CENTER;
                arrow.setLayoutParams(arrowparams);

                RequestManager requestManager = Glide.with(context);
                ((RequestBuilder) requestManager.load(ContextCompat.getDrawable(context,R.drawable.ic_forward_arrow)).centerInside()).into(arrow);
                viewHolder.routeIconsLayout.addView(arrow);
            }

            index++;
        }

        // getTimeRange is parsed as HH:mm:ss and shown as the reach time.
        String timeRange = routes_list_item.getTimeRange();
        // Reset so that a failed arrival parse shows blank instead of repeating the departure time
        // parsed in the loop.
        startTime = null;
        try {
            startTime = timeFormat2.parse(timeRange);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String time = "";
        if (startTime != null) {
            time = timeFormat.format(startTime);
        }
        viewHolder.reachTime.setText(time);
        String totalTime = routes_list_item.getTripTime();
        viewHolder.totalTime.setText(totalTime);
        float fareSum = 0.0F;
        // Unparsable entries count as zero: ["10", "x", "5.5"] sums to 15.5.
        for (String str : fareList) {
            try {
                fareSum = ((Float.parseFloat(str) + fareSum));
            } catch (Exception e) {
                e.printStackTrace();
                fareSum += 0.0F;
            }
        }

        // Float text keeps a decimal, so 15.0 shows as ₹15.0. The label is then hidden, so the sum
        // is set but not displayed.
        viewHolder.fare.setText("₹" + fareSum);
        viewHolder.fare.setVisibility(View.GONE);
        // The feedback state picks the thumbs icons. "no" shows both outlines, "positive" shows a
        // filled up icon and hides the down one, and "negative" shows a filled down icon and hides
        // the up one. Any other value leaves both views as the recycled holder had them.
        if (routes_list_item.getFeedback_sent().equalsIgnoreCase("no")) {
            Drawable thumbUpIcon = ContextCompat.getDrawable(context,R.drawable.ic_thumb_up);
            // Throws NullPointerException at once if the drawable cannot be loaded, before it
            // reaches DrawableCompat.wrap.
            Objects.requireNonNull(thumbUpIcon);
            Drawable thumbUp = DrawableCompat.wrap(thumbUpIcon);
            Drawable thumbDownIcon = ContextCompat.getDrawable(context,R.drawable.ic_thumb_down);
            Objects.requireNonNull(thumbDownIcon);
            Drawable thumbDown = DrawableCompat.wrap(thumbDownIcon);
            viewHolder.thumbUp.setBackground(thumbUp);
            viewHolder.thumbDown.setBackground(thumbDown);
            viewHolder.thumbDown.setVisibility(View.VISIBLE);
            viewHolder.thumbUp.setVisibility(View.VISIBLE);
        } else if (routes_list_item.getFeedback_sent().equalsIgnoreCase("positive")) {
            Drawable thumbUpFilledIcon = ContextCompat.getDrawable(context,R.drawable.ic_thumb_up_filled);
            Objects.requireNonNull(thumbUpFilledIcon);
            Drawable thumbUp_filled = DrawableCompat.wrap(thumbUpFilledIcon);
            viewHolder.thumbUp.setBackground(thumbUp_filled);
            viewHolder.thumbUp.setVisibility(View.VISIBLE);
            viewHolder.thumbDown.setVisibility(View.GONE);

        } else if (routes_list_item.getFeedback_sent().equalsIgnoreCase("negative")) {
            Drawable thumbDownFilledIcon = ContextCompat.getDrawable(context,R.drawable.ic_thumb_down_filled);
            Objects.requireNonNull(thumbDownFilledIcon);
            Drawable thumbDown_filled = DrawableCompat.wrap(thumbDownFilledIcon);
            viewHolder.thumbDown.setBackground(thumbDown_filled);
            viewHolder.thumbUp.setVisibility(View.GONE);
            viewHolder.thumbDown.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates route_card3; viewType is not consulted.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_card3, parent, false);
        // The adapter's stored context and both listeners are passed on to the new holder.
        return new RouteViewHolder(context, itemView, this.routeListener, this.feedbackListener);
    }

}
