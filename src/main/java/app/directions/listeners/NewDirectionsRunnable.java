/*
 * Work posted for NewDirectionsActivity, with the action chosen by mode. Mode 0 fires
 * destinationEdit's click handling from code, and 1 opens the route list. Any other value prepares
 * route loading through StopHistoryUtils, then starts a RouteDetailsLoadTask with the activity's
 * requestTypes.
 */
package app.directions.listeners;

import tasks.RouteDetailsLoadTask;
import history.StopHistoryUtils;
import in.norlatix.transit.activities.directions.activities.NewDirectionsActivity;

import java.util.ArrayList;

// ============================================================
// RUNNABLES / MISC  (activity: NewDirectionsActivity)
// ============================================================

public final class NewDirectionsRunnable implements Runnable {
    private final NewDirectionsActivity activity;
    private final int mode;

    public NewDirectionsRunnable(NewDirectionsActivity activity, int mode) { this.activity = activity; this.mode = mode; }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.destinationEdit.callOnClick();
                break;
            case 1:
                activity.openRouteList();
                break;
            default:
                // requestTypes is read before prepareRouteLoad runs, so the task gets the list
                // object held at that moment even if the preparation reassigns the field.
                ArrayList requestTypes = activity.requestTypes;
                StopHistoryUtils.prepareRouteLoad(activity);
                new RouteDetailsLoadTask(activity, requestTypes).execute(new Void[0]);
                break;
        }
    }
}
