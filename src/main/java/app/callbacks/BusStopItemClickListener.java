/*
 * Handles a tap on a suggestion row in NewBusViewActivity, in one of two modes fixed at
 * construction. Mode 0 reads the tapped item as a list of strings describing a route. It parses
 * the route name, termination stop and route shape into the activity, starts ticket route loading
 * and highlights a matching suggestion. Any other mode reads the item as a pair of stop index and
 * stop name, records it as the starting stop and fetches bus details. Both paths first hide the
 * soft keyboard and show the main elements again.
 */
package app.callbacks;

import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import in.norlatix.transit.activities.NewBusViewActivity;

import app.async.TicketRouteLoader;
import app.maps.CameraUpdates;

import java.util.List;

public final class BusStopItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final NewBusViewActivity activity;

    public BusStopItemClickListener(NewBusViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                View currentView = activity.getCurrentFocus();
                if (currentView == null) {
                    // getCurrentFocus returns null when no view has focus, so a new view stands in
                    // to give the keyboard call below a view to take a token from.
                    currentView = new View(activity);
                }
                InputMethodManager manager = NewBusViewActivity.inputMethodManager;
                if (manager != null) {
                    manager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                }
                activity.showMainElements();
                List<String> backupEntry = (List<String>) parent.getItemAtPosition(position);
                // The route name is comma field 0 of the first entry with its first character
                // dropped; for an entry "a12,b34c" this gives "12".
                activity.et_route.setText(backupEntry.get(0)
                        .split(",")[0].substring(1));
                String val = backupEntry.get(0).split(",")[1];
                // The termination stop is comma field 1 of the second entry, again with its first
                // character dropped.
                activity.terminationStop = backupEntry.get(1)
                        .split(",")[1].substring(1);
                activity.et_route.setVisibility(View.GONE);
                // Clearing the starting stop (with -1 as the index) keeps a stop chosen for an
                // earlier route from carrying over to this one.
                activity.startingStopName = "";
                activity.startingStop_idx = -1;

                activity.longName = backupEntry.get(0)
                        .split(",")[0].substring(1);
                // val is field 1 untrimmed, so substring(1, val.length() - 1) strips one character
                // from each end; for "b34c" (length 4) this gives "34".
                activity.onlyRoute = CameraUpdates.fromText(backupEntry.get(0)
                        .split(",")[1].substring(1, val.length() - 1));
                TicketRouteLoader.loadTicketRoutes(activity, activity, activity.longName, activity.agency);

                // The three suggestions are checked in order, case-insensitively, and the first
                // match is selected; with no match every suggestion style is reset.
                if (activity.longName.equalsIgnoreCase(activity.firstPass)) {
                    activity.selectRoute(activity.firstSuggestionLayout, activity.firstPass, activity.firstPassName, activity.firstStartingPoint, false);
                } else if (activity.longName.equalsIgnoreCase(activity.secondPass)) {
                    activity.selectRoute(activity.secondSuggestionLayout, activity.secondPass, activity.secondPassName, activity.secondStartingPoint, false);
                } else if (activity.longName.equalsIgnoreCase(activity.thirdPass)) {
                    activity.selectRoute(activity.thirdSuggestionLayout, activity.thirdPass, activity.thirdPassName, activity.thirdStartingPoint, false);
                } else {
                    activity.resetSuggestionStyles();
                }
                activity.resetContinueButton();
                break;
            }
            default: {
                View currentView = activity.getCurrentFocus();
                if (currentView == null) {
                    currentView = new View(activity);
                }
                InputMethodManager manager = NewBusViewActivity.inputMethodManager;
                if (manager != null) {
                    manager.hideSoftInputFromWindow(currentView.getWindowToken(),
                            0);
                }
                activity.showMainElements();
                // A wrong item type or a null item throws before any stop field is set; the
                // exception is only printed.
                try {
                    Pair<Integer, String> selectedApiHash =
                            (Pair<Integer, String>) parent.getItemAtPosition(position);
                    activity.startingStopName = selectedApiHash.second;
                    activity.startingStop_idx = selectedApiHash.first;
                    activity.et_stop.setText(activity.startingStopName);
                    activity.startingStop.setText(activity.startingStopName); // new overlay stop
                    activity.et_stop.setVisibility(View.GONE);
                    activity.resetContinueButton();
                    activity.fetchBusDetails(); // the new stop's fares
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
