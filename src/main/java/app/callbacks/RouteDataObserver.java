package app.callbacks;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.async.DataSaveTask;
import app.async.TicketRouteLoader;
import app.async.TripRouteLoader;
import app.ticket.ProgressDialogHelper;
import app.transit.dao.UserDatabaseHolder;
import app.util.BatteryOptimizationChecker;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.NewBusViewActivity;
import in.norlatix.transit.models.AllRouteResponse;
import in.norlatix.transit.models.RouteResponse;
import in.norlatix.transit.models.Stop;
import in.norlatix.transit.models.TripRoute;
import in.norlatix.transit.models.db.TicketingRouteDetails;
import in.norlatix.transit.models.db.TicketingRoutes;
import in.norlatix.transit.models.ticket.NewFareOptions;

import java.util.ArrayList;

import listeners.RoutesListener;

import tasks.RouteDetailsLoadTask;

/**
 * Callback implementation for {@link NewBusViewActivity}.
 * Handles one of three responses via the {@code mode} field:
 * <ul>
 *   <li>Mode 0: fare options</li>
 *   <li>Mode 1: list of all routes</li>
 *   <li>Other modes: stops of a single route</li>
 * </ul>
 */
public final class RouteDataObserver implements Observer {

    /** 0=fareData, 1=routeList, other=routeStops */
    private final int mode;
    private final NewBusViewActivity activity;
    private final ProgressDialogHelper progressDialog;

    public RouteDataObserver(NewBusViewActivity activity, ProgressDialogHelper dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.progressDialog = dialog;
    }

    @Override
    public void onChanged(Object obj) {
        NewBusViewActivity self = activity;
        ProgressDialogHelper dialog = progressDialog;
        // Every mode dismisses the progress dialog before checking the response, so it closes
        // whether the response is usable or not.
        switch (mode) {
            // --- Mode 0: fare options deserialized from server ---
            case 0: {
                NewFareOptions options = (NewFareOptions) obj;
                dialog.dismiss();
                if (options != null) {
                    // getMessage() must be non-null here; the match ignores case.
                    if (options.getMessage().equalsIgnoreCase("success")) {
                        self.fareOptions = (ArrayList) options.getData();
                        if (self.fareOptions != null) {
                            try {
                                // An empty fare list gives index -1 and allStops.get(-1) throws.
                                // The catch then leaves the source stop unfilled and the input
                                // visible. Fares that come before the stops (allStops still null)
                                // throw too; setupStopList then fills and shows the found stop.
                                self.startingStop_idx = self.fareOptions.size() > 0 ? options.getData().get(0).getStart_stop_index() : -1;
                                self.startingStopName = self.allStops.get(self.startingStop_idx).second; // auto-fill source stop
                                self.et_stop.setText(self.startingStopName);
                                self.startingStop.setText(self.startingStopName);
                                // The input gives way to the found stop only after both text
                                // fields are set, so a failure above leaves it shown.
                                self.showMainElements();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        self.startingStop.setText("Starting Stop");
                        Toast.makeText(self, "Please enter source stop.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response gets different text depending on whether the network is up,
                    // so a server miss reads differently from lost connectivity.
                    CharSequence msg = BatteryOptimizationChecker.isNetworkAvailable(self)
                            ? "No response from the server. Please try again."
                            : self.getResources().getText(R.string.network_error);
                    Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // --- Mode 1: list of available ticket routes from server ---
            case 1: {
                AllRouteResponse response = (AllRouteResponse) obj;
                dialog.dismiss();
                if (response != null) {
                    self.tripRoutes = response.getAll_routes();
                    // tripRoutes must be non-null. An empty list only shows a toast and leaves
                    // the ticketing routes and the route map as they were.
                    if (self.tripRoutes.size() != 0) {
                        ArrayList<TicketingRoutes> stops = self.buildTicketingRoutes();
                        // The static DAO is set before the save task starts.
                        TripRouteLoader.tripDao = UserDatabaseHolder.getInstance(self).database.getTicketDao();
                        DataSaveTask task = new DataSaveTask((RoutesListener) self, stops);
                        task.execute();
                        self.availableTicketingRoutes = self.buildTicketingRoutes();
                        self.allRoutes = self.setIntegratedRoutes();
                        // setupRouteAdapter runs only after both are assigned.
                        self.setupRouteAdapter();
                    } else {
                        Toast.makeText(self, "Routes not available. Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CharSequence msg = BatteryOptimizationChecker.isNetworkAvailable(self)
                            ? "Routes not available. Please try again"
                            : self.getResources().getText(R.string.network_error);
                    Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // --- Other modes: stop list for a specific route number ---
            default: {
                RouteResponse response = (RouteResponse) obj;
                dialog.dismiss();
                // getMsg() must be non-null on a non-null response; the match ignores case.
                if (response != null && response.getMsg().equalsIgnoreCase("success")) {
                    ArrayList<TripRoute> tripRoutes = response.getTransit_routes();
                    if (tripRoutes.size() == 0) {
                        Toast.makeText(self, "Stops not available. Please try again", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the first trip's stop names go into routeStops, appended to what is
                        // already there.
                        for (Stop s : tripRoutes.get(0).getStops()) {
                            self.routeStops.add(s.getName());
                        }

                        TicketingRouteDetails ticketingRouteDetails = new TicketingRouteDetails();
                        // One TicketingRouteDetails object is reused, so after the loop it holds
                        // the last trip's route, stops and agency.
                        for (TripRoute trip : tripRoutes) {
                            ticketingRouteDetails.setRoute(trip.getRoute());
                            ArrayList<String> stops = new ArrayList<>();
                            for (Stop s : trip.getStops()) {
                                stops.add(s.getName());
                            }
                            ticketingRouteDetails.setStops(stops);
                            ticketingRouteDetails.setAgency(trip.getAgency());
                        }

                        TicketRouteLoader.ticketRouteDao = UserDatabaseHolder.getInstance(self).database.getTicketingRouteDetailDao();
                        RouteDetailsLoadTask task = new RouteDetailsLoadTask(self, ticketingRouteDetails);
                        task.execute();
                    }
                } else {
                    // Any failure, including a non-success msg, resets the route and starting-stop
                    // labels to their prompt text in grey #AAAAAA.
                    String msg = BatteryOptimizationChecker.isNetworkAvailable(self)
                            ? "Stops not available. Please try again" : self.getResources().getText(R.string.network_error).toString();
                    Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
                    self.currentRoute.setVisibility(View.VISIBLE);
                    self.startingStop.setVisibility(View.VISIBLE);
                    self.currentRoute.setText(self.getResources().getString(R.string.click_here_to_enter_route));
                    self.currentRoute.setTextColor(Color.parseColor("#AAAAAA"));
                    self.startingStop.setText(self.getResources().getString(R.string.starting_stop));
                    self.startingStop.setTextColor(Color.parseColor("#AAAAAA"));
                }
                break;
            }
        }
    }
}
