/*
 * Static holder for the bus-route list, success flag, listener and DAO that DataLoadTask2 reads
 * and writes when it is built with a BusRouteListener.
 */
package app.async;

import app.transit.dao.BusRouteDao;

import java.util.ArrayList;
import java.util.List;

import listeners.BusRouteListener;

public abstract class BusRouteState {
    public static List busRoutes = new ArrayList<>();
    public static boolean isSuccess;
    public static boolean isSaved;
    public static boolean isLoading;
    public static BusRouteListener listener;
    public static BusRouteDao busDao;
}
