/*
 * One click handler shared by several BusViewActivity views, with mode choosing the action: go
 * back, open route search, open stop search, switch to search mode 1, or check input before
 * opening fare options. After switching search mode, the handler posts BusViewRunnable with mode 0
 * on a new Handler to show the starting-stop dropdown 200 ms later.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.BusViewActivity;

public final class BusViewClickListener implements View.OnClickListener {
    private final int mode;
    private final BusViewActivity activity;

    public BusViewClickListener(BusViewActivity busViewActivity, int mode) {
        this.mode = mode;
        this.activity = busViewActivity;
    }

    @Override
    public void onClick(View view) {
        int currentMode = mode;
        BusViewActivity busViewActivity = activity;
        switch (currentMode) {
            case 0:
                InputMethodManager inputMethodManager = BusViewActivity.inputMethodManager;
                busViewActivity.onBackPressed();
                return;
            case 1:
                InputMethodManager inputMethodManager2 = BusViewActivity.inputMethodManager;
                busViewActivity.showRouteSearch();
                return;
            case 2:
                InputMethodManager inputMethodManager3 = BusViewActivity.inputMethodManager;
                busViewActivity.showRouteSearch();
                return;
            case 3:
                // Stop search needs a chosen route; with an empty routeLongName the click is
                // ignored. Mode 4 repeats this check.
                if (!busViewActivity.routeLongName.equalsIgnoreCase("")) {
                    busViewActivity.showStopSearch();
                    return;
                }
                return;
            case 4:
                if (!busViewActivity.routeLongName.equalsIgnoreCase("")) {
                    busViewActivity.showStopSearch();
                    return;
                }
                return;
            case 5:
                InputMethodManager inputMethodManager4 = BusViewActivity.inputMethodManager;
                busViewActivity.setSearchMode(1);
                // The 200 ms delay runs the dropdown after setSearchMode has returned and this
                // click has finished.
                new Handler().postDelayed(new BusViewRunnable(busViewActivity, 0), 200);
                return;
            default:
                // Any other mode acts as the fare button. It needs both a route and a start stop
                // (startStopIndex -1 fails) unless category is "P", which bypasses both checks;
                // e.g. an empty route with category "P" still opens fare options.
                if ((busViewActivity.routeLongName.equalsIgnoreCase("") || busViewActivity.startStopIndex == -1) && !busViewActivity.category.equalsIgnoreCase("P")) {
                    Toast.makeText(busViewActivity, busViewActivity.getResources().getString(R.string.incorrect_values), 0).show();
                } else {
                    busViewActivity.openFareOptions();
                }
                return;
        }
    }
}
