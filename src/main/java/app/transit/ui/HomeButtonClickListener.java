/*
 * Handles the ticket screen's buttons by an action code fixed at construction. Codes 0 to 2 open
 * other screens, and code 2 also passes whether a new notification exists. Codes 3 and 4 open the
 * QR screen for a ticket or a daily pass, but only once availability and the location checks pass,
 * and they toast the reason otherwise. Codes 5 and 6 both call openTicketLink, codes 7 and 8 open
 * the ticket or pass screen with activity "view", and any other code shows snackbars.
 */
package app.transit.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.activities.NotificationsActivity;
import in.norlatix.transit.activities.QRActivity;
import in.norlatix.transit.activities.SettingsActivity;
import in.norlatix.transit.activities.DalnoRel;

public final class HomeButtonClickListener implements View.OnClickListener {
    public final int action;
    public final TicketFragment owner;
    public HomeButtonClickListener(TicketFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.startActivity(new Intent(owner.requireActivity(), DalnoRel.class));
                break;
            case 1:
                owner.startActivity(new Intent(owner.requireContext(), SettingsActivity.class));
                break;
            case 2: {
                Intent notificationsIntent = new Intent(owner.requireActivity(), NotificationsActivity.class);
                notificationsIntent.putExtra("new_notif", owner.hasNewNotification);
                owner.startActivity(notificationsIntent);
                break;
            }
            case 3:
                // A ticket can be bought when category "G" has ticketAvail or category "P" has
                // pinkTicketAvail, compared ignoring case; any other category fails and gets the
                // toast, and ticketCategory must not be null.
                if ((owner.ticketAvail && owner.ticketCategory.equalsIgnoreCase("G")) || (owner.pinkTicketAvail && owner.ticketCategory.equalsIgnoreCase("P"))) { //if ticket is available,
                    // requestLocation runs first, then hasLocationPermission and locationEnabled
                    // are read from owner; both must be true to go on to the QR screen.
                    owner.requestLocation();
                    if (owner.hasLocationPermission && owner.locationEnabled) {
                        Intent qrIntent = new Intent(owner.requireContext(), QRActivity.class);
                        qrIntent.putExtra("device_id", owner.deviceId);
                        qrIntent.putExtra("isConnected", owner.internetAvailable);
                        qrIntent.putExtra("category", owner.ticketCategory);
                        qrIntent.putExtra("ticket_avail", owner.ticketAvail);
                        qrIntent.putExtra("daily_pass_avail", owner.dailyPassAvail);
                        qrIntent.putExtra("ticket_msg", owner.ticketMsg);
                        // bookingId, ticketId and amount_payable go as null strings alongside paid
                        // false and openQR true, and buyType tells QRActivity which purchase this
                        // is.
                        qrIntent.putExtra("bookingId", (String) null);
                        qrIntent.putExtra("ticketId", (String) null);
                        qrIntent.putExtra("amount_payable", (String) null);
                        qrIntent.putExtra("paid", false);
                        qrIntent.putExtra("openQR", true);
                        qrIntent.putExtra("buyType", "ticket");
                        owner.startActivity(qrIntent);
                    } else Toast.makeText(owner.context, owner.getResources().getString(R.string.please_grant_permission), Toast.LENGTH_SHORT).show();
                }
                else Toast.makeText(owner.context, "Buying ticket is currently not available. Please try again later.", Toast.LENGTH_LONG).show();
                break;
            case 4:
                // Only dailyPassAvail gates this case, whatever the ticket category.
                if (owner.dailyPassAvail) { //if daily pass is available
                    owner.requestLocation();
                    if (owner.hasLocationPermission && owner.locationEnabled) {
                        Intent qrIntent = new Intent(owner.requireContext(), QRActivity.class);
                        qrIntent.putExtra("device_id", owner.deviceId);
                        qrIntent.putExtra("isConnected", owner.internetAvailable);
                        qrIntent.putExtra("category", owner.ticketCategory);
                        qrIntent.putExtra("ticket_avail", owner.ticketAvail);
                        // This intent also carries pink_ticket_avail, which the ticket case does
                        // not send.
                        qrIntent.putExtra("pink_ticket_avail", owner.pinkTicketAvail);
                        qrIntent.putExtra("daily_pass_avail", owner.dailyPassAvail);
                        qrIntent.putExtra("ticket_msg", owner.ticketMsg);
                        qrIntent.putExtra("bookingId", (String) null);
                        qrIntent.putExtra("ticketId", (String) null);
                        qrIntent.putExtra("amount_payable", (String) null);
                        qrIntent.putExtra("paid", false);
                        qrIntent.putExtra("openQR", true);
                        qrIntent.putExtra("buyType", "daily_pass");
                        owner.startActivity(qrIntent);
                    } else Toast.makeText(owner.context, owner.getResources().getString(R.string.please_grant_permission), Toast.LENGTH_SHORT).show();
                } else Toast.makeText(owner.context, "Daily pass is currently not available. Please try again later.", Toast.LENGTH_LONG).show();
                break;
            case 5:
                owner.openTicketLink();
                break;
            case 6:
                owner.openTicketLink();
                break;
            case 7: {
                // The ticket screen gets activity "view" and same set to false; the pass screen in
                // case 8 gets only activity "view".
                Intent ticketIntent = new Intent(owner.requireContext(), GenerateTicketActivity2.class);
                ticketIntent.putExtra("activity", "view");
                ticketIntent.putExtra("same", false);
                owner.startActivity(ticketIntent);
                break;
            }
            case 8: {
                Intent passIntent = new Intent(owner.requireContext(), GeneratePassActivity.class);
                passIntent.putExtra("activity", "view");
                owner.startActivity(passIntent);
                break;
            }
            default:
                // The two checks are separate, so with no ticket available and ready false two
                // snackbars are requested one after the other.
                if (!owner.ticketAvail) owner.showSnackbar(owner.getResources().getString(R.string.offline_info));
                if (!owner.ready) owner.showSnackbar(owner.getResources().getString(R.string.pay_previous));
                break;
        }
    }
}
