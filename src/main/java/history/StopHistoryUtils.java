/*
 * Keeps the trip-planner stop DAO in a static field and starts the background save tasks. Each
 * save or update entry point first reloads dao from UserDatabaseHolder and only then creates and
 * executes its task. Because of that order, the field is assigned before any task starts.
 */
package history;

import android.content.Context;

import app.async.SaveRecordTask;
import app.async.SaveTripPlannerStopTask;
import app.transit.dao.PastSearchTripPlannerDao;
import app.transit.dao.UserDatabaseHolder;
import in.norlatix.transit.models.AllStops;

import listeners.SaveResultListener;

/**
 * Trip-planner search history: the DAO, listener and result shared by the save tasks.
 */
public abstract class StopHistoryUtils {
    public static PastSearchTripPlannerDao dao;
    public static SaveResultListener listener;
    public static boolean isSaved;

    public static void initDao(Context context) {
        // Each call replaces the DAO stored earlier, so every caller shares the one most recently
        // assigned.
        dao = UserDatabaseHolder.getInstance(context).database.getStopDao();
    }

    /**
     * initDatabase and prepareRouteLoad do nothing except call initDao.
     */
    public static void initDatabase(Context context) {
        initDao(context);
    }

    public static void prepareRouteLoad(Context context) {
        initDao(context);
    }

    /**
     * Stores the new search count of a stop already in the history.
     */
    public static void updateStopHistory(Context context, SaveResultListener listener, String stopName, String stopType, int count) {
        initDao(context);
        // The count is handed to SaveRecordTask as given; it is not incremented here.
        new SaveRecordTask(listener, count, stopName, stopType).execute();
    }

    /**
     * updateStopCount, updateSearchCount and incrementCount pass all their arguments unchanged to
     * updateStopHistory.
     */
    public static void updateStopCount(Context context, SaveResultListener listener, String stopName, String stopType, int count) {
        updateStopHistory(context, listener, stopName, stopType, count);
    }

    public static void updateSearchCount(Context context, SaveResultListener listener, String stopName, String stopType, int count) {
        updateStopHistory(context, listener, stopName, stopType, count);
    }

    public static void incrementCount(Context context, SaveResultListener listener, String stopName, String stopType, int count) {
        updateStopHistory(context, listener, stopName, stopType, count);
    }

    /**
     * Adds a stop searched for the first time.
     */
    public static void saveStopHistory(Context context, SaveResultListener listener, AllStops stop) {
        initDao(context);
        new SaveTripPlannerStopTask(listener, stop).execute();
    }

    /**
     * saveStop and addStop pass their arguments unchanged to saveStopHistory.
     */
    public static void saveStop(Context context, SaveResultListener listener, AllStops stop) {
        saveStopHistory(context, listener, stop);
    }

    public static void addStop(Context context, SaveResultListener listener, AllStops stop) {
        saveStopHistory(context, listener, stop);
    }
}
