/*
 * Each constructor fixes kind, owner and argument together, so the casts in both methods always
 * match. doInBackground makes the DAO call and records success, plus the list for kind 2.
 * onPostExecute then publishes the result: first to the loader's static isSaved flag for the two
 * saves, then to the owner's callback. Exceptions are turned into success false.
 */
package tasks;

import android.os.AsyncTask;

import app.async.RouteLoader;
import app.async.TicketRouteLoader;
import history.StopHistoryUtils;
import in.norlatix.transit.models.db.RouteDetails;
import in.norlatix.transit.models.db.TicketingRouteDetails;

import java.util.ArrayList;
import java.util.List;

import listeners.RouteDetailsCallback;
import listeners.RouteDetailsListener;
import listeners.SaveResultListener;

/**
 * One database step off the main thread, reported on the main thread. Kind 0 saves route details
 * (RouteLoader.routeDao), kind 1 saves ticketing route details (TicketRouteLoader.ticketRouteDao),
 * kind 2 loads the search history of the given stop types (StopHistoryUtils.dao). The DAO must be
 * set before execute().
 */
public final class RouteDetailsLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Chooses both the DAO step and the callback; it is 0, 1 or 2 depending on which constructor
     * was used.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute, which AsyncTask runs
     * after it.
     */
    public boolean success;
    /**
     * Starts empty, so kind 2 reports an empty list rather than null when the query throws before
     * assigning.
     */
    public List history = new ArrayList();

    public RouteDetailsLoadTask(RouteDetailsListener listener, RouteDetails routeDetails) {
        this.kind = 0;
        this.owner = listener;
        this.argument = routeDetails;
    }

    public RouteDetailsLoadTask(RouteDetailsCallback listener, TicketingRouteDetails routeDetails) {
        this.kind = 1;
        this.owner = listener;
        this.argument = routeDetails;
    }

    public RouteDetailsLoadTask(SaveResultListener listener, ArrayList stopTypes) {
        this.kind = 2;
        this.owner = listener;
        this.argument = stopTypes;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // A failing DAO call is caught below, so onPostExecute always runs with success set.
        try {
            switch (kind) {
                case 0:
                    RouteLoader.routeDao.insertRouteDetails((RouteDetails) argument);
                    success = true;
                    break;
                case 1:
                    TicketRouteLoader.ticketRouteDao.insertDetails((TicketingRouteDetails) argument);
                    success = true;
                    break;
                default:
                    history = StopHistoryUtils.dao.getByStopTypes((List) argument);
                    // As in the other loaders, an empty history counts as a failed load.
                    success = history.size() > 0;
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a failed insert, ends as success false rather than a crash.
            e.printStackTrace();
            success = false;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        switch (kind) {
            case 0:
                // The static flag is set before the callback, so a listener that reads it sees the
                // new value.
                RouteLoader.isSaved = success;
                ((RouteDetailsListener) owner).onRouteDetailsWriteResult(success);
                break;
            case 1:
                TicketRouteLoader.isSaved = success;
                ((RouteDetailsCallback) owner).onTicketRoutesWriteResult(success);
                break;
            default:
                ((SaveResultListener) owner).onPastSearchesLoaded(history, success);
                break;
        }
    }
}
