/*
 * Handles clicks on the fare purchase screen, with the action code fixed at construction choosing
 * the behaviour and the ValueActivity's public fields read and written directly. Code 0 starts
 * payment once the entered values pass the checks, opening PaymentPWAActivity with booking, stop,
 * fare and route details as extras. Code 1 posts a delayed task for category "G". Codes 2 and 3
 * switch between the fare-entry and destination-entry panels. Codes 6 and 7 step the ticket count
 * between 1 and 3 and refresh the fare. Codes 4 and 5 finish the screen, and any other code acts
 * as back.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.PaymentPWAActivity;
import in.norlatix.transit.activities.ValueActivity;

public final class ValueClickListener implements View.OnClickListener {
    public final int action;
    public final ValueActivity activity;

    public ValueClickListener(ValueActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ValueActivity activity = this.activity;
        switch (action) {
            case 0:
                // Payment starts only when fare options exist, a destination or a fare has been
                // chosen, and no payment is pending. Nothing in this listener clears
                // paymentPending, so later taps fall through to the toast until the activity
                // resets it.
                if (activity.fareOptionsAvailable && (activity.destinationSelected || activity.fareSelected) && !activity.paymentPending) {
                    // The dialog is indeterminate and not cancelable. It is dismissed a few lines
                    // later in the same click, before the payment screen is started.
                    activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.loading_payment_please_wait), true, false);
                    activity.paymentPending = true;
                    // The pay button is disabled and made unclickable as well as being guarded by
                    // paymentPending.
                    activity.payButton.setEnabled(false);
                    activity.payButton.setClickable(false);
                    // pass_initiated is written synchronously with commit, so it already reads
                    // false when the payment screen starts.
                    activity.prefsEditor.putBoolean("pass_initiated", false);
                    activity.prefsEditor.commit();
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    Intent intent = new Intent(activity, PaymentPWAActivity.class);
                    intent.putExtra("bookingId", activity.bookingId);
                    intent.putExtra("bookingTime", activity.bookingTime);
                    intent.putExtra("amount_payable", activity.amountPayable);
                    intent.putExtra("startStopIdx", activity.startStopIndex);
                    intent.putExtra("startStopName", activity.startStopName);
                    intent.putExtra("endStopIdx", activity.endStopIndex);
                    intent.putExtra("endStopName", activity.endStopName);
                    intent.putExtra("busRegNum", activity.busNumber);
                    // The (String) casts make each call use the String overload of putExtra, so a
                    // null String is stored under each of these keys.
                    intent.putExtra("transactionId", (String) null);
                    intent.putExtra("transactionTime", (String) null);
                    intent.putExtra("transactionMode", (String) null);
                    intent.putExtra("transactionStatus", (String) null);
                    intent.putExtra("bought_ticket_count", activity.ticketCount);
                    // fare_per_ticket is a display string: the rupees resource text followed by
                    // farePerTicket. For example, a fare of 15 gives the symbol then "15".
                    intent.putExtra("fare_per_ticket", activity.getResources().getString(R.string.rupees) + activity.farePerTicket);
                    intent.putExtra("bus_agency", activity.agency);
                    intent.putExtra("mode", (String) null);
                    intent.putExtra("fareDiscoveryObj",activity.fareDiscovery);
                    intent.putExtra("is_ac",activity.isAc);
                    intent.putExtra("category",activity.category);
                    intent.putExtra("activity","value");
                    intent.putExtra("total_fare", activity.totalFare);
                    intent.putExtra("only_route", activity.onlyRoute);
                    intent.putExtra("route_long_name", activity.routeLongName);
                    intent.putExtra("call_from", "ticket");
                    intent.putExtra("bus_number", activity.busNumber);
                    intent.putExtra("category", activity.category);
                    intent.putExtra("agency", activity.agency);
                    intent.putExtra("termination_stop", activity.terminationStop);
                    intent.putExtra("route_long_name",activity.routeLongName);
                    intent.putExtra("validate_ticket",activity.validateTicket);
                    intent.putExtra("route_avail",activity.routeAvailable);
                    intent.putExtra("only_route", activity.onlyRoute);
                    intent.putExtra("user_lat_lon",activity.userLatLon);
                    intent.putExtra("ac",activity.isAc);
                    // The activity's countdown timer is cancelled before the payment screen is
                    // started.
                    activity.cancelCountDownTimer();
                    activity.startActivity(intent);
                } else
                    Toast.makeText(activity, "Enter correct values", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                try {
                    // A null category throws here, and the catch below prints it.
                    if (activity.category.equalsIgnoreCase("G")) {
                        Handler handlerloader = new Handler();
                        // A Handler built with no arguments posts to the current thread's looper,
                        // here after a 200 ms delay.
                        handlerloader.postDelayed(new DropdownRunnable(activity,1),200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // The fare button is highlighted and the destination button is reset to white.
                activity.fareButtonLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_pis_blue, null));
                activity.fareView.setTextColor(activity.getResources().getColor(R.color.white));
                activity.destinationButtonLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_white, null));
                activity.destinationView.setTextColor(activity.getResources().getColor(R.color.black));
                activity.fareLayout.setVisibility(View.VISIBLE);
                // The destination panel is hidden with GONE and its input loses focus.
                activity.destinationLayout.setVisibility(View.GONE);
                activity.destinationStopInput.clearFocus();
                break;
            case 3:
                activity.destinationButtonLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_pis_blue, null));
                activity.destinationView.setTextColor(activity.getResources().getColor(R.color.white));
                activity.fareButtonLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_button_white, null));
                activity.fareView.setTextColor(activity.getResources().getColor(R.color.black));
                activity.destinationLayout.setVisibility(View.VISIBLE);
                // The fare panel is made INVISIBLE rather than GONE, so it keeps its layout space
                // while the destination input takes focus.
                activity.fareLayout.setVisibility(View.INVISIBLE);
                activity.destinationStopInput.requestFocus();
                break;
            case 4:
                activity.finish();
                break;
            case 5:
                activity.finish();
                break;
            case 6:
                // The minus step stops at 1: a count of 2 becomes 1, and a count of 1 stays 1.
                if (activity.ticketCount != 1)
                    activity.ticketCount = activity.ticketCount - 1;
                // onPayClicked, the count text and the fare display are refreshed even when the
                // count did not change.
                activity.onPayClicked();
                activity.ticketCountView.setText(String.valueOf(activity.ticketCount));
                activity.updateFareDisplay();
                break;
            case 7:
                // The plus step caps at 3: a count of 2 becomes 3, and at 3 a toast is shown
                // instead. Because the bounds use != rather than < or >, they hold only while
                // ticketCount stays within 1 to 3.
                if (activity.ticketCount != 3)
                    activity.ticketCount = activity.ticketCount + 1;
                else
                    Toast.makeText(activity, activity.getResources().getString(R.string.maximum_ticket_count), Toast.LENGTH_SHORT).show();
                activity.onPayClicked();
                activity.ticketCountView.setText(String.valueOf(activity.ticketCount));
                activity.updateFareDisplay();
                break;
            default:
                // Any code not listed behaves like the back button.
                activity.onBackPressed();
        }
    }
}
