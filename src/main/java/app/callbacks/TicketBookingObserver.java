/*
 * Receives the booking result for the ticket generation screen and first dismisses any progress
 * dialog. A "success" message (case ignored) converts the booking to a ticket and starts payment,
 * while a null or failed result clears the ticket. Both paths then call showTicket, clear
 * routeLoaded and set the refresh text.
 */
package app.callbacks;

import android.app.Dialog;

import androidx.lifecycle.Observer;

import app.async.TicketPaymentHelper;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.onepay.models.ViewBooking;

public final class TicketBookingObserver implements Observer {
    public final GenerateTicketActivity2 activity;

    public TicketBookingObserver(GenerateTicketActivity2 activity) {
        this.activity = activity;
    }

    @Override public final void onChanged(Object obj) {
        ViewBooking viewBooking = (ViewBooking) obj;
        GenerateTicketActivity2 activity = this.activity;
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (viewBooking == null || !viewBooking.getMessage().equalsIgnoreCase("success")) {
            activity.ticket = null;
        } else {
            // The booking is read through getData, getOtpData and getBooking, and the converted
            // ticket is handed to the payment helper with the activity in both leading arguments.
            activity.ticket = MiscUtils.toTicket(viewBooking.getData().getOtpData().getBooking());
            TicketPaymentHelper.startPayment(activity, activity, activity.ticket);
        }
        // showTicket runs on both paths, so it sees either the new ticket or null.
        activity.showTicket();
        activity.routeLoaded = false;
        // The refresh text is set to the not-generated string on both paths, including after a
        // successful booking.
        activity.refreshView.setText(
                activity.getResources().getString(R.string.ticket_not_generated));
    }
}
