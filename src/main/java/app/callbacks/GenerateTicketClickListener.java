/*
 * Dispatches clicks on the ticket screen by a mode chosen when the listener is built. Mode 0
 * returns to NewMainActivity and finishes the ticket screen. Modes 1 and 2 switch between the QR
 * layout and the ticket layout. Mode 3 opens the report-issue dialog for the current ticket, and
 * any other mode opens AllTicketsActivity. Both navigations pass the activity's deviceId as the
 * device_id extra.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.AllTicketsActivity;
import in.norlatix.transit.activities.GenerateTicketActivity;
import in.norlatix.transit.activities.NewMainActivity;

public final class GenerateTicketClickListener implements View.OnClickListener {
    public final int mode;
    public final GenerateTicketActivity activity;

    public GenerateTicketClickListener(GenerateTicketActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        GenerateTicketActivity generateTicketActivity = this.activity;
        switch (mode) {
            case 0:
                int homeCode = GenerateTicketActivity.zeroCode;
                generateTicketActivity.getClass();
                Intent intent = new Intent(generateTicketActivity, NewMainActivity.class);
                intent.putExtra("device_id", generateTicketActivity.deviceId);
                // finish() right after startActivity removes the ticket screen from the back
                // stack.
                intent.addFlags(67108864);
                generateTicketActivity.startActivity(intent);
                generateTicketActivity.finish();
                return;
            case 1:
                // After either toggle mode, exactly one of the two layouts is visible.
                generateTicketActivity.qrLayout.setVisibility(View.VISIBLE);
                generateTicketActivity.ticketLayout.setVisibility(View.GONE);
                return;
            case 2:
                generateTicketActivity.qrLayout.setVisibility(View.GONE);
                generateTicketActivity.ticketLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                int reportCode = GenerateTicketActivity.zeroCode;
                generateTicketActivity.getClass();
                try {
                    // Every ticket field is read here. A ticket that is still null, or a getter
                    // that fails, raises an exception that is caught below, and an error toast is
                    // shown instead of the dialog.
                    generateTicketActivity.showReportIssueDialog(generateTicketActivity.ticket.getBus_number(), generateTicketActivity.ticket.getBus_route_long_name(), generateTicketActivity.ticket.getBooking_time(), generateTicketActivity.ticket.getTicket_id(), generateTicketActivity.ticket.getBooking_id(), String.valueOf(generateTicketActivity.ticket.getTotal_fare()), generateTicketActivity.ticket.getValidity());
                    return;
                } catch (Exception unused) {
                    Toast.makeText(generateTicketActivity, generateTicketActivity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                int ticketsCode = GenerateTicketActivity.zeroCode;
                generateTicketActivity.getClass();
                Intent ticketsIntent = new Intent(generateTicketActivity, AllTicketsActivity.class);
                // The intent is also stored in the activity's intent field before it is started.
                generateTicketActivity.intent = ticketsIntent;
                ticketsIntent.putExtra("device_id", generateTicketActivity.deviceId);
                generateTicketActivity.startActivity(generateTicketActivity.intent);
                return;
        }
    }
}
