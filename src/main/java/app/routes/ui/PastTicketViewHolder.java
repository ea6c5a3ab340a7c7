/*
 * Holds the booking time, total fare, pass id and pass type text views and the card of one
 * past-pass row, found once by id when the row is created.
 */
package app.routes.ui;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class PastTicketViewHolder extends RecyclerView.ViewHolder {

    public final TextView bookingTimeView;
    public final TextView totalFareView;
    public final TextView passIdView;
    public final TextView passTypeView;
    /**
     * PastPassAdapter attaches its click listener to this card on each bind.
     */
    public final CardView cardView;

    public PastTicketViewHolder(View itemView) {
        super(itemView);
        bookingTimeView = itemView.findViewById(R.id.tv_bookingTime);
        totalFareView = itemView.findViewById(R.id.tv_totalFare);
        passIdView = itemView.findViewById(R.id.tv_passID);
        passTypeView = itemView.findViewById(R.id.tv_pass_type);
        cardView = itemView.findViewById(R.id.card_past_ticket);
    }
}
