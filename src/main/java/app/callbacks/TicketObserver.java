/*
 * Reacts to the ticket confirmation result for GenerateTicketActivity, first cancelling the
 * confirmation timer. On a Success message it completes the ticket with the fare details from
 * fareDiscovery and saves it. On any other message it shows the failure description and clears the
 * ticket. On a null ticket it clears ticketId and shows a generic error. In every case it finishes
 * by calling showTicket with a status string.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity;
import in.norlatix.transit.models.ticket.Ticket;

public final class TicketObserver implements Observer {
    public final GenerateTicketActivity activity;

    public TicketObserver(GenerateTicketActivity generateTicketActivity) {
        this.activity = generateTicketActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        Ticket ticket = (Ticket) obj;
        GenerateTicketActivity generateTicketActivity = this.activity;
        // The timer is cancelled before anything else, so any result arriving here stops the
        // confirmation timeout, whatever its outcome.
        generateTicketActivity.cancelTimer("confirmation");
        // The status stays "confirmation null" unless a non-null ticket sets it to success or
        // failed below.
        String str = "confirmation null";
        if (ticket != null) {
            if (generateTicketActivity.category.equalsIgnoreCase("G")) {
                String.format("called function %s for booking id %s and device id %s got %s", "confirmation", generateTicketActivity.bookingId, generateTicketActivity.deviceId, ticket.toString());
            }
            String message = ticket.getMessage();
            String description = ticket.getDescription();
            // The comparison ignores case. The ticket's message must be non-null, or this line
            // throws.
            boolean success = message.equalsIgnoreCase("Success");
            if (success) {
                generateTicketActivity.ticket = ticket;
                // The confirmation response is completed with the booking id and with the stop,
                // count, category and fare values the activity already holds, so the saved ticket
                // carries what the user booked.
                generateTicketActivity.ticket.setBooking_id(generateTicketActivity.bookingId);
                generateTicketActivity.ticket.setTicket_start_stop_idx(generateTicketActivity.fareDiscovery.getStart_stop_index());
                generateTicketActivity.ticket.setTicket_start_stop_name(generateTicketActivity.fareDiscovery.getStart_stop_name());
                generateTicketActivity.ticket.setTicket_end_stop_idx(generateTicketActivity.fareDiscovery.getEnd_stop_index());
                generateTicketActivity.ticket.setTicket_end_stop_name(generateTicketActivity.fareDiscovery.getEnd_stop_name());
                // ticketCount is a string and must parse as an integer, such as "2"; anything else
                // throws NumberFormatException.
                generateTicketActivity.ticket.setTicket_count(Integer.parseInt(generateTicketActivity.ticketCount));
                generateTicketActivity.ticket.setCategory(generateTicketActivity.category);
                generateTicketActivity.ticket.setIs_ac(generateTicketActivity.isAc);
                generateTicketActivity.ticket.setAmount_payable_by_user(generateTicketActivity.fareDiscovery.getAmount_payable_by_user());
                generateTicketActivity.ticket.setFare_per_ticket(generateTicketActivity.fareDiscovery.getFare_per_ticket());
                generateTicketActivity.ticket.setTotal_fare(generateTicketActivity.fareDiscovery.getTotal_fare());
                // The ticket is saved only after every field above has been set.
                GenerateTicketActivity.saveTicket(generateTicketActivity);
                str = "confirmation success";
            } else {
                Toast.makeText(generateTicketActivity, generateTicketActivity.getResources().getString(R.string.booking_failed_due_to) + description, Toast.LENGTH_SHORT).show();
                generateTicketActivity.ticket = null;
                str = "confirmation failed";
            }
        } else {
            generateTicketActivity.ticketId = "";
            String.format("calling function %s for booking id %s and device id %s returned null ticket", "confirmation", generateTicketActivity.bookingId, generateTicketActivity.deviceId);
            Toast.makeText(generateTicketActivity, generateTicketActivity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
        generateTicketActivity.showTicket(str);
    }
}
