/*
 * Holds static ticket-route search state and starts a search. loadTicketRoutes stores the
 * ticketing route-details DAO and then runs TicketRouteSearchTask, which fills ticketRouteDetails
 * and isSuccess and reports them to ticketListener.
 */
package app.async;

import android.content.Context;

import app.transit.dao.RouteDetailsRepository;
import app.transit.dao.UserDatabaseHolder;
import in.norlatix.transit.models.db.TicketingRouteDetails;

import listeners.RouteDetailsCallback;

public abstract class TicketRouteLoader {
    public static RouteDetailsRepository ticketRouteDao;

    public static boolean isSuccess;
    public static boolean isSaved;
    public static boolean isLoading;

    /**
     * Starts as an empty object; a search replaces it, and may set it to null, which reports
     * failure.
     */
    public static TicketingRouteDetails ticketRouteDetails = new TicketingRouteDetails();

    public static RouteDetailsCallback ticketListener;

    public static void loadTicketRoutes(
            Context context,
            RouteDetailsCallback listener,
            String source, String destination) {

        ticketRouteDao = UserDatabaseHolder.getInstance(context).database.getTicketingRouteDetailDao();
        new TicketRouteSearchTask(listener, source, destination).execute();
    }
}
