/*
 * Dispatches clicks on the route detail screen by the mode passed at construction. Mode 0 asks the
 * activity for the last location, and mode 1 goes back and finishes. Mode 2 opens ScheduleActivity
 * for the current stops. Mode 3 flips a bus route to its opposite direction and reloads it, and
 * any other mode opens the route feedback form.
 */
package app.callbacks;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import app.async.RouteLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ticket.FeedbackFragment;
import in.norlatix.transit.activities.RoutesDetailActivity2;
import in.norlatix.transit.activities.ScheduleActivity;

public final class RoutesDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final RoutesDetailActivity2 activity;

    public RoutesDetailClickListener(RoutesDetailActivity2 routesDetailActivity2, int mode) {
        this.mode = mode;
        this.activity = routesDetailActivity2;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        RoutesDetailActivity2 routesDetailActivity2 = this.activity;
        switch (mode) {
            case 0:
                int locateIndex = RoutesDetailActivity2.INITIAL_INDEX;
                routesDetailActivity2.fetchLastLocation();
                return;
            case 1:
                int backIndex = RoutesDetailActivity2.INITIAL_INDEX;
                // The activity is finished after the back press, whatever onBackPressed itself
                // did.
                routesDetailActivity2.onBackPressed();
                routesDetailActivity2.finish();
                return;
            case 2:
                int scheduleIndex = RoutesDetailActivity2.INITIAL_INDEX;
                routesDetailActivity2.getClass();
                Intent intent = new Intent(routesDetailActivity2, ScheduleActivity.class);
                intent.putExtra("route_long_name", routesDetailActivity2.routeLongName);
                // currentStop is sent twice, as starting_stop and as current_stop.
                intent.putExtra("starting_stop", routesDetailActivity2.currentStop);
                intent.putExtra("ending_stop", routesDetailActivity2.destinationStop);
                Location location = routesDetailActivity2.userLocation;
                if (location != null) {
                    intent.putExtra("user_lat", location.getLatitude());
                    intent.putExtra("user_lon", routesDetailActivity2.userLocation.getLongitude());
                } else {
                    // With no known user location both coordinates are sent as 0.0, so the
                    // schedule screen receives both extras either way.
                    intent.putExtra("user_lat", 0.0);
                    intent.putExtra("user_lon", 0.0);
                }
                intent.putExtra("current_stop", routesDetailActivity2.currentStop);
                routesDetailActivity2.startActivity(intent);
                return;
            case 3:
                // Direction switching applies only to bus routes, compared ignoring case; for any
                // other route type the click does nothing.
                if (!routesDetailActivity2.routeType.equalsIgnoreCase("bus")) {
                    return;
                }
                try {
                    // Pending refreshes are removed and the old route data is cleared before the
                    // name changes, so no queued refresh runs for the old direction.
                    routesDetailActivity2.handler.removeCallbacks(routesDetailActivity2.refreshTask);
                    routesDetailActivity2.clearRouteData();
                    // Switch the route to the opposite direction
                    String str = routesDetailActivity2.routeLongName;
                    // Example: "42 UP" becomes "42 DOWN", and the reverse. Every occurrence of the
                    // word is replaced, and a name containing neither word is kept as it is.
                    String newRouteName = str.contains("UP") ? str.replace("UP", "DOWN") : str.contains("DOWN") ? str.replace("DOWN", "UP") : str;
                    routesDetailActivity2.routeLongName = newRouteName;
                    // Buses are fetched for the new name, and the periodic refresh is scheduled
                    // again.
                    routesDetailActivity2.fetchBusesOnRoute(0);
                    routesDetailActivity2.scheduleRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Route loading runs after the try block, so it uses the current routeLongName
                // even if an earlier step threw.
                RouteLoader.loadRoutes(routesDetailActivity2, routesDetailActivity2, routesDetailActivity2.routeLongName);
                return;
            default:
                int feedbackIndex = RoutesDetailActivity2.INITIAL_INDEX;
                routesDetailActivity2.getClass();
                try {
                    FeedbackFragment feedbackFragment = new FeedbackFragment();
                    // The feedback type is the route name prefixed with individual-route:. Any
                    // failure while building or showing the fragment is recorded in Crashlytics.
                    feedbackFragment.parseFeedbackType("individual-route:" + routesDetailActivity2.routeLongName);
                    feedbackFragment.show(routesDetailActivity2.getSupportFragmentManager(), "feedback_form");
                    return;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
        }
    }
}
