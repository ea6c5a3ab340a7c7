/*
 * Runs deferred work for the route list screen: action 0 asks BatteryOptimizationChecker for an
 * exemption, and any other action fetches routes with the activity's request type when both ends
 * are set.
 */
package app.directions.listeners;

import app.util.BatteryOptimizationChecker;
import in.norlatix.transit.activities.directions.activities.RouteListActivity2;

public final class RouteListRunnable implements Runnable {
    public final in.norlatix.transit.activities.directions.activities.RouteListActivity2 activity;
    public final int action;

    public RouteListRunnable(in.norlatix.transit.activities.directions.activities.RouteListActivity2 activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final RouteListActivity2 activity = this.activity;
        switch (action){
            case 0:
                BatteryOptimizationChecker.requestExemption(activity);
                break;
            default:
                // Both ends count as set when both coordinate lists are non-empty or both stop
                // indices differ from -1, the same test the swap click uses.
                if((activity.sourceCoords.size()>0&&activity.destCoords.size()>0) || (activity.sourceStopId != -1 && activity.destStopId != -1)){
                    activity.fetchRoutes(activity.requestType, null);
                }
                break;
        }
    }
}
