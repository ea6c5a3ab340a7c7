/*
 * Handles taps in the bus-view activity's suggestion lists, chosen by mode: 0 treats the tapped
 * item as a route entry, and any other value treats it as a start-stop pair. Both paths first hide
 * the soft keyboard and reveal the details views. They then copy the choice into the activity's
 * public fields and end by calling fetchFareOptions, so those fields are already set when the fare
 * request starts.
 */
package app.callbacks;

import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import app.async.TicketRouteLoader;
import app.maps.CameraUpdates;

import in.norlatix.transit.activities.BusViewActivity;

import java.util.List;

public final class BusViewItemClickListener implements AdapterView.OnItemClickListener {
    public final BusViewActivity busActivity;

    /**
     * Selects the branch in onItemClick: 0 for route items, any other value for stop items.
     */
    public final int mode;

    public BusViewItemClickListener(BusViewActivity busViewActivity, int mode) {
        this.mode = mode;
        this.busActivity = busViewActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0: {
                BusViewActivity activity = busActivity;
                InputMethodManager manager = BusViewActivity.inputMethodManager;
                if (manager != null) {
                    // Falls back to a new, unattached View when nothing has focus, so
                    // getWindowToken always has a receiver.
                    manager.hideSoftInputFromWindow((activity.getCurrentFocus() != null ? activity.getCurrentFocus() : new View(activity)).getWindowToken(), 0);
                }
                activity.showDetailsViews();
                // Route items are string lists, and this branch has no try/catch, so an entry
                // without a comma throws. Example: first entry "a12A, xyz!" splits into "a12A" and
                // " xyz!", which gives the name "12A".
                List<String> list = (List<String>) adapterView.getItemAtPosition(position);
                activity.routeEdit.setText(list.get(0).split(",")[0].substring(1));
                String routePart = list.get(0).split(",")[1];
                activity.terminalStop = list.get(1).split(",")[1].substring(1);
                activity.routeEdit.setVisibility(8);
                // Choosing a new route clears any earlier start stop, and -1 marks that no stop
                // index is known yet.
                activity.startingStop = "";
                activity.startStopIndex = -1;
                activity.routeLongName = list.get(0).split(",")[0].substring(1);
                // Drops the first and last characters of the second part. With " xyz!" (length 5),
                // substring(1, 4) gives "xyz", which is passed to parseRoute.
                activity.onlyRoute = CameraUpdates.parseRoute(list.get(0).split(",")[1].substring(1, routePart.length() - 1));
                // Ticket routes are requested before fares, with the activity passed both as
                // context and as receiver.
                TicketRouteLoader.loadTicketRoutes(activity, activity, activity.routeLongName, activity.agency);
                BusViewActivity.fetchFareOptions(activity);
                return;
            }
            default: {
                BusViewActivity activity = busActivity;
                InputMethodManager manager = BusViewActivity.inputMethodManager;
                if (manager != null) {
                    manager.hideSoftInputFromWindow((activity.getCurrentFocus() != null ? activity.getCurrentFocus() : new View(activity)).getWindowToken(), 0);
                }
                activity.showDetailsViews();
                try {
                    // Stop items are Pair(index, name). A wrong type or a null item is caught and
                    // only logged, which leaves the keyboard hidden and the details shown but
                    // sends no fare request.
                    Pair pair = (Pair) adapterView.getItemAtPosition(position);
                    activity.startingStop = (String) pair.second;
                    activity.startStopIndex = ((Integer) pair.first).intValue();
                    activity.startingStopEdit.setText(activity.startingStop);
                    activity.sourceStopText.setText(activity.startingStop);
                    // 8 is View.GONE, so the edit field is removed from layout once a stop is
                    // chosen.
                    activity.startingStopEdit.setVisibility(8);
                    BusViewActivity.fetchFareOptions(activity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
