/*
 * Handles taps on a ticket row using the status code computed at bind time. "S" opens
 * GenerateTicketActivity2 in past mode with the ticket attached. Any other code opens a
 * non-cancelable dialog sized from the display, whose status text, message and button depend on
 * whether the code is "P" or "F". The owning TicketAdapter supplies the Context. For pending
 * tickets it is also handed, with the booking id and code 11, to MultiActionClickListener2 on the
 * Refresh button.
 */
package app.routes.ui;

import app.directions.listeners.DialogDismissListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.models.ticket.Ticket;

import app.callbacks.MultiActionClickListener2;

public final class TicketClickListener implements View.OnClickListener {
    private final TicketAdapter owner;

    private final String status;

    private final Ticket ticket;

    public TicketClickListener(TicketAdapter tickets, String status, Ticket ticket) {
        this.owner = tickets;
        this.status = status;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View view) {
        if (this.status.equalsIgnoreCase("S")) {
            Intent intent = new Intent(this.owner.context, GenerateTicketActivity2.class);
            intent.putExtra("activity", "past");
            intent.putExtra("ticket", this.ticket);
            this.owner.context.startActivity(intent);
        } else {
            String bookingId = this.ticket.getBooking_id();
            Context context = this.owner.context;
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.ticket_status_custom_dialog);
            // Size comes from the system display metrics: on a 1080 by 2400 pixel screen the
            // dialog is 918 by 960 pixels.
            dialog.getWindow()
                    .setLayout(Resources.getSystem().getDisplayMetrics().widthPixels * 85 / 100,
                            Resources.getSystem().getDisplayMetrics().heightPixels * 40 / 100);
            // Colour 0 is fully transparent, so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Back presses and outside taps do not close it. Only the cross listener (code 10) or
            // the button listener can.
            dialog.setCancelable(false);
            dialog.show();
            dialog.findViewById(R.id.iv_cross).setOnClickListener(new DialogDismissListener(dialog, 10));

            Button okButton = dialog.findViewById(R.id.btn_ok);
            TextView statusText = dialog.findViewById(R.id.tv_status);
            TextView messageText = dialog.findViewById(R.id.tv_message);

            // Codes other than "P" and "F" leave the dialog with its layout defaults. In this
            // package, TicketAdapter only produces "S", "P" and "F".
            if (this.status.equalsIgnoreCase("P")) {
                statusText.setText("Pending");
                statusText.setTextColor(context.getResources().getColor(R.color.orange_ticket_bg));
                messageText.setText("Please wait for a while and click on refresh to fetch the latest status of the ticket!\n\nIn case ticket shows failed then the amount will be refunded within 48 hours.");
                okButton.setText("Refresh");
                okButton.setOnClickListener(new MultiActionClickListener2(11, this.owner, bookingId));
            } else if (this.status.equalsIgnoreCase("F")) {
                okButton.setText("Okay");
                statusText.setText("Failed");
                statusText.setTextColor(context.getResources().getColor(R.color.red_ticket_bg));
                messageText.setText("If the payment is deducted, then your payment will be credited in your bank account within 48 hours!");
                okButton.setOnClickListener(new DialogDismissListener(dialog, 11));
            }
        }
    }
}
