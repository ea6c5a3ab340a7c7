/*
 * Binds each route result in a RecyclerView list to a card showing trip time, fare, the first
 * leg's details, a row of coloured chips for the route's modes and a row of other-route boxes.
 * onCreateViewHolder inflates the card and hands it the host. onBindViewHolder then refills every
 * view on each call, resetting animations, visibility and child rows, because holders are reused
 * across positions. createModeIcon builds the small icons placed inside the chips. getItemCount
 * also drives the separate empty-state TextView, and requestedMode is shared state that binding
 * consumes once to auto-open a bookable result.
 */
package app.ride.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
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
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.content.res.ResourcesCompat;

import app.maps.CameraUpdates;
import in.norlatix.transit.R;
import in.norlatix.transit.models.TripRoute;
import transit.model.Mode;
import transit.model.ResultResponseItem;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public final class DirectionsResultAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final DirectionsHost host;
    /**
     * 8dp converted to pixels for the current display, for example 16 px at a density of 2.0.
     * Chips use half of it as a margin, other-route boxes use half of it as padding, and icons are
     * three times it square.
     */
    public final int iconPadding;
    public final List items;
    public final TextView emptyView;
    /**
     * Must not be null when an item with available options is bound, because it is compared with
     * equalsIgnoreCase there. It is set to an empty string once the "direct" click has been
     * triggered.
     */
    public String requestedMode;
    /**
     * Only the list's size is read: exactly one entry is the condition under which the filter
     * message can appear.
     */
    public final List filters;

    public DirectionsResultAdapter(Context context, ArrayList items, DirectionsHost host, TextView emptyView, String requestedMode, ArrayList filters) {
        this.host= host;
        this.items = items;
        this.context = context;
        this.filters = filters;
        this.iconPadding = (int) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics() );
        this.emptyView = emptyView;
        this.requestedMode = requestedMode;
    }

    // Also updates the empty-state message shown next to the list.
    @Override
    public int getItemCount() {

        // The empty view is shown only when the list is empty and exactly one filter is active.
        // For example, no items with two filters leaves it hidden. The else branch hides the view
        // but still puts the generic no-routes text back into it.
        if (this.items.size() == 0 && this.filters.size() == 1) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText("No results matching the filter available.");
        }
        else {
            this.emptyView.setVisibility(View.GONE);
            this.emptyView.setText(this.context.getResources().getString(R.string.oops_couldn_t_find_any_direct_routes));
        }

         return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // The cast holds because onCreateViewHolder only ever creates DirectionsResultViewHolder
        // instances.
        DirectionsResultViewHolder directionsResultViewHolder = (DirectionsResultViewHolder) holder;

        final ResultResponseItem resultResponseItem = (ResultResponseItem) this.items.get(i);

        // This single LayoutParams instance is assigned to every mode chip built in the loop
        // below, so all chips share the same weight and right margin.
        final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        String totalTime = resultResponseItem.getTotalTripTime();
        directionsResultViewHolder.totalTripTime.setText(totalTime);

        String routeDescription = resultResponseItem.getResultDescription();
        directionsResultViewHolder.routeDescription.setText(routeDescription);

        String farePerPerson;
        // A fare per person of zero or less shows an empty fare instead of the range text.
        if (resultResponseItem.getFarePerPerson() > 0) {
            farePerPerson = resultResponseItem.getFarePerPersonRange();
        }
        else {
            farePerPerson = "";
        }
        directionsResultViewHolder.farePerPerson.setText(farePerPerson);

        // Holders are reused, so the chips and other-route boxes added by an earlier bind are
        // removed before new ones are added.
        directionsResultViewHolder.suggestionsRow.removeAllViews();
        directionsResultViewHolder.otherRoutesLayout.removeAllViews();

        String routeFirstLegFare = CameraUpdates.u(resultResponseItem.getFirstLeg().getName());
        directionsResultViewHolder.firstLegTime.setText(routeFirstLegFare);

        String endStop = resultResponseItem.getFirstLeg().getTerminationPoint();
        directionsResultViewHolder.endStop.setText(endStop);

        String distance = resultResponseItem.getFirstLeg().getFare();
        directionsResultViewHolder.fare.setText(distance);

        String tripAbout = resultResponseItem.getFirstLeg().getDescription();
        directionsResultViewHolder.tripAbout.setText(tripAbout);

        // The description text set just before is always replaced. A first-leg description of
        // "live", in any case, shows the live label in green with a blinking fade. Anything else
        // shows the scheduled label in grey.
        if (resultResponseItem.getFirstLeg().getDescription().equalsIgnoreCase("live")) {
            directionsResultViewHolder.tripAbout.setText(R.string.live);
            directionsResultViewHolder.tripAbout.setTextColor(ResourcesCompat.getColor(this.context.getResources(), R.color.comfort_green, null));
            // Alpha goes from 0 to 1 over 500 ms after a 20 ms offset, then reverses, repeating
            // forever, so one full fade in and out takes about a second.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(20);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            directionsResultViewHolder.tripAbout.startAnimation(alphaAnimation);
        }
        else {
            // Clearing the animation matters for recycled holders: a card last bound to a live leg
            // would otherwise keep blinking.
            directionsResultViewHolder.tripAbout.clearAnimation();
            directionsResultViewHolder.tripAbout.setText(R.string.scheduled);
            directionsResultViewHolder.tripAbout.setTextColor(ResourcesCompat.getColor(this.context.getResources(), R.color.grey, null));
        }

        // A null trip time blanks the field, so a reused holder does not keep the previous route's
        // time.
        if (resultResponseItem.getFirstLeg().getTripTime() != null) {
            String tripTime = resultResponseItem.getFirstLeg().getTripTime();
            directionsResultViewHolder.tripTime.setText(tripTime);
        }
        else {
            directionsResultViewHolder.tripTime.setText("");
        }

        // The first leg's colour string tints the rounded box behind the mode icon.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,R.drawable.round_box_white_4dp));
        DrawableCompat.setTint(wrappedDrawable,Color.parseColor(resultResponseItem.getFirstLeg().getColor()));
        directionsResultViewHolder.modeLayout.setBackground(wrappedDrawable);

        // getEndTime is matched against "bus", "metro" and "rapido". Any other value gets the
        // auto or walk icon.
        if (resultResponseItem.getFirstLeg().getMode().equalsIgnoreCase("bus")) {
            Drawable icDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_bus, null));
            // ColorStateList.valueOf(-1) is opaque white, since -1 as an ARGB int has every bit
            // set.
            ImageViewCompat.setImageTintList(directionsResultViewHolder.modeIcon, ColorStateList.valueOf(-1));
            directionsResultViewHolder.modeIcon.setColorFilter(ContextCompat.getColor(this.context,android.R.color.white));
            directionsResultViewHolder.modeIcon.setBackground(icDrawable);
        }
        else if (resultResponseItem.getFirstLeg().getMode().equalsIgnoreCase("metro")) {
            Drawable icDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_metro,null));
            ImageViewCompat.setImageTintList(directionsResultViewHolder.modeIcon, ColorStateList.valueOf(-1));
            directionsResultViewHolder.modeIcon.setColorFilter(ContextCompat.getColor(this.context,android.R.color.white));
            directionsResultViewHolder.modeIcon.setBackground(icDrawable);
        }
        else if (resultResponseItem.getFirstLeg().getMode().equalsIgnoreCase("rapido")) {
            Drawable icDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ride_icon,null));
            ImageViewCompat.setImageTintList(directionsResultViewHolder.modeIcon,ColorStateList.valueOf(-1));
            directionsResultViewHolder.modeIcon.setColorFilter(ContextCompat.getColor(this.context,android.R.color.white));
            directionsResultViewHolder.modeIcon.setBackground(icDrawable);
        }
        else {
            // Only "auto" picks the auto icon here. Every mode string not matched above falls back
            // to the walking icon, including unknown ones.
            int iconRes = resultResponseItem.getFirstLeg().getMode().equalsIgnoreCase("auto") ? R.drawable.auto_icon : R.drawable.ic_walk;
            Drawable icDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(), iconRes, null));
            directionsResultViewHolder.modeIcon.setBackground(icDrawable);
        }

        // These two calls run for every mode, so for bus, metro and rapido they repeat what the
        // branch above already set.
        ImageViewCompat.setImageTintList(directionsResultViewHolder.modeIcon, ColorStateList.valueOf(-1));
        directionsResultViewHolder.modeIcon.setColorFilter(ContextCompat.getColor(this.context,android.R.color.white));


        // Builds one chip per mode and adds it to the suggestions table row. The list is cast to
        // ArrayList of Mode, so iteration fails with ClassCastException if it holds anything else.
        for (Mode mode : (ArrayList<Mode>) resultResponseItem.getAllModes()){
            LinearLayout linearLayout = new LinearLayout(context);
            // Weight 1 on every chip splits the row width equally. With three modes, each chip
            // gets a third of the space left after margins. The right margin is half of
            // iconPadding, 4dp.
            layoutParams.weight = 1.0f;
            layoutParams.rightMargin = iconPadding/2;
            linearLayout.setLayoutParams(layoutParams);
            // 8dp of top and bottom padding gives each chip its height. Weight sum 1 and centre
            // gravity centre the chip's contents.
            linearLayout.setPadding(0, iconPadding, 0, iconPadding);
            linearLayout.setWeightSum(1.0f);
            linearLayout.setGravity(Gravity.CENTER);
            Drawable wrapped = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(),R.drawable.round_box_white_4dp,null));

            // Each chip is tinted with its own mode's colour, under the same parseColor rule as
            // the first-leg box.
            DrawableCompat.setTint(wrapped,Color.parseColor(mode.getColor()));
            linearLayout.setBackground(wrapped);

            // A walk chip holds the icon and the walk time side by side, directly in the
            // LinearLayout. Other modes nest the icon and the mode name in a centred
            // RelativeLayout. The icon is chosen from getType, while this test uses getName.
            if (mode.getName().equalsIgnoreCase("walk")){
                View modeIcon = createModeIcon(mode.getType());
                linearLayout.addView(modeIcon);

                String walkTime = mode.getTime();

                int idToSet = modeIcon.getId();
                TextView textView = new TextView(this.context);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                if (idToSet != -1) {
                    relativeLayoutParams.addRule(17, idToSet);
                }
                relativeLayoutParams.addRule(15);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp, white, in the Inter
                // medium font. The non-walk branch applies the same styling.
                textView.setTextSize(2, 14.0f);
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.inter_medium));
                textView.setLayoutParams(relativeLayoutParams);
                textView.setText(walkTime);

                linearLayout.addView(textView);
            }
            else {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                relativeLayout.setLayoutParams(relativeLayoutParams);
                View modeIcon = createModeIcon(mode.getType());

                // The icon gets a freshly generated id, which the label's END_OF rule refers to so
                // the name sits after the icon.
                int idToSet = View.generateViewId();
                modeIcon.setId(idToSet);
                relativeLayout.addView(modeIcon);

                TextView textView = new TextView(context);
                RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams1.addRule(RelativeLayout.END_OF, idToSet);
                relativeLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                textView.setTextSize(2, 14.0f);
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.inter_medium));
                textView.setLayoutParams(relativeLayoutParams1);
                textView.setText(CameraUpdates.u(mode.getName()));

                relativeLayout.addView(textView);

                linearLayout.addView(relativeLayout);
            }
            directionsResultViewHolder.suggestionsRow.addView(linearLayout);
        }

        // Other-route boxes are built only when the route has at least one mode. getOtherRoutes is
        // then dereferenced without a null check, so it must be present whenever modes exist.
        if(resultResponseItem.getAllModes().size() > 0){
            for (Mode otherRoute : (ArrayList<Mode>) resultResponseItem.getOtherRoutes().getOtherRoutes()){
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each box is a horizontal, wrap-sized LinearLayout padded 4dp on every side and
                // tinted with the route's colour. Its 4dp end margin keeps neighbouring boxes
                // apart.
                linearLayout.setPadding(iconPadding/2,iconPadding/2,iconPadding/2,iconPadding/2);

                Drawable whiteBoxDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.round_box_white_4dp, null));
                DrawableCompat.setTint(whiteBoxDrawable, Color.parseColor(otherRoute.getColor()));
                linearLayout.setBackground(whiteBoxDrawable);


                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, //width
                        LinearLayout.LayoutParams.WRAP_CONTENT  //height
                );
                linearLayoutParams.setMarginEnd(iconPadding/2);

                linearLayout.setLayoutParams(linearLayoutParams);


                TextView modeText = new TextView(context);
                modeText.setTextColor(context.getResources().getColor(android.R.color.white));


                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                modeText.setLayoutParams(relativeLayoutParams);

                modeText.setText(CameraUpdates.u(otherRoute.getName()));

                linearLayout.addView(modeText);

                directionsResultViewHolder.otherRoutesLayout.addView(linearLayout);
            }
        }


        String bookYourRideText;
        // A non-null options list switches the card to booking mode: the first-leg row is hidden,
        // and the hint text and the book table are shown. A null list does the reverse.
        if (resultResponseItem.getFirstLeg().getAvailableOptions() != null) {
            directionsResultViewHolder.firstLegLayout.setVisibility(View.GONE);
            // The fixed prefix "Book ride till " is exactly 15 characters, which is why the spans
            // below split at index 15.
            bookYourRideText = "Book ride till " + resultResponseItem.getFirstLeg().getStartingPoint();

            StyleSpan normal = new StyleSpan(Typeface.NORMAL);
            // TextAppearanceSpan takes its size in pixels, so 14sp is converted first. At a scaled
            // density of 2.0 that gives 28 px.
            int textSize= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14, this.context.getResources().getDisplayMetrics());
            TextAppearanceSpan textSizeSpan = new TextAppearanceSpan(null, 0, textSize, null, null);
            ForegroundColorSpan greyColor = new ForegroundColorSpan(this.context.getResources().getColor(R.color.text_black));


            SpannableString v = new SpannableString(bookYourRideText);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The size span covers the prefix, the
            // text_black colour covers the starting point name, and normal style runs from 15 to
            // the end. For example, a starting point of "Central" gives a 22-character string with
            // the colour on 15 to 22.
            v.setSpan(textSizeSpan, 0, 15, 33);
            v.setSpan(greyColor, 15, resultResponseItem.getFirstLeg().getStartingPoint().length() + 15, 33);
            v.setSpan(normal, 15, bookYourRideText.length(), 33);

            directionsResultViewHolder.clickInfo.setText(v);
            directionsResultViewHolder.clickInfo.setVisibility(View.VISIBLE);


            ArrayList<TripRoute.AvailableOptions> availableOptions = (ArrayList<TripRoute.AvailableOptions>) resultResponseItem.getFirstLeg().getAvailableOptions();
            // Both option rows are hidden first and shown again only for a matching option, so a
            // recycled card never keeps a stale bike or auto row. Names other than bike and auto
            // are ignored, and a repeated name overwrites the earlier text.
            directionsResultViewHolder.bikeLayout.setVisibility(View.GONE);
            directionsResultViewHolder.autoLayout.setVisibility(View.GONE);

            for (TripRoute.AvailableOptions option : availableOptions) {
                if (option.getName().equalsIgnoreCase("bike")) {
                    directionsResultViewHolder.bikeLayout.setVisibility(View.VISIBLE);
                    // The time is the option's time followed by the min string. The fare is the
                    // rupees string followed by the option's fare value.
                    String bikeTime = option.getTime() + this.context.getResources().getString(R.string.min);
                    directionsResultViewHolder.bikeTime.setText(bikeTime);
                    String bikeFare = this.context.getResources().getString(R.string.rupees) + option.getFare();
                    directionsResultViewHolder.bikeFare.setText(bikeFare);

                }

                if (option.getName().equalsIgnoreCase("auto")) {
                    directionsResultViewHolder.autoLayout.setVisibility(View.VISIBLE);
                    String autoTime = option.getTime() + this.context.getResources().getString(R.string.min);
                    directionsResultViewHolder.autoTime.setText(autoTime);
                    String autoFare = this.context.getResources().getString(R.string.rupees) + option.getFare();
                    directionsResultViewHolder.autoFare.setText(autoFare);
                }
            }


            directionsResultViewHolder.bookTable.setVisibility(View.VISIBLE);

            // requestedMode must be non-null. For "direct" the route card of the first bound item
            // with options is clicked once; the mode is then cleared so a rebind does not repeat it.
            if (this.requestedMode.equalsIgnoreCase("direct")){
                this.requestedMode = "";
                directionsResultViewHolder.routeCard.callOnClick();
            }
        }
        else {
            // Without options, the first-leg row comes back and the book table is hidden.
            directionsResultViewHolder.firstLegLayout.setVisibility(View.VISIBLE);
            directionsResultViewHolder.bookTable.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // Inflating against the parent with attachToRoot false gives the card the RecyclerView's
        // layout params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.directions_result_item, recyclerView, false);
        return new DirectionsResultViewHolder(this.context, view,this.host);
    }


    /**
     * Returns a new ImageView, 24dp square (three times iconPadding), vertically centred for a
     * RelativeLayout parent. Bus and metro get their own icons, rapido or bike gets the ride icon,
     * auto gets the auto icon, and anything else gets the walking icon. The type must be non-null,
     * since it is compared with equalsIgnoreCase.
     */
    public ImageView createModeIcon(String currentStatus){

        ImageView modeIcon = new ImageView(context);
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(iconPadding * 3, iconPadding * 3);
        // Rule 15 with -1 sets RelativeLayout.CENTER_VERTICAL to true.
        relativeLayoutParams2.addRule(15, -1);
        modeIcon.setLayoutParams(relativeLayoutParams2);
        modeIcon.setId(View.generateViewId());

        Drawable drawable = null;
        if (currentStatus.equalsIgnoreCase("bus")){
            drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_bus, null));
        }
        else if (currentStatus.equalsIgnoreCase("metro")){
            drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_metro, null));
        }
        else if (currentStatus.equalsIgnoreCase("rapido") || currentStatus.equalsIgnoreCase("bike")){
            drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ride_icon, null));
        }
        else if (currentStatus.equalsIgnoreCase("auto")){
            drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.auto_icon, null));
        }
        else {
            drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_walk, null));
        }
        // Glide loads the drawable into the view. The id is then regenerated, replacing the one
        // set above, and callers read it with getId after this method returns.
        Glide.with(this.context).load(drawable).into(modeIcon);
        modeIcon.setId(View.generateViewId());
        // A failure to apply the white filter is printed and ignored, and the icon is still
        // returned.
        try {
            modeIcon.setColorFilter(ContextCompat.getColor(this.context,android.R.color.white));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return modeIcon;
    }
}
