/*
 * Handles clicks for several buttons on PastTicketFragment, with the action chosen by the type
 * given at construction. Type 1 opens the full ticket list with the device id, types 2 and 3 open
 * the pass screen in view mode, and type 4 or any unlisted type dismisses the status dialog. Only
 * type 0 reaches the code after the switch, which uses the fragment's current ticket to decide
 * whether to open the ticket screen, show a status dialog or show a toast. Every path that opens a
 * screen first stores its Intent in the fragment's shared intent field.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.norlatix.transit.activities.AllTicketsActivity;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.GenerateTicketActivity2;

public final class TicketClickListener implements View.OnClickListener
{

    public final int type;
    public final PastTicketFragment fragment;

    public TicketClickListener(PastTicketFragment pastTicketFragment, int i)
    {
        type = i;
        fragment = pastTicketFragment;
    }

    @Override
    public final void onClick(View view)
    {
        PastTicketFragment pastTicketFragment;
        switch (type)
        {
        case 0:
            // Unlike the other cases, which return, this break is what lets type 0 go on to the
            // ticket logic below the switch.
            break;

        case 1:
            fragment.intent = new Intent(fragment.requireContext(), AllTicketsActivity.class);
            fragment.intent.putExtra("device_id", fragment.device_id);
            fragment.startActivity(fragment.intent);

        return;

        case 2:
            fragment.intent = new Intent(fragment.requireContext(), GeneratePassActivity.class);
            fragment.intent.putExtra("activity", "view");
            fragment.startActivity(fragment.intent);

        return;

        case 3:
            fragment.intent = new Intent(fragment.requireContext(), GeneratePassActivity.class);
            fragment.intent.putExtra("activity", "view");
            fragment.startActivity(fragment.intent);

        return;

        case 4:
           // check_status_dialog must already exist when this button is clicked, since it is
           // dismissed without a null check.
           fragment.check_status_dialog.dismiss();

        return;

        default:
            fragment.check_status_dialog.dismiss();

        return;

        }

        pastTicketFragment = fragment;
        if (pastTicketFragment.ticket != null)
        {
            // hasLoaded is set to true here and never cleared, and it is later sent as the "same"
            // extra.
            pastTicketFragment.hasLoaded = true;
        }
        // A category G ticket with status S, or any ticket with a non-empty id, opens the ticket
        // screen; every other case is settled in the else branch.
        if (pastTicketFragment.ticket != null && "G".equalsIgnoreCase(pastTicketFragment.ticket.getCategory()) && "S".equalsIgnoreCase(pastTicketFragment.ticket.getTransaction_status()))
        {
            pastTicketFragment.intent = new Intent(pastTicketFragment.requireContext(), GenerateTicketActivity2.class);
        } else
        if (pastTicketFragment.ticket != null && pastTicketFragment.ticket.getTicket_id() != null && !pastTicketFragment.ticket.getTicket_id().isEmpty())
        {
            pastTicketFragment.intent = new Intent(pastTicketFragment.requireContext(), GenerateTicketActivity2.class);
        } else
        {
            try
            {
                // A category G ticket that reaches this point has no usable id. Status P with a
                // null id shows the pending dialog, and any other G ticket shows the failed
                // dialog; for example, category "g", id null and status "p" lead to
                // showStatusDialog("P", booking id).
                if (pastTicketFragment.ticket != null && pastTicketFragment.ticket.getCategory() != null && pastTicketFragment.ticket.getCategory().equalsIgnoreCase("G") && pastTicketFragment.ticket != null)
                {
                    if (pastTicketFragment.ticket.getTicket_id() == null && pastTicketFragment.ticket.getTransaction_status() != null && pastTicketFragment.ticket.getTransaction_status().equalsIgnoreCase("P"))
                    {
                        pastTicketFragment.showStatusDialog("P", pastTicketFragment.ticket.getBooking_id());
                        return;
                    }
                    if (pastTicketFragment.ticket != null)
                    {
                        pastTicketFragment.showStatusDialog("F", pastTicketFragment.ticket.getBooking_id());
                        return;
                    } else
                    {
                        Toast.makeText(pastTicketFragment.getContext(), "No ticket found, please check all tickets from profile", 0).show();
                        return;
                    }
                }
                if (pastTicketFragment.ticket != null && pastTicketFragment.ticket.getTicket_id() != null && !pastTicketFragment.ticket.getTicket_id().isEmpty())
                {
                    pastTicketFragment.showStatusDialog("F", pastTicketFragment.ticket.getBooking_id());
                    return;
                } else
                {
                    // A null ticket, or a ticket that is not category G and has no id, ends with
                    // this toast.
                    Toast.makeText(pastTicketFragment.getContext(), "Ticket status is not success", 0).show();
                    return;
                }
            }
            catch (Exception exception)
            {
                // Any exception raised while checking is reported to Crashlytics, and the click
                // ends without a message to the user.
                FirebaseCrashlytics.getInstance().recordException(exception);
                return;
            }
        }
        // The extras are added after a branch has chosen the target, so both ticket-screen
        // branches share them; putting the ticket as an extra requires its class to be
        // Serializable or Parcelable.
        pastTicketFragment.intent.putExtra("activity", "view");
        pastTicketFragment.intent.putExtra("same", pastTicketFragment.hasLoaded);
        pastTicketFragment.intent.putExtra("userTicket", pastTicketFragment.ticket);
        pastTicketFragment.startActivity(pastTicketFragment.intent);
    }
}
