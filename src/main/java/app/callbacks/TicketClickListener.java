/*
 * Handles the clicks on the ticket screen, with kind choosing the action for the view the listener
 * is attached to. The actions are going back, switching between the QR view and the ticket view,
 * fetching the booking once, leaving for the ticket list, and opening the live journey screen with
 * the ticket's details. The remaining kinds only close the pause dialog, one of them after first
 * clicking the journey button. All state read or changed lives on the GenerateTicketActivity2
 * passed in.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.activities.AllTicketsActivity;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.activities.dalnorel.activities.DalnoRelActivity;

/**
 * Kinds 0 to 6 have their own actions, and any other value takes the default branch.
 */
public final class TicketClickListener implements View.OnClickListener {
    public final int kind;
    public final GenerateTicketActivity2 activity;

    public TicketClickListener(GenerateTicketActivity2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                GenerateTicketActivity2 gen = activity;
                GenerateTicketActivity2.navigateBack(gen);
                return;
            case 1:
                // Kinds 1 and 2 are opposites: one shows the QR layout and hides the ticket, the
                // other restores the ticket.
                activity.qrLayout.setVisibility(View.VISIBLE);
                activity.ticketLayout.setVisibility(View.GONE);
                return;
            case 2:
                activity.qrLayout.setVisibility(View.GONE);
                activity.ticketLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                // routeLoaded becomes true after the first fetch, so later taps only show a toast;
                // nothing in this listener sets it back to false.
                boolean isLoaded = activity.routeLoaded;
                if (!isLoaded) {
                    activity.refreshView.setText("Getting ticket...");
                    activity.fetchBooking();
                    activity.routeLoaded = true;
                } else {
                    Toast.makeText(activity, "Refreshing please wait.", Toast.LENGTH_SHORT).show();
                }
                return;
            case 4:
                String activityMode = activity.activityMode;
                String key = "past";
                // Matches "past" in any letter case, and activityMode must be non-null; past
                // tickets go back instead of opening the list.
                if (activityMode.equalsIgnoreCase(key)) {
                    activity.onBackPressed();
                } else {
                    String deviceId = activity.deviceId;
                    Class cls = AllTicketsActivity.class;
                    Intent intent = new Intent(activity, cls);
                    // The intent is kept in launchIntent, and the extras and startActivity go
                    // through that field.
                    activity.launchIntent = intent;
                    String key2 = "device_id";
                    activity.launchIntent.putExtra(key2, deviceId);
                    activity.startActivity(activity.launchIntent);
                }
                return;
            case 5:
                Class cls2 = DalnoRelActivity.class;
                Intent journeyIntent = new Intent(activity, cls2);
                activity.launchIntent = journeyIntent;
                // Without a ticket, the intent carries only the entry and mode extras.
                if (activity.ticket != null) {
                    String key3 = "bus_number";
                    journeyIntent.putExtra(key3, activity.busNumber);
                    String key4 = "route_long_name";
                    activity.launchIntent.putExtra(key4, activity.ticket.getBus_route_long_name());
                    String key5 = "start_idx";
                    activity.launchIntent.putExtra(key5, activity.ticket.getTicket_start_stop_idx());
                    String key6 = "end_idx";
                    activity.launchIntent.putExtra(key6, activity.ticket.getTicket_end_stop_idx());
                    String key7 = "start_stop";
                    activity.launchIntent.putExtra(key7, activity.ticket.getTicket_start_stop_name());
                    String key8 = "end_stop";
                    activity.launchIntent.putExtra(key8, activity.ticket.getTicket_end_stop_name());
                    String key9 = "bus_agency";
                    activity.launchIntent.putExtra(key9, activity.ticket.getBus_agency());
                    String key10 = "isAc";
                    activity.launchIntent.putExtra(key10, activity.ticket.is_ac());
                }
                String key11 = "entry";
                String value = "ticket";
                activity.launchIntent.putExtra(key11, value);
                String key12 = "mode";
                String modeValue = "bus";
                activity.launchIntent.putExtra(key12, modeValue);
                activity.startActivity(activity.launchIntent);
                return;
            case 6:
                activity.pauseDialog.dismiss();
                return;
            default:
                // callOnClick runs the journey button's own click listener before the dialog is
                // closed.
                activity.dalnoRelButton.callOnClick();
                activity.pauseDialog.dismiss();
                return;
        }
    }
}
