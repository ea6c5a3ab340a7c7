/*
 * Binds trip results to cards. Each card gets a row of leg tiles (walk, bus, metro, last mile)
 * with arrows between them, a live or scheduled badge, departure text, a time range, the trip
 * time, a hidden total fare, a status and feedback thumbs. onBindViewHolder first clears whatever
 * a recycled holder still carries (child tiles, badge animation, badge visibility, details text),
 * then rebuilds the card from the item at that position. The item's mode, route and color lists
 * are read with the same index j, so they must line up leg by leg. Clicks are handled by the
 * listeners passed into each TripViewHolder.
 */
package app.routes.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.models.Routes_list_item;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class RouteCardAdapter extends RecyclerView.Adapter {

  /**
   * Kept by reference and not copied, so a caller that changes the list must call RecyclerView's
   * notify methods to keep the display in step.
   */
  public final List routes;
  public final Context context;
  /**
   * Output pattern for parsed times, a 12-hour clock with an am/pm marker; for example 14:05:00
   * prints as "2:05 PM" in an English locale.
   */
  public final SimpleDateFormat timeFormat;
  public final FeedbackListener feedbackListener;
  public final CardClickListener cardListener;

  /**
   * routes must contain only Routes_list_item objects, since binding casts each element; both
   * listeners are simply handed to every new view holder.
   */
  public RouteCardAdapter(Context context, ArrayList routes, CardClickListener listener,FeedbackListener feedbackListenerClick) {
    this.timeFormat = new SimpleDateFormat("h:mm a");
    this.routes = routes;
    this.context = context;
    this.cardListener = listener;
    this.feedbackListener = feedbackListenerClick;
  }

  @Override
  public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_card3,parent, false);
    return new TripViewHolder(context,v, cardListener, feedbackListener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final TripViewHolder trip = (TripViewHolder) holder;
    final ViewGroup routeIcons = trip.routeIcons;
    // Holders are recycled, so this reset has to come first; without it a reused card would add
    // its tiles after the old ones and keep the old badge blinking.
    routeIcons.removeAllViews();
    trip.resultMode.clearAnimation();
    trip.resultMode.setVisibility(View.GONE);
    trip.busDetails.setText("");

    // Get the current Trip object
    final Routes_list_item tripItem = (Routes_list_item) routes.get(position);
    final ArrayList<String> modeList = tripItem.getModeList();
    ArrayList<String> routeList = tripItem.getRouteList();
    ArrayList<String> fareList = tripItem.getFareList();

    // Get the correct context and density information
    final View containerView = trip.itemView;
    final Context curContext = containerView.getContext();
    final Resources resources = curContext.getResources();
    final DisplayMetrics metrics = resources.getDisplayMetrics();
    // Converts 8 dp to pixels, truncated toward zero; at density 2.0 this gives 16 px, and tile
    // padding and margins use half of it.
    final int fourDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
    // Converts 24 dp to pixels and uses it as the left margin that places the route number to the
    // right of the 60 px icon inside bus and metro tiles.
    final int twelveDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, metrics);

    // One parsed date is shared by all legs and the time range; a failed parse keeps the previous value
    DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
    Date date = null;
    // Each leg adds at most one tile; a mode name matching none of the four cases adds no tile but
    // still gets an arrow after it unless it is the last leg.
    for (int j=0; j < modeList.size(); j++) {
        if (modeList.get(j).equalsIgnoreCase("walk")) {
        final RelativeLayout tileLayout = new RelativeLayout(curContext);
        final ImageView tileIcon = new ImageView(curContext);
        // The icon size is in raw pixels and is not scaled by density.
        tileIcon.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

        Glide.with(curContext).load(ResourcesCompat.getDrawable(curContext.getResources(), R.drawable.ic_walk, null)).into(tileIcon);
            // Tints the walk icon by multiplying it with the leg's color string; Color.parseColor
            // accepts forms such as "#RRGGBB" and throws IllegalArgumentException for anything
            // else, which stops the bind.
            tileIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor((String) ((Routes_list_item) routes.get(position)).getColorList().get(j)), PorterDuff.Mode.MULTIPLY));

        tileLayout.addView(tileIcon);
        tileLayout.setPadding(0, fourDp / 2, 0, fourDp / 2);

        final RelativeLayout.LayoutParams tileIParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        tileIParams.leftMargin = fourDp / 2;
        tileLayout.setLayoutParams(tileIParams);


        routeIcons.addView(tileLayout);
      }
        else if (modeList.get(j).equalsIgnoreCase("bus")) {
            final RelativeLayout tileLayout = new RelativeLayout(curContext);
            // The bus tile is a pill: the radio background tinted with the leg's color, holding a
            // white bus icon and the route number.
            Drawable wrappedDrawable =  DrawableCompat.wrap(ContextCompat.getDrawable(curContext, R.drawable.default_radio));
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor((String) ((Routes_list_item) routes.get(position)).getColorList().get(j)));
            tileLayout.setBackground(wrappedDrawable);
            tileLayout.setPadding(fourDp , fourDp / 2, fourDp , fourDp / 2);
            final RelativeLayout.LayoutParams tileIParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            tileIParams.leftMargin = fourDp / 2;
            tileLayout.setLayoutParams(tileIParams);

            final ImageView tileIcon = new ImageView(curContext);
            tileIcon.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

            Glide.with(curContext).load(ResourcesCompat.getDrawable(curContext.getResources(), R.drawable.ic_bus, null)).into(tileIcon);
            tileIcon.setColorFilter(ContextCompat.getColor(curContext,android.R.color.white));
            tileLayout.addView(tileIcon);
            //Textview set up
            final TextView routeno = new TextView(curContext);
            routeno.setPadding(fourDp / 2, 0, 0, 0);
            routeno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // routeList is read with the mode index, so it needs an entry at every index used by a
            // bus or metro leg, including slots that line up with walk legs.
            routeno.setText(routeList.get(j));
            routeno.setTextColor(containerView.getResources().getColor(android.R.color.black));

            // This white color replaces the black set just above, so the route number ends up
            // white.
            routeno.setTextColor(curContext.getResources().getColor(android.R.color.white));
            final RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.leftMargin = twelveDp;
            routeno.setLayoutParams(textViewParams);
            tileLayout.addView(routeno);

            routeIcons.addView(tileLayout);
            // Each bus leg shows the badge, and a later metro leg in the same trip hides it again,
            // so the last bus or metro leg decides whether it is visible.
            trip.resultMode.setVisibility(View.VISIBLE);

            String result_mode;
            // A status of "static" (any case) counts as scheduled; every other non-null status,
            // including unexpected values, counts as live.
            if(tripItem.getStatus().equalsIgnoreCase("static")){
                result_mode= "scheduled";
            }
            else{
                result_mode = "live";
            }

            // Live results get a blinking red badge, scheduled ones are hidden
            Drawable wrappedDrawable1 =  DrawableCompat.wrap(ContextCompat.getDrawable(curContext, R.drawable.round_plain_box));
            if(result_mode.equalsIgnoreCase("live")){
            DrawableCompat.setTint(wrappedDrawable1,curContext.getResources().getColor(R.color.metro_red));

            trip.resultMode.setBackground(wrappedDrawable1);
                // Fades the badge from transparent to opaque in 500 ms and back again, repeating
                // without end after a 20 ms delay, until the next bind clears it.
                Animation startAnimation = new AlphaAnimation(0.0f, 1.0f);
                startAnimation.setDuration(500);
                startAnimation.setStartOffset(20);
                startAnimation.setRepeatMode(Animation.REVERSE);
                startAnimation.setRepeatCount(Animation.INFINITE);
                trip.resultMode.startAnimation(startAnimation);
            trip.resultMode.setText(result_mode);
            }
            else{
                DrawableCompat.setTint(wrappedDrawable1,curContext.getResources().getColor(R.color.light_gray_a9a9a9));

                trip.resultMode.setBackground(wrappedDrawable1);

                // A scheduled result still gets the gray tinted background, but the badge is then
                // hidden.
                trip.resultMode.setVisibility(View.GONE);

            }

            try {
                // Expects "HH:mm:ss"; for example "07:30:00" is shown as "7:30 AM". If no earlier
                // leg has parsed a time, a failure here leaves date null and the time blank.
                date = simpleDateFormat.parse(tripItem.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dep_time = "";
            if(date != null)
                dep_time = timeFormat.format(date);
            // Every bus or metro leg writes the same trip-level departure time and start stop. The
            // catch repeats the text with a blank time if building the string throws.
            try {
                trip.busDetails.setText(curContext.getResources().getString(R.string.leaves_at_from, dep_time, tripItem.getStart_stop()));
            } catch (Exception E) {
                trip.busDetails.setText(curContext.getResources().getString(R.string.leaves_at_from, "", tripItem.getStart_stop()));
            }

        }else if (modeList.get(j).equalsIgnoreCase("metro")) {
            final RelativeLayout tileLayout = new RelativeLayout(curContext);
            Drawable wrappedDrawable =  DrawableCompat.wrap(ContextCompat.getDrawable(curContext, R.drawable.default_radio));
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor((String) ((Routes_list_item) routes.get(position)).getColorList().get(j)));
            tileLayout.setBackground(wrappedDrawable);
            tileLayout.setPadding(fourDp , fourDp / 2, fourDp , fourDp / 2);
            final RelativeLayout.LayoutParams tileIParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            tileIParams.leftMargin = fourDp / 2;
            tileLayout.setLayoutParams(tileIParams);

            final ImageView tileIcon = new ImageView(curContext);
            tileIcon.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

            Glide.with(curContext).load(ResourcesCompat.getDrawable(curContext.getResources(), R.drawable.ic_metro, null)).into(tileIcon);
            tileIcon.setColorFilter(ContextCompat.getColor(curContext,android.R.color.white));
            tileLayout.addView(tileIcon);
            //Textview set up
            final TextView routeno = new TextView(curContext);
            routeno.setPadding(fourDp / 2, 0, 0, 0);
            routeno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            routeno.setText(routeList.get(j));
            routeno.setTextColor(containerView.getResources().getColor(android.R.color.black));

            routeno.setTextColor(curContext.getResources().getColor(android.R.color.white));
            final RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.leftMargin = twelveDp;
            routeno.setLayoutParams(textViewParams);
            tileLayout.addView(routeno);

            routeIcons.addView(tileLayout);
            // A metro leg never shows the live badge.
            trip.resultMode.setVisibility(View.GONE);

            try {
                date = simpleDateFormat.parse(tripItem.getDeparture_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dep_time = "";
            if(date != null)
                dep_time = timeFormat.format(date);

            try {
                trip.busDetails.setText(curContext.getResources().getString(R.string.leaves_at_from, dep_time, tripItem.getStart_stop()));
            } catch (Exception E) {
                trip.busDetails.setText(curContext.getResources().getString(R.string.leaves_at_from, "", tripItem.getStart_stop()));
            }

        }
        else if (modeList.get(j).equalsIgnoreCase("last_mile")) {
        final RelativeLayout tileLayout = new RelativeLayout(curContext);

        final ImageView tileIcon = new ImageView(curContext);
        tileIcon.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

        // Last-mile tiles use a fixed icon with no tint and no route text.
        Glide.with(curContext).load(ResourcesCompat.getDrawable(curContext.getResources(), R.drawable.rapido, null)).into(tileIcon);

        tileLayout.addView(tileIcon);
        tileLayout.setPadding(0, fourDp / 2, 0, fourDp / 2);

        final RelativeLayout.LayoutParams tileIParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        tileIParams.leftMargin = fourDp / 2;
        tileLayout.setLayoutParams(tileIParams);


        routeIcons.addView(tileLayout);

    }
        //Add arrow after each mode
        if(j != modeList.size() - 1){
            final ImageView arrowIcon = new ImageView(curContext);
            // The arrow is 30 x 30 raw pixels and centered within its slot in the row.
            LinearLayout.LayoutParams imageLayoutParams=new LinearLayout.LayoutParams(30, 30);
            imageLayoutParams.gravity= Gravity.CENTER;
            arrowIcon.setLayoutParams(imageLayoutParams);
            ((RequestBuilder) Glide.with(curContext).load(curContext.getResources().getDrawable(R.drawable.ic_arrow_direction)).centerInside()).into(arrowIcon);
            routeIcons.addView(arrowIcon);
        }
    }

    trip.divider.setVisibility(View.VISIBLE);
    // The first card is headed as the recommended route and has no divider, the second card starts
    // the other-routes heading, and later cards hide the heading block.
    if (position == 0) {
      trip.aboutRoute.setText(containerView.getResources().getText(R.string.recommended_route));
      trip.divider.setVisibility(View.GONE);
      trip.aboutTrip.setVisibility(View.VISIBLE);
    }
    else if(position == 1) {
      trip.aboutRoute.setText(containerView.getResources().getText(R.string.other_route));
      trip.aboutTrip.setVisibility(View.VISIBLE);
    }
    else{
      trip.aboutTrip.setVisibility(View.GONE);
    }

    String timeRange = tripItem.getTimeRange();
    try {
       // If the time range fails to parse, the card shows the departure time parsed for a bus or
       // metro leg, or a blank if none was parsed.
       date = simpleDateFormat.parse(timeRange);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String timeRangeText = "";
    if(date != null)
      timeRangeText = timeFormat.format(date);

    trip.timeRange.setText(timeRangeText);
    String timeCost = tripItem.getTripTime();
    trip.tripTime.setText(timeCost);

    // Adds fares as floats and skips entries that fail to parse; for example "20", "x", "15.5"
    // gives 35.5.
    float totalFare = 0;
    for(String rItem : fareList)
      try {
        totalFare += Float.parseFloat(rItem);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    // Adds the rupee sign in front; concatenating a float always shows a decimal, so 35 appears as
    // "₹35.0". The fare view is then hidden, so only its text is set.
    String estF = "\u20B9"+totalFare;
    trip.fare.setText(estF);
    trip.fare.setVisibility(View.GONE);
    trip.status.setText(tripItem.getStatus());
      // "no" shows both outline thumbs, "positive" shows only a filled up thumb, and "negative"
      // shows only a filled down thumb. Any other value leaves the thumbs as the recycled holder
      // last had them, and a null value throws.
      if (tripItem.getFeedback_sent().equalsIgnoreCase("no")) {
          Drawable upDrawable = ContextCompat.getDrawable(curContext, R.drawable.ic_thumb_up);
          // A missing drawable fails at once with NullPointerException here, before it can be
          // wrapped or set.
          Objects.requireNonNull(upDrawable);
          Drawable drawableUp =  DrawableCompat.wrap(upDrawable);
          Drawable downDrawable = ContextCompat.getDrawable(curContext, R.drawable.ic_thumb_down);
          Objects.requireNonNull(downDrawable);
          Drawable drawableDown=  DrawableCompat.wrap(downDrawable);
          trip.thumbUp.setBackground(drawableUp);
          trip.thumbDown.setBackground(drawableDown);
          trip.thumbDown.setVisibility(View.VISIBLE);
          trip.thumbUp.setVisibility(View.VISIBLE);
      }
      else if (tripItem.getFeedback_sent().equalsIgnoreCase("positive")) {
          Drawable upDrawable = ContextCompat.getDrawable(curContext, R.drawable.ic_thumb_up_filled);
          Objects.requireNonNull(upDrawable);
          Drawable drawableUp =  DrawableCompat.wrap(upDrawable);
          trip.thumbUp.setBackground(drawableUp);
          trip.thumbUp.setVisibility(View.VISIBLE);
          trip.thumbDown.setVisibility(View.GONE);
      }
      else if (tripItem.getFeedback_sent().equalsIgnoreCase("negative")) {

          Drawable downDrawable = ContextCompat.getDrawable(curContext, R.drawable.ic_thumb_down_filled);
          Objects.requireNonNull(downDrawable);
          Drawable drawableDown=  DrawableCompat.wrap(downDrawable);
          trip.thumbDown.setBackground(drawableDown);
          trip.thumbDown.setVisibility(View.VISIBLE);
          trip.thumbUp.setVisibility(View.GONE);
      }

  }

  @Override
  public int getItemCount() {
    return routes.size();
  }

}
