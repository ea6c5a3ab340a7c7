/*
 * Observes LiveData for DalnoRelActivity and writes the results straight into the activity's
 * fields. The variant decides which stream one instance serves. The meta variant records agency,
 * AC flag and route name, reveals the route panel and starts loading trips for that agency. The
 * route variant stores the full route list, hands a ticketing-route list to a background
 * DataSaveTask, and rebuilds the lookup and suggestions the screen uses.
 */
package app.dalnorel.listeners;

import app.async.DataSaveTask;
import app.async.TripRouteLoader;
import app.transit.dao.UserDatabaseHolder;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import in.norlatix.transit.activities.dalnorel.activities.DalnoRelActivity;
import in.norlatix.transit.activities.dalnorel.models.DalnoRelMetaResponse;
import in.norlatix.transit.models.AllRouteResponse;

import java.util.ArrayList;

public final class DalnoRelDataObserver implements Observer {
    // 0 observes the journey meta response, any other value the route list.
    public final int variant;
    public final DalnoRelActivity activity;

    public DalnoRelDataObserver(DalnoRelActivity dalnoRelActivity, int i) {
        this.variant = i;
        this.activity = dalnoRelActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.variant;
        DalnoRelActivity dalnoRelActivity = this.activity;
        switch (i) {
            case 0:
                DalnoRelMetaResponse dalnoRelMetaResponse = (DalnoRelMetaResponse) obj;
                // The dialog is dismissed before the response is checked, so a null response also
                // clears the spinner. The null check lets this variant run when no dialog was
                // shown.
                Dialog dialog = dalnoRelActivity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null response only shows a toast. The activity's fields stay as they were and
                // the screen stays open.
                if (dalnoRelMetaResponse == null) {
                    Toast.makeText(dalnoRelActivity, "Unable to track. Please try again in some time.", 0).show();
                    break;
                } else {
                    // A non-success status resets agency, AC flag and route name, shows the server
                    // description and finishes the screen without showing the panel or loading
                    // trips.
                    if (!dalnoRelMetaResponse.getStatus().equalsIgnoreCase("success")) {
                        dalnoRelActivity.agency = "dimts";
                        dalnoRelActivity.isAc = false;
                        dalnoRelActivity.routeName = "";
                        Toast.makeText(dalnoRelActivity, dalnoRelMetaResponse.getDescription(), 0).show();
                        dalnoRelActivity.finish();
                        break;
                    } else {
                        dalnoRelActivity.agency = dalnoRelMetaResponse.getAgency();
                        dalnoRelActivity.isAc = dalnoRelMetaResponse.getIs_ac();
                        dalnoRelActivity.routeName = dalnoRelMetaResponse.getRoute_long_name();
                        // With no route name from the server, a click on currentRouteText is
                        // simulated. Unlike the failure branch, the panel is still shown and trips
                        // still load.
                        if (dalnoRelActivity.routeName == null) {
                            dalnoRelActivity.currentRouteText.callOnClick();
                        }
                    }
                    // 0 is View.VISIBLE. This point is reached only on the success path.
                    dalnoRelActivity.routeInfoLayout.setVisibility(0);
                    dalnoRelActivity.continueButton.setVisibility(0);
                    // Trips load for the agency that was assigned just above.
                    TripRouteLoader.loadTrips(dalnoRelActivity, dalnoRelActivity, dalnoRelActivity.agency);
                    break;
                }
            // Case 0 ends with a break on every path, so control never falls through into this
            // branch.
            default:
                AllRouteResponse allRouteResponse = (AllRouteResponse) obj;
                if (allRouteResponse != null) {
                    // progressDialog is dismissed here without a null check, so it must already be
                    // set. PrefixCheckListener sets it before calling fetchBusRoutes.
                    dalnoRelActivity.progressDialog.dismiss();
                    dalnoRelActivity.allRoutes = allRouteResponse.getAll_routes();
                    // An empty list shows a toast and returns before anything is saved or built.
                    if (dalnoRelActivity.allRoutes.size() != 0) {
                        ArrayList arrayListBuildTicketingRoutes = dalnoRelActivity.buildTicketingRoutes();
                        boolean active = TripRouteLoader.isLoading;
                        // tripDao is set on TripRouteLoader before the save task starts.
                        TripRouteLoader.tripDao = UserDatabaseHolder.getInstance(dalnoRelActivity).database.getTicketDao();
                        new DataSaveTask(dalnoRelActivity, arrayListBuildTicketingRoutes).execute(new Void[0]);
                        // The first built list goes to the save task. A second call fills
                        // ticketingRoutes, and the lookup and suggestions are set up after it.
                        dalnoRelActivity.ticketingRoutes = dalnoRelActivity.buildTicketingRoutes();
                        dalnoRelActivity.routesByName = dalnoRelActivity.buildRouteLookup();
                        dalnoRelActivity.setupRouteSuggestions();
                    } else {
                        Toast.makeText(dalnoRelActivity, "Routes not available. Please try again", 0).show();
                        return;
                    }
                } else {
                    // A null response still clears the spinner before the toast.
                    dalnoRelActivity.progressDialog.dismiss();
                    Toast.makeText(dalnoRelActivity, "Routes not available. Please try again", 0).show();
                    return;
                }
                break;
        }
    }
}
