/*
 * Observer for QRActivity2's bus-validation replies. Mode 0 handles a single NewValidate and any
 * other mode a NewValidateList. Both first cancel the countdown timer and dismiss the progress
 * dialog, then branch on a null reply, a Success message or any other message. A single success
 * stores the agency and bus number and moves on to LeaderboardActivity or NewBusViewActivity. A
 * list success opens its only bus or shows suggestions. Other messages reset the digit entry and
 * show the server's description, and a null reply shows a network or fetch toast.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.util.BatteryOptimizationChecker;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.NewBusViewActivity;
import in.norlatix.transit.activities.QRActivity2;
import in.norlatix.transit.models.ticket.MasterBusDetails;
import in.norlatix.transit.models.ticket.NewValidate;
import in.norlatix.transit.models.ticket.NewValidateList;

import java.util.List;

public final class TicketValidateObserver implements Observer{
    public final int mode;
    public final QRActivity2 activity;
    /**
     * Forwarded unchanged, either as the user_coordinates extra or to openBusView.
     */
    public final String coordinates;

    public TicketValidateObserver(QRActivity2 activity, String coordinates, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.coordinates = coordinates;
    }

    @Override
    public void onChanged( Object o ) {
        //noinspection SwitchIntDef
        switch (mode) {
            case 0:
                NewValidate ticket = (NewValidate) o;
                QRActivity2 activity = this.activity;
                InputMethodManager inputMethodManager = QRActivity2.inputMethodManager;
                if (activity.countDownTimer != null) {
                    // The countdown is cancelled first, so it stops once any reply, even a null
                    // one, has arrived.
                    activity.countDownTimer.cancel();
                }
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                String userCoordinates = coordinates;
                if(ticket != null){
                    String msg = ticket.getMessage();
                    String description = ticket.getDescription();
                    if (msg.equalsIgnoreCase("Success")) {
                        activity.agency = ticket.getData().getBus().getAgency();
                        // true exactly when the route's long name is non-null.
                        boolean isRouteAvail = ticket.getData().getRoute().getRoute_long_name() != null ? true : false;
                        String isAcBus = ticket.getData().getBus().getIsAc();
                        // Only "ac" in any case counts: "AC" gives true, while "non-ac" or "" give
                        // false.
                        boolean isAc = (isAcBus.equalsIgnoreCase("ac"));
                        activity.busNumber = ticket.getData().getBus().getBusRegNum();
                        activity.prefillDigits();
                        activity.prefsEditor.putString("busAgency", activity.agency);
                        // If commit reports failure, apply queues the same edits for an
                        // asynchronous write.
                        if (!activity.prefsEditor.commit()) {
                            activity.prefsEditor.apply();
                        }

                        // The leaderboard path needs callFrom "game" and gameName "gps", both
                        // ignoring case. Every other pair goes to NewBusViewActivity.
                        if (activity.callFrom.equalsIgnoreCase("game") && activity.gameName.equalsIgnoreCase("gps")) {
                            Intent leaderboardIntent = new Intent(activity, LeaderboardActivity.class);
                            leaderboardIntent.putExtra("game_name","gps");
                            leaderboardIntent.putExtra("bus_number", activity.busNumber);
                            activity.startActivity(leaderboardIntent);
                        } else {
                            // validateMode becomes "L" only in live mode. Otherwise its current
                            // value is forwarded as it is.
                            if (activity.isLiveMode)
                                activity.validateMode = "L";
                            Intent intent = new Intent(activity, NewBusViewActivity.class);
                            intent.putExtra("bus_number", activity.busNumber);
                            intent.putExtra("user_coordinates", userCoordinates);
                            intent.putExtra("user_lat_lon", activity.userLatLon);
                            intent.putExtra("route_long_name", ticket.getData().getRoute().getRoute_long_name());
                            intent.putExtra("is_ac", isAc);
                            intent.putExtra("route_avail", isRouteAvail);
                            intent.putExtra("isConnected", activity.isConnected);
                            intent.putExtra("device_id", activity.deviceId);
                            intent.putExtra("category", activity.category);
                            // The extra carries the lowercased agency, while busAgency in
                            // preferences keeps the original case.
                            intent.putExtra("agency", activity.agency.toLowerCase());
                            intent.putExtra("validate_ticket", ticket);
                            intent.putExtra("call_from", activity.callFrom);
                            intent.putExtra("game_name", activity.gameName);
                            intent.putExtra("validate_mode", activity.validateMode);
                            activity.startActivity(intent);
                        }
                        // Runs after either launch, so QRActivity2 closes on every single-bus
                        // success.
                        activity.finish();

                    } else {
                        // A non-success reply lets validation start again, clears the four boxes
                        // and the bus number, and stores postpaid as false.
                        activity.validationStarted = false;
                        activity.prefsEditor.putBoolean("postpaid", false);
                        activity.digitInput1.setText("");
                        activity.digitInput2.setText("");
                        activity.digitInput3.setText("");
                        activity.digitInput4.setText("");
                        activity.busNumber = "";
                        // commit is tried at most 11 times: once here and up to 10 more while it
                        // keeps returning false.
                        boolean status = activity.prefsEditor.commit();
                        int counter = 0;
                        while (counter < 10 && !status) {
                            status = activity.prefsEditor.commit();
                            counter += 1;
                        }
                        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
                    }
                } else{
                    activity.validationStarted = false;
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    // fetch_problem is shown when a network is available and network_error when it
                    // is not.
                    Toast.makeText(activity, BatteryOptimizationChecker.isNetworkAvailable(activity)?activity.getResources().getString(R.string.fetch_problem):activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    // Only mode 0 leaves the screen on a null reply. The list mode stays put.
                    activity.onBackPressed();
                }
                return;

            default:
                // Every mode other than 0 casts the value to NewValidateList.
                NewValidateList validateList = (NewValidateList) o;
                activity = this.activity;
                inputMethodManager = QRActivity2.inputMethodManager;
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                // The reply is stored before the null check, so a null reply also replaces the
                // earlier list with null.
                activity.validateList = validateList;
                if(validateList != null){
                    String msg = validateList.getMessage();
                    String description = validateList.getDescription();
                    if (msg.equalsIgnoreCase("Success")){
                        List<MasterBusDetails> details = validateList.getData();
                        // Exactly one match opens that bus straight away with index 0. Zero
                        // matches or several go to the suggestion list.
                        if (details.size() == 1){
                            activity.openBusView(coordinates, details.get(0), 0);
                        }
                        else{
                            // hand the new list to the suggestions adapter's list differ
                            activity.suggestedBusesAdapter.submitList(details);
                            // Zero matches set showSuggestions false and hide the layout. Two or
                            // more set it true and show it.
                            boolean showSugestionss = details.size() < 1 ? false : true;
                            activity.showSuggestions = showSugestionss;
                            View layout = activity.suggestionLayout;
                            if (!showSugestionss)
                                layout.setVisibility(View.GONE);
                            else
                                layout.setVisibility(View.VISIBLE);
                            // State 3 is BottomSheetBehavior.STATE_EXPANDED, and it is set even
                            // when the suggestion layout is hidden.
                            activity.bottomSheetBehavior.setState(3);
                            activity.digitInput1.clearFocus();
                            activity.digitInput1.setCursorVisible(false);
                            // The first box loses focus and cursor before the keyboard is hidden.
                            activity.hideKeyboard(activity);
                        }
                }
                else {
                        // Same reset as the mode-0 failure path, but the activity stays open.
                        activity.validationStarted = false;
                        activity.prefsEditor.putBoolean("postpaid", false);
                        activity.digitInput1.setText("");
                        activity.digitInput2.setText("");
                        activity.digitInput3.setText("");
                        activity.digitInput4.setText("");
                        activity.busNumber = "";
                        // As above, commit is tried up to 11 times in total until it returns true.
                        boolean status = activity.prefsEditor.commit();
                        int counter = 0;
                        while (counter < 10 && !status) {
                            status = activity.prefsEditor.commit();
                            counter += 1;
                        }
                        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
                    }
                    }
                else{
                        activity.validationStarted = false;
                        if (activity.progressDialog != null)
                            activity.progressDialog.dismiss();
                        // The toast text depends on network availability, and the screen stays
                        // open after it.
                        Toast.makeText(activity, BatteryOptimizationChecker.isNetworkAvailable(activity)?activity.getResources().getString(R.string.fetch_problem):activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
		}
    }
}
