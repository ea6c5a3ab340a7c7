/*
 * Static holder for the stop list, success flag, listener and DAO used by DataLoadTask2 kind 3.
 */
package app.async;

import android.content.Context;

import app.transit.dao.TransitStore;
import app.transit.dao.UserDatabaseHolder;

import java.util.ArrayList;
import java.util.List;

import listeners.BusStopsListListener;

public abstract class StopState {
    public static List stops = new ArrayList<>();
    public static boolean isSuccess;
    public static boolean isSaved;
    public static boolean isLoading;
    public static BusStopsListListener stopListener;
    public static TransitStore stopDao;

    /**
     * Run this before a kind-3 DataLoadTask2 executes: loadData reads stopDao, and without it the
     * load throws inside its try and reports failure.
     */
    public static void initDao(Context context) {
        UserDatabaseHolder databaseHolder = UserDatabaseHolder.getInstance(context);
        stopDao = databaseHolder.database.getBusStopDao();
    }
}
