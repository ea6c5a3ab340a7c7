/*
 * Holds references to the views of a ticket row, looked up once when the holder is created.
 * TicketAdapter can then rebind recycled rows without searching the view tree again. All fields
 * are public and final, and TicketAdapter sets their text, visibility and backgrounds for each
 * ticket.
 */
package app.routes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class TicketHolder extends RecyclerView.ViewHolder {
    public final TextView routeText;

    public final TextView startingStopText;

    public final TextView endingStopText;

    public final TextView bookingTimeText;

    public final TextView farePerTicketText;

    public final TextView ticketCountText;

    public final TextView payableAmountText;

    public final TextView busNumberText;

    public final TextView ticketStatusText;

    public final ImageView busIconView;

    public final ImageView arrowView;

    /**
     * Used by both the status logic and the validity check in TicketAdapter. The later check can
     * override the first.
     */
    public final ImageView expiryIconView;

    /**
     * Visible only for tickets whose category is not "G", where it gets a pink background.
     */
    public final RelativeLayout topBarLayout;

    /**
     * Visible only for category "G" tickets, which show the stop and fare details.
     */
    public final RelativeLayout midLayout;
    public TicketHolder(View itemView) {
        super(itemView);

        this.routeText = itemView.findViewById(R.id.tv_route);
        this.startingStopText = itemView.findViewById(R.id.tv_starting_stop);
        this.endingStopText = itemView.findViewById(R.id.tv_ending_stop);
        this.bookingTimeText = itemView.findViewById(R.id.tv_booking_time);
        this.farePerTicketText = itemView.findViewById(R.id.tv_fare_per_ticket);
        this.ticketCountText = itemView.findViewById(R.id.tv_ticket_count);
        this.payableAmountText = itemView.findViewById(R.id.tv_payable_amount);
        this.busNumberText = itemView.findViewById(R.id.tv_bus_number);

        this.ticketStatusText = itemView.findViewById(R.id.tv_ticket_status);

        this.busIconView = itemView.findViewById(R.id.iv_bus);
        this.arrowView = itemView.findViewById(R.id.iv_arrow);
        this.expiryIconView = itemView.findViewById(R.id.iv_ticket_expire);

        this.topBarLayout = itemView.findViewById(R.id.rl_ticket_top_bar);
        this.midLayout = itemView.findViewById(R.id.rl_mid);
    }
}
