/*
 * Runs one database operation on a background thread, picked by kind, and hands its outcome to a
 * listener on the main thread. Each constructor stores its listener in a static field of one state
 * holder. loadData writes result flags and lists into that holder's static fields, and
 * deliverResult reads those same fields back. Because this state is static, two tasks of the same
 * kind running together share flags and listener, and the last constructor call wins. A holder's
 * DAO must be set before execute; if it is null, the call throws inside the try and the failure
 * flag is what gets reported.
 */
package app.async;

import android.os.AsyncTask;

import listeners.BusRouteListener;
import listeners.BusStopsListListener;
import listeners.MetroStopsListener;
import listeners.PastRoutesListener;
import listeners.RouteCallback;
import listeners.RouteDetailsCallback;
import listeners.RouteDetailsListener;
import listeners.RoutesListener;

public final class DataLoadTask extends AsyncTask<Void, Void, Void> {
    public final int kind;

    /**
     * Kind 0 runs a transaction and kind 1 loads all stops; both report through
     * CacheState.callback.
     */
    public DataLoadTask(RouteCallback callback, int kind) {
        this.kind = kind;
        CacheState.callback = callback;
    }

    /**
     * Kind 2 runs a transaction and kind 3 loads all stops; both report through
     * FavouriteState.callback.
     */
    public DataLoadTask(PastRoutesListener callback, int kind) {
        this.kind = kind;
        FavouriteState.callback = callback;
    }

    /**
     * Kind 4 deletes every row through PastRouteState.dao and reports whether that completed.
     */
    public DataLoadTask(MetroStopsListener listener) {
        this.kind = 4;
        PastRouteState.listener = listener;
    }

    public DataLoadTask(RouteDetailsListener listener) {
        this.kind = 5;
        RouteLoader.callback = listener;
    }

    public DataLoadTask(BusRouteListener listener) {
        this.kind = 6;
        BusRouteState.listener = listener;
    }

    /**
     * Kind 7 runs a transaction and kind 8 loads all stops; both report through
     * StopState.stopListener.
     */
    public DataLoadTask(BusStopsListListener listener, int kind) {
        this.kind = kind;
        StopState.stopListener = listener;
    }

    public DataLoadTask(RouteDetailsCallback listener) {
        this.kind = 9;
        TicketRouteLoader.ticketListener = listener;
    }

    /**
     * Kind 10 is served by the default branch, as is any kind above 9.
     */
    public DataLoadTask(RoutesListener listener) {
        this.kind = 10;
        TripRouteLoader.tripListener = listener;
    }

    /**
     * Called from doInBackground, so it runs off the main thread. Every branch catches Exception,
     * prints it and stores false, so a failure reaches the caller only as the flag handed to its
     * listener.
     */
    public final void loadData() {
        switch (this.kind) {
            case 0:
                try {
                    CacheState.repository.runInTransaction();
                    CacheState.loadSucceeded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    CacheState.loadSucceeded = false;
                }
                break;
            case 1:
                try {
                    CacheState.items = CacheState.repository.getAllStops();
                    // hasItems is true only for a non-empty result. For example, a query that
                    // succeeds but returns 0 rows still reports false.
                    CacheState.hasItems = CacheState.items.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    CacheState.hasItems = false;
                }
                break;
            case 2:
                try {
                    FavouriteState.repository.runInTransaction();
                    FavouriteState.loadSucceeded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    FavouriteState.loadSucceeded = false;
                }
                break;
            case 3:
                try {
                    FavouriteState.items = FavouriteState.repository.getAllStops();
                    FavouriteState.hasItems = FavouriteState.items.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    FavouriteState.hasItems = false;
                }
                break;
            case 4:
                try {
                    // isCleared means deleteAll returned without throwing; it is later reported to
                    // the metro stops listener.
                    PastRouteState.dao.deleteAll();
                    PastRouteState.isCleared = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    PastRouteState.isCleared = false;
                }
                break;
            case 5:
                try {
                    RouteLoader.routeDao.executeInTransaction();
                    RouteLoader.isSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();

                    RouteLoader.isSaved = false;
                }
                break;
            case 6:
                try {
                    BusRouteState.busDao.runInTransaction();
                    BusRouteState.isSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    BusRouteState.isSaved = false;
                }
                break;
            case 7:
                try {
                    StopState.stopDao.runInTransaction();
                    StopState.isSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    StopState.isSaved = false;
                }
                break;
            case 8:
                try {
                    StopState.stops = StopState.stopDao.getAllStops();
                    // An empty list reports isSuccess false. stops keeps its previous value when
                    // getAllStops throws.
                    StopState.isSuccess = StopState.stops.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    StopState.isSuccess = false;
                }
                break;
            case 9:
                try {
                    TicketRouteLoader.ticketRouteDao.runInTransaction();
                    TicketRouteLoader.isSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    TicketRouteLoader.isSaved = false;
                }
                break;
            // Covers kind 10 and any kind not listed above.
            default:
                try {
                    TripRouteLoader.tripDao.runInTransaction();
                    TripRouteLoader.isSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    TripRouteLoader.isSaved = false;
                }
        }
    }

    /**
     * Called from onPostExecute on the main thread. For each kind it forwards the flags or list
     * that loadData left in the matching holder to the listener that the constructor stored there.
     */
    public final void deliverResult(Void result) {
        switch (this.kind) {
            case 0:
                super.onPostExecute(result);
                CacheState.callback.onRouteWriteResult(
                        CacheState.loadSucceeded);
                break;
            case 1:
                super.onPostExecute(result);
                // Passes the list object itself. A later task that reassigns CacheState.items does
                // not change the list this listener already received.
                CacheState.callback.onRoutesLoaded(CacheState.items,
                        CacheState.hasItems);
                break;
            case 2:
                super.onPostExecute(result);
                FavouriteState.callback.onPastRoutesWriteResult(FavouriteState.loadSucceeded);
                break;
            case 3:
                super.onPostExecute(result);
                FavouriteState.callback.onPastRoutesLoaded(FavouriteState.items,
                        FavouriteState.hasItems);
                break;
            case 4:
                super.onPostExecute(result);
                PastRouteState.listener.onMetroStopsWriteResult(
                        PastRouteState.isCleared);
                break;
            case 5:
                super.onPostExecute(result);
                RouteLoader.callback.onRouteDetailsWriteResult(RouteLoader.isSaved);
                break;
            case 6:
                super.onPostExecute(result);
                BusRouteState.listener.onBusRouteWriteResult(BusRouteState.isSaved);
                break;
            case 7:
                super.onPostExecute(result);
                StopState.stopListener.onBusStopsWriteResult(StopState.isSaved);
                break;
            case 8:
                super.onPostExecute(result);
                StopState.stopListener.onBusStopsLoaded(StopState.stops,
                        StopState.isSuccess);
                break;
            case 9:
                super.onPostExecute(result);
                TicketRouteLoader.ticketListener.onTicketRoutesWriteResult(TicketRouteLoader.isSaved);
                break;
            default:
                super.onPostExecute(result);
                TripRouteLoader.tripListener.onTripRoutesWriteResult(TripRouteLoader.isSaved);
        }
    }

    @Override
    public final Void doInBackground(Void[] voids) {
        loadData();
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        deliverResult(result);
    }
}
