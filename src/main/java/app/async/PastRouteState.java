package app.async;

import android.content.Context;

import app.transit.dao.PastSearchRoutesDao;
import app.transit.dao.UserDatabaseHolder;

import java.util.ArrayList;
import java.util.List;

import listeners.MetroStopsListener;

/**
 * Shared state of the past route-search tasks; initDao must run before any of them executes.
 */
public abstract class PastRouteState {
    public static PastSearchRoutesDao dao;
    public static MetroStopsListener listener;
    public static List routes = new ArrayList<>();
    public static boolean isSuccess;
    public static boolean isSaved;
    public static boolean isCleared;

    public static void initDao(Context context) {
        dao = UserDatabaseHolder.getInstance(context).database.getUserBookingDao();
    }
}
