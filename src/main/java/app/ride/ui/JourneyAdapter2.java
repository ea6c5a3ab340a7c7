/*
 * Binds a list of past journeys to RecyclerView rows built from the journey_item layout.
 * onCreateViewHolder inflates a row and wraps it in a JourneyViewHolder2. onBindViewHolder fills
 * in the route ends, a reformatted booking time, a coloured status badge and up to two leg
 * tickets, then attaches one JourneyItemClickListener to each clickable area. Those listeners read
 * the adapter's listener field, so the adapter is the state shared between rows and click
 * handling. The items list is read by position, and each element is cast to PastJourneyItem.
 */
package app.ride.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.ptx.LegItem;
import in.norlatix.transit.models.ptx.PastJourneyItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.content.res.ResourcesCompat;

public final class JourneyAdapter2 extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Raw list; each element must be a PastJourneyItem, or binding fails with a
     * ClassCastException.
     */
    public final List items;
    /**
     * May be null; the click listeners then ignore taps.
     */
    public final PisAdapterHolder listener;

    public JourneyAdapter2( Context context, ArrayList items, PisAdapterHolder listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Maps a lowercased leg mode to a badge drawable: "auto" gives the auto icon, while "bike" and
     * every other value give the ride icon. A null mode throws a NullPointerException from the
     * string switch.
     */
    public static int iconForMode(String transport_mode) {
        switch (transport_mode) {
            case "auto":
                return R.drawable.auto_icon_with_background;
            case "bike":
            default:
                return R.drawable.ride_icon_with_background;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View journeyItem = LayoutInflater.from(context).inflate(R.layout.journey_item, parent, false);
        return new JourneyViewHolder2(journeyItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JourneyViewHolder2 h = (JourneyViewHolder2) holder;
        PastJourneyItem item = (PastJourneyItem) items.get(position);
        h.sourceText.setText(item.getJourney_starting_point());
        h.destinationText.setText(item.getJourney_ending_point());
        // The time is expected as weekday, day, month name, year and 24-hour clock, followed by "
        // GMT". It is rewritten as day, month name, two-digit year and then a 12-hour time with an
        // AM/PM marker. Removing " GMT" makes both formatters use the default time zone, so the
        // clock digits come through unchanged apart from the 12-hour conversion.
        if (item.getJourney_time() != null) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat format2 = new SimpleDateFormat("dd MMM, yy | hh:mm aa",Locale.ENGLISH);
            try {
                h.bookingTime.setText(format2.format(format.parse(item.getJourney_time().replace(" GMT",""))));
            } catch (Exception e) {
                // On a parse failure only the stack trace is printed, and bookingTime keeps
                // whatever text the recycled row already had.
                e.printStackTrace();
            }
        } else {
            h.bookingTime.setText(item.getJourney_time());
        }
        // The status must be non-null because equalsIgnoreCase is called on it. Each branch sets
        // both text colour and background so that a recycled row does not keep the previous badge;
        // an unknown status gets black text and no background.
        String statusJ = item.getJourney_status();
        if (statusJ.equalsIgnoreCase("initiated")) {
            h.journeyStatus.setTextColor(context.getResources().getColor(R.color.orange_ticket_bg));
            h.journeyStatus.setBackground(ResourcesCompat.getDrawable((context.getResources()), R.drawable.yellow_round_48dp_bordered, null));
        } else if (statusJ.equalsIgnoreCase("completed")) {
            h.journeyStatus.setTextColor(context.getResources().getColor(R.color.green_ticket_bg));
            h.journeyStatus.setBackground(ResourcesCompat.getDrawable((context.getResources()), R.drawable.green_round_48dp_bordered, null));
        } else if (statusJ.equalsIgnoreCase("cancelled")) {
            h.journeyStatus.setTextColor(context.getResources().getColor(R.color.red_ticket_bg));
            h.journeyStatus.setBackground(ResourcesCompat.getDrawable((context.getResources()), R.drawable.red_round_48dp_bordered, null));
        } else {
            h.journeyStatus.setTextColor(context.getResources().getColor(R.color.text_black));
            h.journeyStatus.setBackground(null);
        }
        // Only "initiated" is relabelled; every other status is shown exactly as received,
        // including its letter case.
        if (statusJ.equalsIgnoreCase("initiated"))
            h.journeyStatus.setText("Ongoing");
        else
            h.journeyStatus.setText(statusJ);


        List<LegItem> leg_list = item.getLegs();
        // All leg views are hidden first because rows are recycled: without this, a one-leg
        // journey bound into a row that showed two legs would keep the old second ticket. An empty
        // leg list leaves both tickets hidden, legs after the second are never shown, and a null
        // list throws.
        h.ticket1Layout.setVisibility(View.GONE);
        h.ticket2Layout.setVisibility(View.GONE);
        h.leg1Divider.setVisibility(View.GONE);
        h.leg2Divider.setVisibility(View.GONE);

        if (leg_list.size() > 0) {
            LegItem leg1 = leg_list.get(0);
            int icon = iconForMode(leg1.getLeg_mode().toLowerCase());
            h.modeIcon1.setImageResource(icon);
            // The label is a fixed prefix plus the lowercased mode, so a mode of "AUTO" ends in "
            // auto".
            String leg1Mode = "Rapido "+leg1.getLeg_mode().toLowerCase();
            h.mode1Text.setText(leg1Mode);
            // Built from "Pay ", the rupees string resource and the fare as returned; for example,
            // a fare of 45 gives "Pay ", then that resource text, then "45".
            String leg1Fare = "Pay "+ context.getResources().getString(R.string.rupees)+leg1.getFare();
            h.fare1.setText(leg1Fare);
            h.ridePoint1.setText(leg1.getLeg_ending_point());
            h.ticket1Layout.setVisibility(View.VISIBLE);
            h.leg1Divider.setVisibility(View.VISIBLE);
            h.pay1Layout.setTag(leg1.getJourney_leg_idx());
            h.mode1Text.setVisibility(View.VISIBLE);
            h.ridePoint1.setVisibility(View.VISIBLE);

            // The literal is the receiver of equalsIgnoreCase, so a null payment status counts as
            // unpaid. A paid leg swaps the pay button and fare for the paid label.
            if ("completed".equalsIgnoreCase(leg1.getLeg_payment_status())) {
                h.pay1Layout.setVisibility(View.GONE);
                h.paid1Text.setVisibility(View.VISIBLE);
                h.fare1.setVisibility(View.GONE);
            }
            else {
                h.pay1Layout.setVisibility(View.VISIBLE);
                h.fare1.setVisibility(View.VISIBLE);
                h.paid1Text.setVisibility(View.GONE);
            }

            // The second ticket follows the same steps as the first, using the second set of
            // views.
            if (leg_list.size() > 1) {
                LegItem leg2 = leg_list.get(1);

                icon = iconForMode(leg2.getLeg_mode().toLowerCase());
                h.modeIcon2.setImageResource(icon);
                String leg2Mode = "Rapido "+leg2.getLeg_mode().toLowerCase();
                h.mode2Text.setText(leg2Mode);
                String leg2Fare = "Pay "+ context.getResources().getString(R.string.rupees)+leg2.getFare();
                h.fare2.setText(leg2Fare);
                h.ridePoint2.setText(leg2.getLeg_ending_point());
                h.ticket2Layout.setVisibility(View.VISIBLE);
                h.leg2Divider.setVisibility(View.VISIBLE);
                h.pay2Layout.setTag(leg2.getJourney_leg_idx());
                h.mode2Text.setVisibility(View.VISIBLE);
                h.ridePoint2.setVisibility(View.VISIBLE);

                if ("completed".equalsIgnoreCase(leg2.getLeg_payment_status())) {
                    h.pay2Layout.setVisibility(View.GONE);
                    h.paid2Text.setVisibility(View.VISIBLE);
                    h.fare2.setVisibility(View.GONE);
                }
                else {
                    h.pay2Layout.setVisibility(View.VISIBLE);
                    h.fare2.setVisibility(View.VISIBLE);
                    h.paid2Text.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are rebuilt on every bind so that they carry this row's current position.
        // Types 0 and 1 target the two pay buttons and type 2 the whole row; the second pay
        // listener is attached even when that ticket is hidden.
        h.pay1Layout.setOnClickListener(
                new JourneyItemClickListener(this, position, 0));
        h.pay2Layout.setOnClickListener(
                new JourneyItemClickListener(this, position, 1));
        h.itemView.setOnClickListener(
                new JourneyItemClickListener(this, position, 2));
    }
}
