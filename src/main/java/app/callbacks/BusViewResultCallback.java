/*
 * Observes three LiveData results for the bus-view activity, chosen by mode: 0 is fare options, 1
 * is trip stop lists, and any other value is the full route list. Each branch copies the response
 * into the activity's shared fields and then starts the next step. A fare success reloads ticket
 * routes, stop lists are saved per route through RouteDetailsLoadTask, and the route list is saved
 * through DataSaveTask and then turned into suggestions. Null or empty responses close the
 * progress dialog and show a toast instead.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.async.DataSaveTask;
import app.async.TicketRouteLoader;
import app.async.TripRouteLoader;
import tasks.RouteDetailsLoadTask;
import app.transit.dao.UserDatabaseHolder;

import in.norlatix.transit.activities.BusViewActivity;
import in.norlatix.transit.models.AllRouteResponse;
import in.norlatix.transit.models.RouteResponse;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.db.TicketingRouteDetails;
import in.norlatix.transit.models.ticket.FareOptions;

import java.util.ArrayList;

public final class BusViewResultCallback implements Observer {
    public final BusViewActivity busActivity;

    public final int mode;

    public BusViewResultCallback(BusViewActivity busViewActivity, int mode) {
        this.mode = mode;
        this.busActivity = busViewActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0: {
                BusViewActivity activity = busActivity;
                FareOptions options = (FareOptions) obj;
                // A null value leaves every field unchanged and only informs the user.
                if (options == null) {
                    Toast.makeText(activity, "No response from the server. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (options.getMessage().equalsIgnoreCase("Success")) {
                    activity.validate.setFare_options(options.getFare_options());
                    // The server's start index overwrites the one picked in the list. The validate
                    // object then takes routeLongName, terminalStop and startingStop from the
                    // activity, which BusViewItemClickListener sets before the fare request.
                    activity.startStopIndex = options.getStart_stop_idx();
                    activity.validate.setRoute_long_name(activity.routeLongName);
                    activity.validate.setStart_stop_index(activity.startStopIndex);
                    activity.validate.setRoute_termination_stop(activity.terminalStop);
                    activity.validate.setStart_stop_name(activity.startingStop);
                    TicketRouteLoader.loadTicketRoutes(activity, activity, activity.routeLongName, activity.agency);
                    return;
                } else {
                    // Any non-success message is handled as a missing source stop: the label is
                    // reset and the user is asked again.
                    activity.sourceStopText.setText("Starting stop");
                    Toast.makeText(activity, "Please enter source stop.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 1: {
                BusViewActivity activity = busActivity;
                RouteResponse routeResponse = (RouteResponse) obj;
                // The dialog is dismissed for both null and non-null results. Only a non-empty
                // list returns early, so both null and empty reach the toast below.
                if (routeResponse != null) {
                    activity.progressDialog.dismiss();
                    activity.pendingRoutes = routeResponse.getTransit_routes();
                    if (activity.pendingRoutes.size() != 0) {
                        // Only the first route's stops go into the placeholder list, and addAll
                        // appends, so repeated results accumulate.
                        activity.placeholderList.addAll(((TripRoute) activity.pendingRoutes.get(0)).getStops());
                        // The DAO is stored in a static field on TicketRouteLoader before any save
                        // task is created.
                        TicketRouteLoader.ticketRouteDao = UserDatabaseHolder.getInstance(activity).database.routeDetailsDao();
                        // Starts one RouteDetailsLoadTask per route, each carrying the route name,
                        // its agency and its stop names in stop order.
                        for (TripRoute route : (ArrayList<TripRoute>) activity.pendingRoutes) {
                            TicketingRouteDetails routeDetails = new TicketingRouteDetails();
                            routeDetails.setRoute(route.getRoute());
                            ArrayList<String> stopNames = new ArrayList<>();
                            for (Stop stop : route.getStops()) {
                                stopNames.add(stop.getName());
                            }
                            routeDetails.setStops(stopNames);
                            routeDetails.setAgency(route.getAgency());
                            new RouteDetailsLoadTask(activity, routeDetails).execute(new Void[0]);
                        }
                        return;
                    }
                } else {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, "Stops not available. Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                BusViewActivity activity = busActivity;
                AllRouteResponse allRouteResponse = (AllRouteResponse) obj;
                if (allRouteResponse != null) {
                    activity.progressDialog.dismiss();
                    activity.allRoutes = allRouteResponse.getAll_routes();
                    if (activity.allRoutes.size() != 0) {
                        // The list handed to DataSaveTask and the one later stored on the activity
                        // come from two separate buildTicketingRoutes calls.
                        ArrayList ticketingRoutes = activity.buildTicketingRoutes();
                        // As with stop lists, the DAO is placed in a static field before the
                        // background save is started.
                        TripRouteLoader.tripDao = UserDatabaseHolder.getInstance(activity).database.ticketingRoutesDao();
                        new DataSaveTask(activity, ticketingRoutes).execute(new Void[0]);
                        activity.ticketingRoutes = activity.buildTicketingRoutes();
                        activity.routesByName = activity.buildRouteMap();
                        activity.populateRouteSuggestions();
                        return;
                    }
                } else {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, "Routes not available. Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
