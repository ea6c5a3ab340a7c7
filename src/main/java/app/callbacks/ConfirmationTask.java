/*
 * Runs one step of the booking confirmation screen, chosen by the mode fixed at construction, and
 * works only through the activity's fields. Mode 0 clears the back-press flag. Mode 1 restarts
 * status polling and stores any ticket the pass status returns. Mode 2 saves that ticket and hands
 * it, with the payment and session values, to the ticket screen. Mode 3 and any other mode just
 * close the activity.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import in.norlatix.transit.activities.GenerateTicketActivity2;
import in.norlatix.transit.activities.NewConfirmationActivity;

import androidx.lifecycle.ViewModelProvider;

import in.norlatix.transit.misc.MiscUtils;
import in.norlatix.transit.onepay.models.ViewBooking;
import transit.viewmodel.PassViewModel;

public final class ConfirmationTask implements Runnable {
    public final NewConfirmationActivity activity;
    public final int mode;

    public ConfirmationTask(NewConfirmationActivity context, int mode) {
        this.mode = mode;
        activity = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.backPressedOnce = false;
                break;
            case 1:
                // The delay is set back to 3000 ms before the timer starts, so each polling round
                // begins from that value.
                activity.retryDelayMillis = 3000;
                activity.startStatusTimer();
                // The view model is scoped to the activity, so every run of this mode gets the
                // same PassViewModel instance.
                PassViewModel viewModel = new ViewModelProvider(activity).get(PassViewModel.class);
                // Each emitted result counts one attempt and schedules the next check, whether or
                // not it held a ticket.
                viewModel.fetchPassStatus(activity.deviceId, activity.bookingId).observe(activity, obj -> {
                    ViewBooking viewBooking = (ViewBooking) obj;
                    // Only a non-null result whose message equals success in any letter case
                    // replaces the ticket; otherwise the last stored ticket is kept.
                    if (viewBooking != null && viewBooking.getMessage().equalsIgnoreCase("success"))
                        activity.ticket = MiscUtils.toTicket(viewBooking.getData().getOtpData().getBooking());
                    activity.attemptCount++;
                    activity.scheduleStatusCheck();
                });
                break;
            case 2:
                activity.showConfirmed();
                SharedPreferences.Editor ed = activity.sessionPref.edit();
                Gson gson = new Gson();
                String json = gson.toJson(activity.ticket);
                ed.putString("last_ticket", json);
                // If the synchronous commit reports failure, apply queues the same edit to be
                // written in the background.
                if (!ed.commit())
                    ed.apply();
                Intent intent = new Intent(activity, GenerateTicketActivity2.class);
                intent.putExtra("userTicket", activity.ticket);
                intent.putExtra("activity", "value");
                intent.putExtra("same", true);
                intent.putExtra("transactionMode", activity.transactionMode);
                intent.putExtra("transactionTime", activity.transactionTime);
                intent.putExtra("transactionId", activity.transactionId);
                intent.putExtra("orderId", activity.gatewayOrderId);
                intent.putExtra("bookingId", activity.bookingId);
                intent.putExtra("total_Fare", activity.totalFare);
                intent.putExtra("sessionStartTime", activity.sessionStartTime);
                intent.putExtra("sessionExpirationTime", activity.sessionExpirationTime);
                intent.putExtra("enableSessionTimer", activity.enableSessionTimer);
                // Dropping every pending callback keeps any queued status check from running after
                // the ticket screen opens.
                activity.handler.removeCallbacksAndMessages(null);
                activity.statusTimer.cancel(); // its finish would check again and open the ticket twice
                activity.startActivity(intent);
                activity.finish();
                break;
            case 3:
                activity.finish();
                break;
            default:
                activity.finish();
        }
    }
}
