/*
 * Reacts to radio selections on three screens, with the index fixed at construction choosing both
 * the branch and the activity type that the base activity is cast to. Index 0 serves
 * NewValueActivity and 1 serves ValueActivity. Each of those parses the checked label as a fare,
 * looks up the end stop in maps keyed by that fare, hides the keyboard and clears the destination
 * input. Any other index serves the route list: it restyles the chosen mode button and filters
 * routes by bus, metro or both.
 */
package app.callbacks;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.activities.NewValueActivity;
import in.norlatix.transit.activities.ValueActivity;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;
import app.async.RouteLoader;
import utils.DialogUtils;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int index;
    public final BaseActivity activity;

    public RadioCheckedListener(BaseActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton radioButton;
        switch (this.index) {
            case 0:
                // The cast sits outside the try block, so a mismatched index and activity type
                // throws ClassCastException uncaught.
                NewValueActivity newValueActivity = (NewValueActivity) this.activity;
                try {
                    // The label must parse as a float, so "15.0" gives 15.0f. A non-numeric label
                    // or a missing button throws, and the catch below prints only the message.
                    radioButton = (RadioButton) newValueActivity.findViewById(i);
                    String valueOf = String.valueOf(radioButton.getText());
                    if (radioButton.isChecked()) {
                        newValueActivity.selectedFare = Float.parseFloat(valueOf);
                        // Both maps are keyed by the fare value, so the parsed label must match a
                        // stored key exactly for the lookups to find an entry.
                        newValueActivity.lastStopIndex = (Integer) newValueActivity.endStopIndexByFare.get(newValueActivity.selectedFare);
                        newValueActivity.endingStopView.setText((CharSequence) newValueActivity.endStopNameByFare.get(Float.valueOf(newValueActivity.selectedFare)));
                        // This second setText replaces the name just taken from endStopNameByFare,
                        // so the text shown comes from getStopName with the index looked up above.
                        newValueActivity.endingStopView.setText(newValueActivity.getStopName(newValueActivity.lastStopIndex));
                        newValueActivity.priceUpdated = true;
                        View currentFocus = newValueActivity.getCurrentFocus();
                        // With nothing focused, a new detached View stands in so that
                        // getWindowToken has a receiver.
                        if (currentFocus == null) {
                            currentFocus = new View(newValueActivity);
                        }
                        // The input manager is a static field on the activity class. When it is
                        // null the keyboard is left as it is.
                        InputMethodManager inputMethodManager2 = NewValueActivity.inputMethodManager;
                        if (inputMethodManager2 != null) {
                            inputMethodManager2.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        newValueActivity.destinationStopInput.setText("");
                        newValueActivity.destinationStopInput.clearFocus();
                        // Routes are reloaded for routeLongName with the activity passed in both
                        // leading arguments, and then the fare display is refreshed.
                        RouteLoader.loadRoutes(newValueActivity, newValueActivity, newValueActivity.routeLongName);
                        newValueActivity.updateFareDisplay();
                        return;
                    }
                    // -1 marks no fare. Clearing priceUpdated makes the pay click refuse unless
                    // destinationSelected is set.
                    newValueActivity.selectedFare = -1.0f;
                    newValueActivity.priceUpdated = false;
                    return;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    return;
                }
            case 1:
                ValueActivity valueActivity = (ValueActivity) this.activity;
                try {
                    radioButton = (RadioButton) valueActivity.findViewById(i);
                    String valueOf2 = String.valueOf(radioButton.getText());
                    // Same flow as index 0, but it uses ValueActivity's fare fields, does not
                    // override with getStopName, and a checked fare goes straight to onPayClicked.
                    if (radioButton.isChecked()) {
                        valueActivity.farePerTicket = Float.parseFloat(valueOf2);
                        valueActivity.selectedEndIndex = (Integer) valueActivity.fareStopIndexes.get(valueActivity.farePerTicket);
                        valueActivity.endingStopView.setText((CharSequence) valueActivity.fareValidityStopNames.get(Float.valueOf(valueActivity.farePerTicket)));
                        valueActivity.fareSelected = true;
                        View currentFocus2 = valueActivity.getCurrentFocus();
                        if (currentFocus2 == null) {
                            currentFocus2 = new View(valueActivity);
                        }
                        InputMethodManager inputMethodManager4 = ValueActivity.inputMethodManager;
                        if (inputMethodManager4 != null) {
                            inputMethodManager4.hideSoftInputFromWindow(currentFocus2.getWindowToken(), 0);
                        }
                        valueActivity.destinationStopInput.setText("");
                        valueActivity.destinationStopInput.clearFocus();
                        valueActivity.onPayClicked();
                        return;
                    }
                    // An unchecked button resets the fare to -1 and clears fareSelected.
                    valueActivity.farePerTicket = -1.0f;
                    valueActivity.fareSelected = false;
                    return;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    return;
                }
            default:
                RouteListActivity2 routeListActivity2 = (RouteListActivity2) this.activity;
                // Every child loses its background and tint first. A child that is not a
                // RadioButton throws ClassCastException, which is printed, and the loop continues.
                for (int i3 = 0; i3 < radioGroup.getChildCount(); i3++) {
                    try {
                        RadioButton radioButton2 = (RadioButton) radioGroup.getChildAt(i3);
                        radioButton2.setBackgroundResource(0);
                        radioButton2.setBackgroundTintList(null);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // The dpToPx result for 8 pads the sides, and half of it, integer-divided, pads
                // the top and bottom. For example, 21 px gives 21 on the sides and 10 on the top
                // and bottom.
                int dpToPx = DialogUtils.dpToPx(routeListActivity2, 8);
                // The checked id is looked up on the activity rather than the group. If the id is
                // not found, the null result throws outside any try block.
                RadioButton radioButton3 = (RadioButton) routeListActivity2.findViewById(i);
                radioButton3.setBackgroundResource(R.drawable.round_button_green_16dp);
                radioButton3.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(routeListActivity2, R.color.bg_pis_blue)));
                int i4 = dpToPx / 2;
                radioButton3.setPadding(dpToPx, i4, dpToPx, i4);
                // Label "Bus" enables only bus and "Metro" only metro, with case ignored. Any
                // other label enables both. Routes are then filtered by the selected modes.
                if (radioButton3.getText().toString().equalsIgnoreCase("Bus")) {
                    routeListActivity2.updateModeSelection("bus", true);
                    routeListActivity2.updateModeSelection("metro", false);
                } else if (radioButton3.getText().toString().equalsIgnoreCase("Metro")) {
                    routeListActivity2.updateModeSelection("bus", false);
                    routeListActivity2.updateModeSelection("metro", true);
                } else {
                    routeListActivity2.updateModeSelection("bus", true);
                    routeListActivity2.updateModeSelection("metro", true);
                }
                // Filtering runs only after both mode flags have been set by the branch above.
                routeListActivity2.filterRoutesByModes(routeListActivity2.selectedModes);
                return;
        }
    }
}
