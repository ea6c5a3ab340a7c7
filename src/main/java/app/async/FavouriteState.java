/*
 * Static state for the past-search store, shaped like CacheState: the DAO from the shared database
 * holder, save and load flags, the latest listener and the last loaded list. initRepository must
 * run before any DataLoadTask or DataSaveTask of kinds 2 and 3 uses the repository.
 */
package app.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.transit.dao.MapDelegateWrapper;
import app.transit.dao.UserDatabaseHolder;
import listeners.PastRoutesListener;

public abstract class FavouriteState {
    public static MapDelegateWrapper repository;
    public static boolean saveSucceeded;
    public static boolean loadSucceeded;
    public static boolean hasItems;
    public static PastRoutesListener callback;
    public static List items = new ArrayList();

    public static void initRepository(Context context) {
        repository = UserDatabaseHolder.getInstance(context).database.
                getPastSearchDao();
    }
}
