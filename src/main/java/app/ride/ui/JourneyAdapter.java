/*
 * Renders each journey result as a card. The journey's tickets fill at most two fare slots with
 * pay buttons, its status gets a colored badge, its creation time is reformatted, and its legs
 * become a row of tinted tiles. onBindViewHolder first parses the journey's stored trip plan into
 * a DetailResult, which supplies leg end points, stop names, times and the tiles. Pay taps go
 * through PayButtonListener, which reads back the leg index this method stores as each pay
 * layout's tag. variant builds the white mode icon used inside the tiles.
 */
package app.ride.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.models.ptx.AllJourneyResponse;
import transit.model.DetailResult;
import transit.model.Leg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.bumptech.glide.Glide;

public final class JourneyAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Holds the caller's list as passed in, and the adapter only reads it.
     */
    public final List items;
    public final int spacing;
    public final OnJourneyActionListener listener;

    public JourneyAdapter(Context context, ArrayList result, OnJourneyActionListener listener) {
        items = result;
        this.context = context;
        this.listener = listener;

        // 8dp in pixels, truncated to an int. At a density of 2.0 this gives 16, so tiles get 16px
        // vertical padding and an 8px right margin, and variant icons are 48px square.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int spacing = this.spacing;
        JourneyViewHolder journeyViewHolder = ((JourneyViewHolder) holder);
        // The cast is unchecked, so the list must hold only AllJourneyResponse.Result objects.
        AllJourneyResponse.Result journey = (AllJourneyResponse.Result) items.get(position);
        // The plan is parsed again on every bind, and each ticket's journey leg index below is an
        // index into its legs.
        DetailResult trip = MiscUtils.parseTripPlan(journey.getData());

        // With two or more tickets, the first ticket in the list controls payLayout1 and later
        // tickets control payLayout2, matching the slots filled below. With a single
        // ticket, both pay buttons are hidden only if it is paid.
        boolean hasManyTickets = journey.getTickets().size() > 1;

        // The label says Paid only when every ticket is paid.
        boolean paidStatus = true;

        for (AllJourneyResponse.Tickets ticket : journey.getTickets()) {
            if (hasManyTickets) {
                // This compares references, so only the object stored first counts as the first
                // ticket. With three tickets, the second and third both set payLayout2, and the
                // last one decides its visibility.
                if (ticket != journey.getTickets().get(0)) {
                    if (ticket.getPayment_status().equalsIgnoreCase("Completed")) {

                        paidStatus = true;
                        journeyViewHolder.ticketStatus.setTextColor(context.getResources().getColor(R.color.green_bus));
                        journeyViewHolder.payLayout2.setVisibility(View.GONE);
                    } else {
                        paidStatus = false;
                        journeyViewHolder.ticketStatus.setTextColor(context.getResources().getColor(R.color.red_bus));
                        journeyViewHolder.payLayout2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ticket.getPayment_status().equalsIgnoreCase("Completed")) {
                        paidStatus = true;
                        journeyViewHolder.ticketStatus.setTextColor(context.getResources().getColor(R.color.green_bus));
                        journeyViewHolder.payLayout1.setVisibility(View.GONE);

                    } else {
                        paidStatus = false;
                        journeyViewHolder.ticketStatus.setTextColor(context.getResources().getColor(R.color.red_bus));
                        journeyViewHolder.payLayout1.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (ticket.getPayment_status().equalsIgnoreCase("Completed")) {
                    paidStatus = true;
                    journeyViewHolder.ticketStatus.setTextColor(context.getResources().getColor(R.color.green_bus));
                    journeyViewHolder.payLayout1.setVisibility(View.GONE);
                    journeyViewHolder.payLayout2.setVisibility(View.GONE);

                } else {
                    paidStatus = false;
                    journeyViewHolder.ticketStatus.setTextColor(context.getResources().getColor(R.color.red_bus));
                    journeyViewHolder.payLayout1.setVisibility(View.VISIBLE);
                }
            }
        }
        // This pass sets the final value. After the first loop paidStatus reflects only the last
        // ticket, so an unpaid ticket followed by a paid one would read true; here any ticket that
        // is not Completed clears it.
        for (AllJourneyResponse.Tickets ticket : journey.getTickets()) {
            if (!ticket.getPayment_status().equalsIgnoreCase("Completed")) {
                paidStatus = false;
            }
        }
        // This runs unconditionally and replaces every color the first loop set, so the label
        // color always matches its Paid or Unpaid text.
        journeyViewHolder.ticketStatus.setTextColor(context.getResources().getColor(paidStatus ? R.color.green_bus : R.color.red_bus));

        ImageView modeIcon1 = journeyViewHolder.modeIcon1;
        ImageView modeIcon2 = journeyViewHolder.modeIcon2;

        journeyViewHolder.ticketStatus.setText(paidStatus ? "Paid" : "Unpaid");
        // With no tickets both loops are skipped and paidStatus stays true, but the label is
        // hidden, so no Paid text is shown.
        if (journey.getTickets().size() == 0) {
            journeyViewHolder.ticketView1.setVisibility(View.GONE);
            journeyViewHolder.ticketView2.setVisibility(View.GONE);
            journeyViewHolder.ticketLayout1.setVisibility(View.GONE);
            journeyViewHolder.ticketLayout2.setVisibility(View.GONE);
            journeyViewHolder.ticketStatus.setVisibility(View.GONE);
        } else {
            journeyViewHolder.ticketView1.setVisibility(View.VISIBLE);
            journeyViewHolder.ticketLayout1.setVisibility(View.VISIBLE);
            journeyViewHolder.ticketStatus.setVisibility(View.VISIBLE);
            boolean hasShownTicket = false;

            // The first ticket handled goes to slot 1 and each later one to slot 2. With three
            // tickets, slot 2 ends up showing the third.
            for (AllJourneyResponse.Tickets ticket : journey.getTickets()) {
                try {
                    if (!hasShownTicket) {
                        // The tag carries the ticket's leg index to PayButtonListener, which
                        // unboxes it as the leg argument of openPayment.
                        journeyViewHolder.payLayout1.setTag(ticket.getJourney_leg_index());
                        journeyViewHolder.ticketLayout2.setVisibility(View.GONE);
                        journeyViewHolder.ticketView2.setVisibility(View.GONE);
                        journeyViewHolder.fare1.setText("Pay " + this.context.getResources().getString(R.string.rupees) + ticket.getFare().getAmount());
                        // If the leg index falls outside the parsed legs, get throws before
                        // hasShownTicket is set. The catch then lets the next ticket fill slot 1
                        // again over the same views.
                        journeyViewHolder.endingPoint1.setText(trip.getLegs().get(ticket.getJourney_leg_index()).getTerminationPoint());
                        // From here on the first slot counts as used, even if the mode part fails.
                        hasShownTicket = true;
                        // Only a transit mode of bike, ignoring case, gets the bike text and icon;
                        // every other mode gets the auto ones.
                        boolean isRidePermitted = ticket.getTransitOption().getTransit_mode().equalsIgnoreCase("bike");
                        if (isRidePermitted) {
                            journeyViewHolder.modeText1.setText("Rapido bike");
                        } else {
                            journeyViewHolder.modeText1.setText("Rapido auto");
                        }
                        modeIcon1.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), (isRidePermitted ? R.drawable.ride_icon_with_background : R.drawable.auto_icon_with_background), null));
                    } else {
                        // These are the same steps as slot 1, applied to the second set of views,
                        // and they reveal the second ticket row that slot 1 hid.
                        journeyViewHolder.payLayout2.setTag(ticket.getJourney_leg_index());
                        journeyViewHolder.ticketLayout2.setVisibility(View.VISIBLE);
                        journeyViewHolder.ticketView2.setVisibility(View.VISIBLE);
                        journeyViewHolder.fare2.setText("Pay " + this.context.getResources().getString(R.string.rupees) + ticket.getFare().getAmount());
                        journeyViewHolder.endingPoint2.setText(trip.getLegs().get(ticket.getJourney_leg_index()).getTerminationPoint());
                        boolean isRidePermitted = ticket.getTransitOption().getTransit_mode().equalsIgnoreCase("bike");
                        if (isRidePermitted) {
                            journeyViewHolder.modeText2.setText("Rapido bike");
                        } else {
                            journeyViewHolder.modeText2.setText("Rapido auto");
                        }
                        modeIcon2.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), (isRidePermitted ? R.drawable.ride_icon_with_background : R.drawable.auto_icon_with_background), null));
                    }

                } catch (Exception e) {
                    // A ticket that throws is logged and skipped, and the remaining tickets still
                    // get their slots.
                    e.printStackTrace();
                }

            }
        }


        // Status matching ignores case. An unrecognised status gets black text and no
        // background.
        if (journey.getStatus().equalsIgnoreCase("initiated")) {
            journeyViewHolder.journeyStatus.setTextColor(this.context.getResources().getColor(R.color.orange_ticket_bg));
            journeyViewHolder.journeyStatus.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.yellow_round_48dp_bordered, null));
        } else if (journey.getStatus().equalsIgnoreCase("completed")) {
            journeyViewHolder.journeyStatus.setTextColor(this.context.getResources().getColor(R.color.green_ticket_bg));
            journeyViewHolder.journeyStatus.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.green_round_48dp_bordered, null));
        } else if (journey.getStatus().equalsIgnoreCase("cancelled")) {
            journeyViewHolder.journeyStatus.setTextColor(this.context.getResources().getColor(R.color.red_ticket_bg));
            journeyViewHolder.journeyStatus.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.red_round_48dp_bordered, null));
        } else {
            journeyViewHolder.journeyStatus.setTextColor(this.context.getResources().getColor(R.color.text_black));
            journeyViewHolder.journeyStatus.setBackground(null);
        }


        // Initiated is shown as Ongoing, and any other status is shown as the raw string in its
        // original case.
        journeyViewHolder.journeyStatus.setText(journey.getStatus().equalsIgnoreCase("initiated") ? "Ongoing" : journey.getStatus());
        if (trip.getCreatedAt() != null) {
            // The " GMT" suffix is stripped before parsing, so the time is read in the device's
            // default time zone. It is then shown in 12-hour form with an AM/PM marker. If parsing
            // fails, the creation time is shown as it arrives.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdf_new = new SimpleDateFormat("dd MMM, yy | hh:mm aa", Locale.ENGLISH);

            try {
                // replace removes every occurrence of ' GMT', not only the trailing one. parse
                // reads from the start of the text and does not need to consume all of it.
                Date date = sdf.parse(trip.getCreatedAt().replace(" GMT", ""));
                journeyViewHolder.bookingTime.setText(sdf_new.format(date));
            } catch (Exception e) {
                e.printStackTrace();
                journeyViewHolder.bookingTime.setText(trip.getCreatedAt());
            }
        } else {
            // Without a creation time the card shows the trip's reach-by value, unformatted.
            journeyViewHolder.bookingTime.setText(trip.getReachBy());
        }

        // -2 is WRAP_CONTENT. This one LayoutParams object is shared by every tile, and each pass
        // sets the same weight and margin on it.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-2, -2);
        ViewGroup tableLayout = journeyViewHolder.suggestionsRow;
        // Clearing first stops a recycled card from keeping the previous journey's tiles.
        tableLayout.removeAllViews();

        journeyViewHolder.source.setText(trip.getSourceStopName());
        journeyViewHolder.destination.setText(trip.getDestinationStopName());

        // These listeners are set before the tiles, so a tile exception cannot skip them.
        journeyViewHolder.payLayout1.setOnClickListener(new PayButtonListener(this, position, journeyViewHolder, 0));
        // Fresh listeners are made on each bind and hold this bind's position. Action 0 reads
        // payLayout1's tag, and action 1 reads payLayout2's tag.
        journeyViewHolder.payLayout2.setOnClickListener(new PayButtonListener(this, position, journeyViewHolder, 1));

        // An exception anywhere in this block stops the remaining tiles.
        try {
            for (Leg leg : trip.getLegs()) {
                LinearLayout legView = new LinearLayout(this.context);
                // An equal weight of 1 makes the tiles split the row's spare width evenly.
                layoutParams.weight = 1.0F;
                layoutParams.rightMargin = spacing / 2;
                legView.setLayoutParams(layoutParams);
                legView.setPadding(0, spacing, 0, spacing);
                legView.setWeightSum(1.0F);
                // 17 is Gravity.CENTER, which centers the tile's content both horizontally and
                // vertically.
                legView.setGravity(17);
                Drawable background = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.round_box_white_4dp, null));
                // Color.parseColor throws on a malformed string such as 'zz', and that ends the
                // tile loop through the outer catch.
                DrawableCompat.setTint(background, Color.parseColor(leg.getColor()));
                legView.setBackground(background);

                // A walk leg gets only an icon; every other mode gets an icon with a line label
                // beside it.
                if (leg.getMode().equalsIgnoreCase("walk")) {
                    legView.addView(this.variant(leg.getMode()));
                } else {
                    RelativeLayout modeLayout = new RelativeLayout(this.context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE.
                    params.addRule(13, -1);
                    modeLayout.setLayoutParams(params);

                    ImageView modeIcon = this.variant(leg.getMode());
                    // This is the id that variant assigned last, and the label's END_OF rule needs
                    // it to place the label after the icon.
                    int id = modeIcon.getId();
                    modeLayout.addView(modeIcon);

                    TextView lineName = new TextView(this.context);
                    RelativeLayout.LayoutParams lp_modename = new RelativeLayout.LayoutParams(-2, -2);
                    lp_modename.addRule(RelativeLayout.END_OF, id);
                    lp_modename.addRule(RelativeLayout.CENTER_VERTICAL);
                    lineName.setTextSize(14.0F);
                    lineName.setTextColor(this.context.getResources().getColor(android.R.color.white));
                    lineName.setTypeface(ResourcesCompat.getFont(this.context, R.font.inter_medium));
                    lineName.setLayoutParams(lp_modename);

                    // Takes the second space-separated word of the leg name, so 'Bus 534' shows
                    // 534. A name with no space throws here and stops the remaining tiles.
                    lineName.setText(leg.getName().split(" ")[1]);
                    modeLayout.addView(lineName);
                    legView.addView(modeLayout);
                }
                tableLayout.addView(legView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journey_item, parent, false);
        return new JourneyViewHolder(view);
    }

    /**
     * Builds a square icon three times spacing wide, vertically centered inside a RelativeLayout
     * parent. Its drawable is chosen by mode, ignoring case: bus, metro and a third named ride
     * mode each get their own icon, and any other mode, walk included, gets the walking figure.
     */
    public ImageView variant(String mode) {
        ImageView modeIcon = new ImageView(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.spacing * 3, this.spacing * 3);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        modeIcon.setLayoutParams(params);
        modeIcon.setId(View.generateViewId());

        final Drawable drawable;
        if (mode.equalsIgnoreCase("bus")) {
            drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_bus, null));

            Glide.with(this.context).load(drawable).into(modeIcon);
        } else if (mode.equalsIgnoreCase("metro")) {
            drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_metro, null));

            Glide.with(this.context).load(drawable).into(modeIcon);
        } else {
            if (mode.equalsIgnoreCase("rapido")) {
                drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ride_icon, null));

                Glide.with(this.context).load(drawable).into(modeIcon);
            } else {
                drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_walk, null));

                Glide.with(this.context).load(drawable).into(modeIcon);
            }
        }
        // The id is replaced after the image load starts. Callers read the id only after this
        // method returns, so they always see this second value.
        modeIcon.setId(View.generateViewId());

        int color = ContextCompat.getColor(this.context, android.R.color.white);

        // The white filter tints every mode icon the same, so it stands out on the leg-colored
        // tile.
        modeIcon.setColorFilter(color);
        return modeIcon;

    }


}
