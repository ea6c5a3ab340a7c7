/*
 * Holds static trip-route state and starts loads. loadTrips stores the ticket DAO as tripDao and
 * then runs a kind-4 DataLoadTask2, which calls getRoutesByAgency with the query, fills trips and
 * reports them with isSuccess to tripListener.
 */
package app.async;

import android.content.Context;

import app.transit.dao.TicketingRoutesRepository;
import app.transit.dao.UserDatabaseHolder;

import java.util.ArrayList;
import java.util.List;

import listeners.RoutesListener;

public abstract class TripRouteLoader {
    public static TicketingRoutesRepository tripDao;

    public static boolean isSuccess;
    public static boolean isSaved;
    public static boolean isLoading;

    /**
     * Replaced by each load; an empty result reports failure.
     */
    public static List trips = new ArrayList<>();

    public static RoutesListener tripListener;

    public static void loadTrips(Context context, RoutesListener listener, String query) {
        tripDao = UserDatabaseHolder.getInstance(context).database.getTicketDao();
        new DataLoadTask2(listener, query).execute();
    }
}
