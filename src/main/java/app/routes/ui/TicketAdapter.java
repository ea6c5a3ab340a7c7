/*
 * Binds Ticket objects into new_past_ticket_item rows held by TicketHolder. For each ticket it
 * picks a bus icon and lays the row out either as a general ticket (category "G", with stops, fare
 * and count) or as a pass. It then derives a status code "S", "P" or "F", marks failed or expired
 * tickets with an invalid icon, and attaches a TicketClickListener carrying that code.
 * onTicketUpdateResult reads selectedTicket, which must be assigned before it runs, and either
 * opens GenerateTicketActivity2 in view mode or shows a toast.
 */
package app.routes.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.misc.BusIconResources;
import in.norlatix.transit.models.ticket.Ticket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listeners.TicketCallback;
import formatters.FareFormatter;
import app.maps.CameraUpdates;

public final class TicketAdapter extends RecyclerView.Adapter implements TicketCallback {
    public final Context context;
    private final List tickets;
    public final String tabType;
    /**
     * Ticket opened by onTicketUpdateResult. It stays null until assigned, and a null value leads
     * to the "not generated yet" toast.
     */
    public Ticket selectedTicket = null;

    /**
     * Parses getValidity() in year-month-day 24-hour form. A string in any other form throws,
     * which leaves the expiry icon as the status logic set it.
     */
    SimpleDateFormat getTicketDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    SimpleDateFormat getTicketDateFormatPast = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    SimpleDateFormat showTicketDateFormat = new SimpleDateFormat("dd MMM, yy | hh:mm aa", Locale.ENGLISH);

    public TicketAdapter(List tickets, Context context, String tabType) {
        this.tickets = tickets;
        this.context = context;
        this.tabType = tabType;
    }

    @Override
    public int getItemCount() {
        return this.tickets.size();
    }

    @Override
    public void onTicketsLoaded(List activeTickets, boolean gettingTicket) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_past_ticket_item
                , parent, false);
        return new TicketHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TicketHolder ticketHolder = (TicketHolder) holder;

        Ticket currentItem = (Ticket) tickets.get(position);

        // The third argument is true when the bus number contains either of two fixed substrings.
        // Only the first entry of the returned list, a drawable id, is used.
        ArrayList resources = BusIconResources.getBusIconResources(currentItem.getBus_agency(),
                currentItem.is_ac(), currentItem.getBus_number().contains("DL51GD")
                        || currentItem.getBus_number().contains("DL51EV"));

        int mBusIcon = (Integer) resources.get(0);

        ticketHolder.busIconView.setBackgroundResource(mBusIcon);

        // Both branches set the same views (stops, arrow, fare, count, amount, top bar and mid
        // section), so a recycled holder never keeps the other layout's state.
        if (currentItem.getCategory().equalsIgnoreCase("G")) {
            ticketHolder.startingStopText.setText(currentItem.getTicket_start_stop_name());
            ticketHolder.endingStopText.setText(currentItem.getTicket_end_stop_name());
            ticketHolder.farePerTicketText.setText("₹" + currentItem.getFare_per_ticket());
            ticketHolder.payableAmountText.setText("₹" + currentItem.getAmount_payable_by_user());
            // With a fare of 10 and 3 tickets, the three views read "₹10", " x 3 = " and then
            // whatever getAmount_payable_by_user returns.
            ticketHolder.ticketCountText.setText(String.format(" x %d = ", currentItem.getTicket_count()));

            ticketHolder.startingStopText.setVisibility(View.VISIBLE);
            ticketHolder.endingStopText.setVisibility(View.VISIBLE);
            ticketHolder.arrowView.setVisibility(View.VISIBLE);

            ticketHolder.topBarLayout.setVisibility(View.GONE);
            ticketHolder.midLayout.setVisibility(View.VISIBLE);
        } else {
            // Any category other than "G" is shown as a pass: pink top bar, no stops or fare
            // breakdown, and "Free Pass" as the amount.
            ticketHolder.topBarLayout.setVisibility(View.VISIBLE);
            ticketHolder.topBarLayout.setBackgroundResource(R.drawable.ticket_top_bar_pink);
            ticketHolder.midLayout.setVisibility(View.GONE);

            ticketHolder.farePerTicketText.setText("");
            ticketHolder.arrowView.setVisibility(View.GONE);
            ticketHolder.ticketCountText.setText("");
            ticketHolder.payableAmountText.setText("Free Pass");
            ticketHolder.startingStopText.setVisibility(View.GONE);
            ticketHolder.endingStopText.setVisibility(View.GONE);
            ticketHolder.arrowView.setVisibility(View.GONE);
        }

        String routeName = "";
        // A missing long name becomes an empty string before formatting, so formatName never
        // receives null here.
        if (currentItem.getCategory().equalsIgnoreCase("G")) {
            if (currentItem.getBus_route_long_name() != null) {
                routeName = currentItem.getBus_route_long_name();
            }

            routeName = CameraUpdates.formatName(routeName);
        } else {
            routeName = "Pink Pass";
        }

        ticketHolder.routeText.setText(routeName);

        ticketHolder.busNumberText.setText(currentItem.getBus_number());

        // Status passed to the click listener: "S" success, "P" pending, "F" failed
        String status;

        // For category "G", success needs both a non-empty ticket id and status "S". For example,
        // status "S" with an empty id falls through to the last branch and shows Failed. A null
        // status is Failed, "P" is Pending, and any other value is Failed.
        if (currentItem.getCategory().equalsIgnoreCase("G")) {
            if (currentItem.getTicket_id() != null && !currentItem.getTicket_id().isEmpty() && "S".equalsIgnoreCase(currentItem.getTransaction_status())) {
                ticketHolder.ticketStatusText.setText("Success");
                ticketHolder.ticketStatusText.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_ticket_bg)));
                ticketHolder.expiryIconView.setVisibility(View.GONE);
                status = "S";
            } else if (currentItem.getTransaction_status() == null || currentItem.getTransaction_status().equalsIgnoreCase("F")) {
                ticketHolder.ticketStatusText.setText("Failed");
                ticketHolder.ticketStatusText.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red_ticket_bg)));
                ticketHolder.expiryIconView.setImageResource(R.drawable.ic_invalid);
                ticketHolder.expiryIconView.setVisibility(View.VISIBLE);
                ticketHolder.expiryIconView.bringToFront();
                status = "F";
            } else if (currentItem.getTransaction_status().equalsIgnoreCase("P")) {
                ticketHolder.ticketStatusText.setText("Pending");
                ticketHolder.ticketStatusText.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_ticket_bg)));
                ticketHolder.expiryIconView.setVisibility(View.GONE);
                status = "P";
            } else {
                ticketHolder.ticketStatusText.setText("Failed");
                ticketHolder.ticketStatusText.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red_ticket_bg)));
                ticketHolder.expiryIconView.setImageResource(R.drawable.ic_invalid);
                ticketHolder.expiryIconView.setVisibility(View.VISIBLE);
                ticketHolder.expiryIconView.bringToFront();
                status = "F";
            }
        } else {
            // For passes only the ticket id matters: a non-empty id means success and anything
            // else means failure, whatever the transaction status.
            if (currentItem.getTicket_id() != null && !currentItem.getTicket_id().isEmpty()) {
                ticketHolder.ticketStatusText.setText("Success");
                ticketHolder.ticketStatusText.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_ticket_bg)));
                ticketHolder.expiryIconView.setVisibility(View.GONE);
                status = "S";
            } else {
                ticketHolder.ticketStatusText.setText("Failed");
                ticketHolder.ticketStatusText.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red_ticket_bg)));
                ticketHolder.expiryIconView.setImageResource(R.drawable.ic_invalid);
                ticketHolder.expiryIconView.setVisibility(View.VISIBLE);
                ticketHolder.expiryIconView.bringToFront();
                status = "F";
            }
        }

        // If formatDateTime throws, the raw booking time string is shown unchanged.
        try {
            ticketHolder.bookingTimeText.setText(FareFormatter.formatDateTime(currentItem.getBooking_time()));
        } catch (Exception e) {
            ticketHolder.bookingTimeText.setText(currentItem.getBooking_time());
        }

        // This runs after the status logic and can override its icon. A ticket whose validity has
        // passed gets the invalid icon, while one still valid has the icon hidden even if it was
        // marked Failed above. A null validity or a parse failure leaves the icon as the status
        // logic set it.
        try {
            if (currentItem.getValidity() != null) {
                Date currentDate = new Date();
                Date validityDate = getTicketDateFormat.parse(currentItem.getValidity());

                if (currentDate.compareTo(validityDate) > 0) {
                    ticketHolder.expiryIconView.setImageResource(R.drawable.ic_invalid);
                    ticketHolder.expiryIconView.setVisibility(View.VISIBLE);
                    ticketHolder.expiryIconView.bringToFront();
                } else {
                    ticketHolder.expiryIconView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        // The status derived above decides what a tap on the row does.
        holder.itemView.setOnClickListener(new TicketClickListener(TicketAdapter.this, status, currentItem));
    }

    /**
     * On success with a ticket id, opens GenerateTicketActivity2 with "activity" set to "view" and
     * the same ticket under both "same" and "userTicket". Success without an id and any failure
     * each show a short toast instead, and exceptions from the toast are only logged.
     */
    public void onTicketUpdateResult(boolean success) {
        if (success) {
            if (selectedTicket != null && selectedTicket.getTicket_id() != null && !selectedTicket.getTicket_id().isEmpty()) {
                Intent intent = new Intent(context, GenerateTicketActivity2.class);
                intent.putExtra("activity", "view");
                intent.putExtra("same", selectedTicket);
                intent.putExtra("userTicket", selectedTicket);
                context.startActivity(intent);

                return;
            } else {
                try {
                    Toast.makeText(context, "Ticket is not generated yet", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Toast.makeText(context, "Unable to update ticket, please re-fetch the status", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
