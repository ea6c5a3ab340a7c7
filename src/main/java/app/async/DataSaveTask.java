/*
 * Writes or queries a caller-supplied list on a background thread, chosen by kind, then reports to
 * a listener on the main thread. As in DataLoadTask, each constructor sets a static listener in
 * one state holder. saveData writes flags and lists into that holder, and deliverResult reads them
 * back, so concurrent tasks on the same holder share their results. The items list is kept by
 * reference and read during the background work, so callers should not change it until the result
 * arrives.
 */
package app.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import listeners.BusStopsListListener;
import listeners.PastRoutesListener;
import listeners.RouteCallback;
import listeners.RoutesListener;
import app.transit.ui.RouteFragment;

public final class DataSaveTask extends AsyncTask<Void, Void, Void> {
    public final int kind;
    public final ArrayList items;

    /**
     * Kind 4 inserts the items into the bus route DAO; the fragment becomes
     * BusRouteState.listener.
     */
    public DataSaveTask(RouteFragment listener,
            ArrayList items) {
        this.kind = 4;
        this.items = items;
        BusRouteState.listener = listener;
    }

    /**
     * Kind 5 inserts the items as stops and reports through StopState.stopListener.
     */
    public DataSaveTask(BusStopsListListener listener,
                        ArrayList items) {
        this.kind = 5;
        this.items = items;
        StopState.stopListener = listener;
    }

    /**
     * Kind 6 inserts the items as trip routes and reports through TripRouteLoader.tripListener.
     */
    public DataSaveTask(RoutesListener listener,
                        ArrayList items) {
        this.kind = 6;
        this.items = items;
        TripRouteLoader.tripListener = listener;
    }

    /**
     * Both switch branches store the same fields, so kind only decides the work: 0 inserts stops
     * and 1 looks up stops matching the list.
     */
    public DataSaveTask(RouteCallback callback, ArrayList items, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.items = items;
                CacheState.callback = callback;
                break;
            default:
                this.items = items;
                CacheState.callback = callback;
        }
    }

    /**
     * Kind 2 inserts all items and kind 3 looks them up; the switch stores the same fields for
     * either kind.
     */
    public DataSaveTask(PastRoutesListener callback, ArrayList items, int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.items = items;
                FavouriteState.callback = callback;
                break;
            default:
                this.items = items;
                FavouriteState.callback = callback;
        }
    }

    /**
     * Every branch catches Exception and records false. For kinds 4, 5 and default, the flag named
     * isLoading is set true after a successful insert and is later reported as the write result.
     */
    public final void saveData() {
        switch (this.kind) {
            case 0:
                try {
                    CacheState.repository.insertStops(this.items);
                    CacheState.saveSucceeded = true;
                } catch (Exception e) {
                    e.printStackTrace();

                    CacheState.saveSucceeded = false;
                }
                break;
            case 1:
                try {
                    CacheState.items = CacheState.repository.getStopsByIds(
                            this.items);
                    // A lookup that matches nothing returns an empty list, which gives hasItems
                    // false even though no exception occurred.
                    CacheState.hasItems = CacheState.items.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();

                    CacheState.hasItems = false;
                }
                break;
            case 2:
                try {
                    FavouriteState.repository.insertAll(this.items);
                    FavouriteState.saveSucceeded = true;
                } catch (Exception e) {
                    e.printStackTrace();

                    FavouriteState.saveSucceeded = false;
                }
                break;
            case 3:
                try {
                    FavouriteState.items = FavouriteState.repository.
                            getStopsByIds(this.items);
                    FavouriteState.hasItems = FavouriteState.items.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();

                    FavouriteState.hasItems = false;
                }
                break;
            case 4:
                try {
                    BusRouteState.busDao.insertAll(this.items);
                    BusRouteState.isLoading = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    BusRouteState.isLoading = false;
                }
                break;
            case 5:
                try {
                    StopState.stopDao.insertStops(this.items);
                    StopState.isLoading = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    StopState.isLoading = false;
                }
                break;
            // Covers kind 6 and any kind outside 0 to 5.
            default:
                try {
                    TripRouteLoader.tripDao.insertRoutes(this.items);
                    TripRouteLoader.isLoading = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    TripRouteLoader.isLoading = false;
                }
        }
    }

    /**
     * Main-thread step that forwards the holder's flags or list to the listener stored for this
     * kind. Kinds 0 and 2 report saveSucceeded, not the loadSucceeded that DataLoadTask reports
     * for the same kinds.
     */
    public final void deliverResult(Void result) {
        switch (this.kind) {
            case 0:
                super.onPostExecute(result);
                CacheState.callback.onRouteWriteResult(
                        CacheState.saveSucceeded);
                break;
            case 1:
                super.onPostExecute(result);
                CacheState.callback.onRoutesLoaded(CacheState.items,
                        CacheState.hasItems);
                break;
            case 2:
                super.onPostExecute(result);
                FavouriteState.callback.onPastRoutesWriteResult(FavouriteState.saveSucceeded);
                break;
            case 3:
                super.onPostExecute(result);
                FavouriteState.callback.onPastRoutesLoaded(FavouriteState.items,
                        FavouriteState.hasItems);
                break;
            case 4:
                super.onPostExecute(result);
                BusRouteState.listener.onBusRouteWriteResult(BusRouteState.isLoading);
                break;
            case 5:
                super.onPostExecute(result);
                StopState.stopListener.onBusStopsWriteResult(StopState.isLoading);
                break;
            default:
                super.onPostExecute(result);
                TripRouteLoader.tripListener.onTripRoutesWriteResult(TripRouteLoader.isLoading);
        }
    }

    @Override
    public final Void doInBackground(Void[] voids) {
        saveData();
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        deliverResult(result);
    }
}
