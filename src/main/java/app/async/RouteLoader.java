/*
 * Holds static route-detail state and starts background loads of it. Both methods first take the
 * route-details DAO from the database singleton into routeDao, so the task they start finds it
 * set. loadRoutes runs a kind-1 DataLoadTask2, which stores its result in routeDetails and
 * isSuccess and reports both to callback.
 */
package app.async;

import android.content.Context;

import app.transit.dao.RouteDetailsDao;
import app.transit.dao.UserDatabaseHolder;
import in.norlatix.transit.activities.BaseActivity;
import in.norlatix.transit.models.db.RouteDetails;

import java.util.ArrayList;

import listeners.RouteDetailsListener;
import tasks.RouteDetailsLoadTask;

public abstract class RouteLoader {
    public static RouteDetailsDao routeDao;

    public static boolean isSuccess;
    public static boolean isSaved;
    public static boolean isLoading;

    static {
        new ArrayList<>();
    }

    /**
     * Starts as an empty RouteDetails; a load whose DAO call throws leaves the previous value
     * here, and that value is delivered with isSuccess false.
     */
    public static RouteDetails routeDetails = new RouteDetails();

    public static RouteDetailsListener callback;

    public static void loadRoutes(Context context, RouteDetailsListener listener, String query) {
        routeDao = UserDatabaseHolder.getInstance(context).database.getRouteDetailDao();
        new DataLoadTask2(listener, query).execute();
    }

    public static void loadRouteDetails(BaseActivity context, RouteDetailsListener listener, RouteDetails routeDetails) {
        routeDao = UserDatabaseHolder.getInstance(context).database.getRouteDetailDao();
        new RouteDetailsLoadTask(listener, routeDetails).execute();
    }
}
