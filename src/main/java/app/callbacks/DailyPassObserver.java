/*
 * Handles a daily-pass LiveData result for GeneratePassActivity. It first cancels the activity's
 * fetch timer and dismisses the progress dialog. On a non-null pass whose message is "Success"
 * (ignoring case), it copies the passenger, booking, validity, fare, colour and agency fields into
 * the activity and calls populatePass. Every other outcome, including an exception while copying,
 * ends in an error toast, shows the active-pass view and hides the QR and pass layouts.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.GeneratePassActivity;
import in.norlatix.transit.models.pass.DailyPass;

public final class DailyPassObserver implements Observer {
    private final GeneratePassActivity activity;

    public DailyPassObserver(GeneratePassActivity generatePassActivity) {
        this.activity = generatePassActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        DailyPass dailyPass = (DailyPass) obj;
        GeneratePassActivity activity = this.activity;
        // Cancelling the timer first keeps it from running its finish action after a result has
        // arrived.
        CountDownTimer countDownTimer = activity.fetchThread;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dailyPass != null) {
            String message = dailyPass.getMessage();
            dailyPass.getDescription();
            if (message.equalsIgnoreCase("Success")) {
                // Any exception from a getter or from populatePass is swallowed here and handled
                // by the error path below.
                try {
                    activity.passengerName = dailyPass.getPassenger_name();
                    activity.passengerAge = dailyPass.getPassenger_age();
                    activity.passType = dailyPass.getPass_type();
                    activity.bookingTime = dailyPass.getBooking_time();
                    activity.validityTime = dailyPass.getValidity();
                    activity.passId = dailyPass.getPass_id();
                    activity.bookingId = dailyPass.getBooking_id();
                    activity.fare = dailyPass.getFare();
                    activity.color = dailyPass.getBackground();
                    activity.agency = dailyPass.getBus_agency();
                    // Returning here is the only way to skip the error handling that follows.
                    activity.populatePass();
                    return;
                } catch (Exception unused) {
                }
            }
        }
        // Visibility 0 is VISIBLE and 8 is GONE, so the screen falls back to the active-pass view
        // with the QR and pass hidden.
        Toast.makeText(activity, activity.getResources().getString(R.string.some_error_occurred), 0).show();
        activity.activePassView.setVisibility(0);
        activity.qrLayout.setVisibility(8);
        activity.passLayout.setVisibility(8);
    }
}
