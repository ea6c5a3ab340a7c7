/*
 * Dispatches clicks on the new-ticket screen, with the index fixed at construction choosing the
 * action. Index 0 and the default branch step the ticket count up and down between 1 and 3, and
 * then a shared tail refreshes the fare display, the count label and the amounts. Every other
 * index returns early: several go back, 2 starts a booking, 4 schedules the destination dropdown,
 * 5 clears the destination, and 8 and 9 switch between the fare and destination tabs.
 */
package app.callbacks;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.ticket.ProgressDialogHelper;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewValueActivity;

public final class NewValueClickListener implements View.OnClickListener {
    public final int index;
    public final NewValueActivity activity;

    public NewValueClickListener(NewValueActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NewValueActivity activity = this.activity;
        switch (this.index) {
            case 0:
                int i2 = activity.ticketCount;
                // The cap is 3. A count of 2 becomes 3, and a further tap at 3 only shows a toast.
                // Both paths still break to the refresh below.
                if (i2 != 3) {
                    activity.ticketCount = i2 + 1;
                    break;
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.maximum_ticket_count), Toast.LENGTH_SHORT).show();
                    break;
                }
            case 1:
                activity.onBackPressed();
                return;
            case 2:
                // Needs fare options shown, destinationSelected or priceUpdated set, and isPaused false.
                // Setting isPaused and disabling the button blocks repeat taps while the booking
                // is created.
                if (activity.fareOptionsShown && (activity.destinationSelected || activity.priceUpdated) && !activity.isPaused) {
                    activity.loadingDialog = new ProgressDialogHelper(activity, activity.getResources().getString(R.string.loading_payment_please_wait));
                    activity.loadingDialog.show();
                    activity.isPaused = true;
                    activity.payButton.setEnabled(false);
                    activity.payButton.setClickable(false);
                    activity.payButton.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.grey)));
                    // pass_initiated is reset to false and committed before createBooking runs.
                    activity.prefsEditor.putBoolean("pass_initiated", false);
                    activity.prefsEditor.commit();
                    activity.createBooking();
                    return;
                } else {
                    // If any condition is missing, including a booking that is already in
                    // progress, this toast is the only effect.
                    Toast.makeText(activity, "Enter correct values", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                activity.onBackPressed();
                return;
            case 4:
                // The destination dropdown opens after 200 ms, only for category "G" (case
                // ignored) and only while the activity is not finishing. A null category throws,
                // and the exception is caught and printed.
                try {
                    if (activity.category.equalsIgnoreCase("G") && !activity.isFinishing()) {
                        new Handler().postDelayed(new NewValueDelayedAction(activity, 3), 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 5:
                // Clearing both flags means a pay click is refused until a destination or a fare
                // is chosen again.
                activity.destinationStopInput.setText("");
                activity.destinationSelected = false;
                activity.priceUpdated = false;
                activity.destinationStopInput.requestFocus();
                return;
            case 6:
                activity.onBackPressed();
                return;
            case 7:
                activity.onBackPressed();
                return;
            case 8:
                // Fare tab: the fare button turns blue with white text and the destination button
                // turns white with black text. The destination panel is set to GONE and its input
                // loses focus.
                activity.fareButtonLayout.setBackground(
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_pis_blue, null));
                activity.fareView.setTextColor(
                        activity.getResources().getColor(R.color.white));
                activity.destinationButtonLayout.setBackground(
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_white, null));
                activity.destinationView.setTextColor(
                        activity.getResources().getColor(R.color.black));
                activity.fareLayout.setVisibility(View.VISIBLE);
                activity.destinationLayout.setVisibility(View.GONE);
                activity.destinationStopInput.clearFocus();
                return;
            case 9:
                // Destination tab mirrors case 8, except that the fare panel becomes INVISIBLE
                // rather than GONE, so it keeps its space in the layout.
                activity.destinationButtonLayout.setBackground(
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_pis_blue, null));
                activity.destinationView.setTextColor(
                        activity.getResources().getColor(R.color.white));
                activity.fareButtonLayout.setBackground(
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_white, null));
                activity.fareView.setTextColor(
                        activity.getResources().getColor(R.color.black));
                activity.destinationLayout.setVisibility(View.VISIBLE);
                activity.fareLayout.setVisibility(View.INVISIBLE);
                activity.destinationStopInput.requestFocus();
                return;
            default:
                // Any index not listed, such as 10, decrements the count but never below 1. At 1
                // the count does not change, yet the refresh below still runs.
                int i3 = activity.ticketCount;
                if (i3 != 1) {
                    activity.ticketCount = i3 - 1;
                    break;
                }
                break;
        }
        // This shared tail runs only after the two count branches, because every other case
        // returns.
        activity.updateFareDisplay();
        activity.ticketCountView.setText(String.valueOf(activity.ticketCount));
        activity.updateAmounts();
    }
}
