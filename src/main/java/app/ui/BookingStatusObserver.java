/*
 * Handles two kinds of observed results for PastTicketFragment, chosen by the type given at
 * construction: type 0 handles a ViewBooking booking-status response, and any other type handles a
 * LastPass pass response. Both paths write back into the fragment's shared fields, such as ticket,
 * dailyPass, passesContainer and check_status_dialog, and then ask the fragment to redraw through
 * showTicketDetails or showPassDetails. For a successful booking it also starts payment through
 * TicketPaymentHelper and saves the ticket as JSON under "last_ticket" in session_pref.
 */
package app.ui;

import app.async.TicketPaymentHelper;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.models.pass.LastPass;
import in.norlatix.transit.onepay.models.ViewBooking;

public final class BookingStatusObserver implements Observer
{

    public final int type;
    public final PastTicketFragment fragment;

    /**
     * i1 picks the branch in onChanged: 0 expects a ViewBooking and any other value a LastPass, so
     * the observed data must match or the cast throws a ClassCastException.
     */
    public BookingStatusObserver(PastTicketFragment pastTicketFragment, int i1)
    {
        type = i1;
        fragment = pastTicketFragment;
    }

    @Override
    public final void onChanged(Object object)
    {

        // Although default is written first, Java still sends type 0 to case 0, so the order of
        // the labels makes no difference here.
        switch (type)
        {
        default:

            LastPass lastPass = (LastPass)object;

    // Only a non-null pass whose message is "Success" in any case changes the view; any other
    // result leaves it as it was.
    if (lastPass!= null && lastPass.getMessage().equalsIgnoreCase("Success")){
        // With no daily pass the container is hidden; with one it is shown even when the
        // transaction did not succeed, in which case a toast asks the user to get in touch instead
        // of showing details.
        if (lastPass.getDailyPass() != null){

            fragment.passesContainer.setVisibility(View.VISIBLE);
            if (lastPass.getDailyPass().getTransaction_status().equalsIgnoreCase("Success")){
                lastPass.getDailyPass().getPass_id().equalsIgnoreCase(fragment.passId);

                fragment.dailyPass = lastPass.getDailyPass();
                fragment.showPassDetails();
            }else Toast.makeText(fragment.requireContext(),"Please contact Transitly regarding this issue using contact us in profile.",Toast.LENGTH_SHORT).show();
        }else fragment.passesContainer.setVisibility(View.GONE);
            }

            return;

        case 0:

            ViewBooking viewBooking = (ViewBooking)object;

    // The previous ticket is cleared and any open status dialog is dismissed first, so an empty or
    // unsuccessful response leaves fragment.ticket null.
    fragment.ticket = null;
    if (fragment.check_status_dialog != null)
    {
        fragment.check_status_dialog.dismiss();
    }
    if (viewBooking != null)
    {
        if (viewBooking.getMessage() != null && viewBooking.getMessage().equalsIgnoreCase("success") && viewBooking.getData().getOtpData() != null)
        {
            // The booking is converted to a ticket, payment is started and the ticket is saved,
            // all before the confirmation toast and the redraw.
            fragment.ticket = MiscUtils.toTicket(viewBooking.getData().getOtpData().getBooking());
            TicketPaymentHelper.startPayment(fragment.getContext(), fragment, fragment.ticket);
            String ticketJson = fragment.gson.toJson(fragment.ticket);
            SharedPreferences.Editor editor = fragment.session_pref.edit();
            editor.putString("last_ticket", ticketJson);
            // commit writes synchronously and returns false if the write fails; apply then queues
            // an asynchronous write as a second attempt.
            if (!editor.commit())
            {
                editor.apply();
            }
            // A non-empty ticket id is what counts as confirmed; for example an id of "" shows the
            // not-yet-confirmed message.
            if (fragment.ticket.getTicket_id() != null && !fragment.ticket.getTicket_id().isEmpty())
            {
                Toast.makeText(fragment.getContext(), "Ticket is confirmed", 0).show();
            } else
            {
                Toast.makeText(fragment.getContext(), "Ticket is not yet confirmed", 0).show();
            }
            fragment.showTicketDetails();
        } else
        if (fragment.isAdded())
        {
            // An error message appears only when fragment.isAdded() holds and the response carries a
            // description.
            String description = viewBooking.getDescription();
            if (description != null)
            {
                Toast.makeText(fragment.getContext(), description, 0).show();
                return;
            }
        }
        
    } else
    if (fragment.isAdded())
    {
        // A null response gives this generic message, shown only while the fragment is attached.
        Toast.makeText(fragment.getContext(), "Unable to fetch the latest ticket status", 0).show();
    }

            return;
        }
    }
}
