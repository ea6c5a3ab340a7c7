/*
 * Clears the app's stored transit data when the screen opens, then moves on to the next screen.
 * onCreate resets eight static status flags and starts eight DataLoadTask jobs, each given this
 * activity as a different listener type. Each *WriteResult callback records success or failure in
 * its own flag and calls restartIfAllCleared. Once no flag is still -1, that method shows one
 * summary toast. It saves the new database version only when every flag is 1, and opens the next
 * screen whatever the outcome.
 */
package in.norlatix.transit.activities;

import app.async.PastRouteState;
import app.async.BusRouteState;
import app.async.CacheState;
import app.async.FavouriteState;
import app.async.RouteLoader;
import app.async.StopState;
import app.async.TicketRouteLoader;
import app.async.TripRouteLoader;
import app.async.DataLoadTask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.models.db.RouteDetails;
import in.norlatix.transit.models.db.TicketingRouteDetails;

import java.util.List;

import app.transit.dao.UserDatabaseHolder;

import listeners.RouteCallback;
import listeners.PastRoutesListener;
import listeners.MetroStopsListener;
import listeners.RouteDetailsListener;
import listeners.BusRouteListener;
import listeners.BusStopsListListener;
import listeners.RouteDetailsCallback;
import listeners.RoutesListener;

public class ClearDataActivity extends BaseActivity implements BusRouteListener, RouteDetailsListener, RouteCallback, PastRoutesListener, RoutesListener, RouteDetailsCallback, MetroStopsListener, BusStopsListListener {
    /**
     * Kept as a field so restartIfAllCleared can write the version after the last task reports,
     * long after onCreate returns.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Comes from the "new_db_version" extra, defaulting to "0". It is stored as
     * "existing_db_version" only when every task reports success.
     */
    public String dbVersion;
    /**
     * Built in onCreate and started once by restartIfAllCleared, after every task has reported.
     */
    public Intent nextIntent;

    /**
     * Status flags: -1 means the task has not reported yet, 1 means success and 0 means failure.
     * Being static, they outlive any one activity instance, so onCreate resets them.
     */
    public static int busStopsCleared = -1;
    public static int metroStopsCleared = -1;
    public static int busRoutesCleared = -1;
    public static int routesCleared = -1;
    public static int ticketingRouteDetailsCleared = -1;
    public static int routeDetailsCleared = -1;
    public static int pastRoutesCleared = -1;
    public static int stopsCleared = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clear_data);
        SharedPreferences prefs = getSharedPreferences("NorlatixPreferences", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Bundle extras = getIntent().getExtras();
        // Defaults to true, so without extras, or without a "permission" key, the next screen is
        // NewMainActivity.
        boolean permission = true;
        dbVersion = "0";
        if (extras != null) {
            permission = extras.getBoolean("permission", true);
            dbVersion = extras.getString("new_db_version", "0");
        }
        nextIntent = new Intent(this, permission ? NewMainActivity.class : CheckPermission.class);
        if (extras != null) {
            // The incoming extras, including "permission" and "new_db_version", are passed on
            // unchanged to the next screen.
            nextIntent.putExtras(extras);
        }
        // Must run before any task starts. Leftover 0/1 values from an earlier run could otherwise
        // satisfy the all-reported check before this run's tasks finish.
        busStopsCleared = metroStopsCleared = busRoutesCleared = routesCleared = -1;
        ticketingRouteDetailsCleared = routeDetailsCleared = pastRoutesCleared = stopsCleared = -1;
        // Starts all eight tasks one after another. The order they start in does not fix the order
        // their callbacks arrive in.
        deleteBusRoutes();
        deleteRouteDetails();
        deleteCache();
        deleteFavourites();
        deleteTripRoutes();
        deleteTicketingRouteDetails();
        deleteMetroStops();
        deleteBusStops();
    }

    @Override
    public final void onRouteDetailsLoaded(boolean saved, RouteDetails routeDetails) {

    }

    @Override
    public final void onTripRoutesWriteResult(boolean result) {
        // Every write-result handler follows this pattern. Both branches call restartIfAllCleared,
        // so a failed task still counts as reported and cannot stall the screen.
        if (result) {
            routesCleared = 1;
            restartIfAllCleared();
        } else {
            routesCleared = 0;
            Toast.makeText(this, "Unable to delete Routes", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }
    }

    @Override
    public final void onBusRoutesLoaded(List routeDetails, boolean saved) {

    }

    @Override
    public final void onTicketRouteDetailsLoaded(boolean saved, TicketingRouteDetails ticketingRouteDetails) {

    }

    @Override
    public final void onPastRoutesWriteResult(boolean result) {
        if (result) {
            pastRoutesCleared = 1;
            restartIfAllCleared();
        } else {
            pastRoutesCleared = 0;
            Toast.makeText(this, "Unable to delete Past Routes", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }
    }

    @Override
    public final void onRouteDetailsWriteResult(boolean result) {
        if (result) {
            routeDetailsCleared = 1;
            restartIfAllCleared();
        } else {
            routeDetailsCleared = 0;
            Toast.makeText(this, "Unable to delete Route Details.", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }

    }

    @Override
    public final void onPastRoutesLoaded(List routeDetails, boolean saved) {

    }

    @Override
    public final void onTicketRoutesWriteResult(boolean result) {
        if (result) {
            ticketingRouteDetailsCleared = 1;
            restartIfAllCleared();
        }
        else {
            ticketingRouteDetailsCleared = 0;
            // Uses the same failure text as onRouteDetailsWriteResult, so the toast alone does not
            // show which of the two failed.
            Toast.makeText(this, "Unable to delete Route Details.", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }

    }

    @Override
    public final void onRoutesLoaded(List routes, boolean saved) {

    }

    @Override
    public final void onBusRouteWriteResult(boolean result) {
        if (result) {
            busRoutesCleared = 1;
            restartIfAllCleared();
        } else {
            busRoutesCleared = 0;
            Toast.makeText(this, "Unable to delete Routes", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }
    }

    @Override
    public final void onMetroStopsWriteResult(boolean result) {
        if (result) {
            metroStopsCleared = 1;
            restartIfAllCleared();
        } else {
            metroStopsCleared = 0;
            Toast.makeText(this, "Unable to delete Metro Stops", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }
    }

    @Override
    public final void onBusStopsWriteResult(boolean result) {
        if (result) {
            busStopsCleared = 1;
            restartIfAllCleared();
        } else {
            busStopsCleared = 0;
            Toast.makeText(this, "Unable to delete Bus Stops", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }
    }

    @Override
    public final void onRouteWriteResult(boolean result) {
        if (result) {
            stopsCleared = 1;
            restartIfAllCleared();
        } else {
            stopsCleared = 0;
            Toast.makeText(this, "Unable to delete Stops", Toast.LENGTH_SHORT).show();
            restartIfAllCleared();
        }
    }

    @Override
    public final void onStopsLoaded(List metroStops, boolean saved) {

    }

    @Override
    public final void onBusStopsLoaded(List busStops, boolean saved) {

    }

    @Override
    public final void onSaveResult(boolean result) {
    }

    public final void onStopsList(List stops, boolean saved) {

    }

    // Once every delete task has reported, shows the outcome and opens the next screen.
    public final void restartIfAllCleared() {
        // Gate on every task having reported. For example, with seven flags set and stopsCleared
        // still -1, nothing happens until onRouteWriteResult arrives.
        if (busStopsCleared != -1 && metroStopsCleared != -1 && busRoutesCleared != -1 &&
                routesCleared != -1 && ticketingRouteDetailsCleared != -1 &&
                routeDetailsCleared != -1 && pastRoutesCleared != -1 && stopsCleared != -1) {
            // Success requires all eight flags to be 1. A single 0 selects the failure toast
            // instead.
            if (busStopsCleared == 1 && metroStopsCleared == 1 && busRoutesCleared == 1 &&
                    routesCleared == 1 && ticketingRouteDetailsCleared == 1 &&
                    routeDetailsCleared == 1 && pastRoutesCleared == 1 && stopsCleared == 1) {
                Toast.makeText(this, "Data cleared successfully. New data will be downloaded automatically.", Toast.LENGTH_SHORT).show();
                // The version is recorded only on full success, so after a partial failure the
                // stored "existing_db_version" keeps its previous value.
                prefsEditor.putString("existing_db_version", dbVersion);
                prefsEditor.apply();
            } else {
                Toast.makeText(this, "Unable to delete previous data. Please re open the app to delete previous data.", Toast.LENGTH_SHORT).show();
            }
            // Runs in both branches, so the user always moves on once all tasks have reported.
            startActivity(nextIntent);
        }
    }

    private void deleteBusStops() {
        // Each helper prepares the static DAO or repository of its loader class before creating
        // the task. The numeric second argument is passed as given.
        StopState.initDao(this);
        new DataLoadTask((BusStopsListListener) this, 7).execute();
    }

    private void deleteMetroStops() {
        PastRouteState.initDao(this);
        new DataLoadTask((MetroStopsListener) this).execute();
    }

    private void deleteTicketingRouteDetails() {
        boolean loading = TicketRouteLoader.isLoading;
        // The DAO comes from the UserDatabaseHolder instance bound to this context and is assigned
        // to a static field the loader class exposes.
        TicketRouteLoader.ticketRouteDao = UserDatabaseHolder.getInstance(this).database.getTicketingRouteDetailDao();
        new DataLoadTask((RouteDetailsCallback) this).execute();
    }

    private void deleteTripRoutes() {
        boolean loading = TripRouteLoader.isLoading;
        TripRouteLoader.tripDao = UserDatabaseHolder.getInstance(this).database.getTicketDao();
        new DataLoadTask((RoutesListener) this).execute();
    }

    /**
     * Passes this activity as PastRoutesListener with argument 2.
     */
    private void deleteFavourites() {
        FavouriteState.initRepository(this);
        new DataLoadTask((PastRoutesListener) this, 2).execute();
    }

    /**
     * Passes this activity as RouteCallback with argument 0.
     */
    private void deleteCache() {
        CacheState.initRepository(this);
        new DataLoadTask((RouteCallback) this, 0).execute();
    }

    private void deleteRouteDetails() {
        boolean loading = RouteLoader.isLoading;
        RouteLoader.routeDao = UserDatabaseHolder.getInstance(this).database.getRouteDetailDao();
        new DataLoadTask((RouteDetailsListener) this).execute();
    }

    private void deleteBusRoutes() {
        boolean loading = BusRouteState.isLoading;
        BusRouteState.busDao = UserDatabaseHolder.getInstance(this).database.getMetroStopDao();
        new DataLoadTask((BusRouteListener) this).execute();
    }
}
