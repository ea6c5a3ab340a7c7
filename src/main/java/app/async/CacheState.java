/*
 * Static state for one cache of stops: the DAO, save and load flags, the latest callback and the
 * last loaded list, read and written by DataLoadTask and DataSaveTask. initRepository must set the
 * DAO before any task uses it. loadItems does that first, then starts a lookup task whose result
 * reaches the callback on the main thread.
 */
package app.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.transit.dao.BusStopDao;
import app.transit.dao.UserDatabaseHolder;
import listeners.RouteCallback;

public abstract class CacheState {
    public static BusStopDao repository;
    public static boolean saveSucceeded;
    public static boolean loadSucceeded;
    public static boolean hasItems;
    /**
     * Each task constructor that takes a RouteCallback overwrites this, so the most recently built
     * task's callback gets every later result.
     */
    public static RouteCallback callback;
    public static List items = new ArrayList();

    public static void loadItems(Context context, RouteCallback callback, ArrayList items) {
        initRepository(context);
        // Kind 1 looks up stops matching the given list and reports them through onRoutesLoaded.
        DataSaveTask saveTask = new DataSaveTask(callback, items, 1);
        saveTask.execute(new Void[0]);
    }

    public static void initRepository(Context context) {
        repository = UserDatabaseHolder.getInstance(context).database.
                getRouteDao();
    }
}
