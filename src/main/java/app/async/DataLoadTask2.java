/*
 * Runs one of five database loads on a background thread and hands the result to a listener on the
 * main thread. The constructor overload chosen fixes kind and stores the listener in a static
 * field of the matching state class. doInBackground calls loadData, which writes the loaded data
 * and a success flag into that class's static fields. onPostExecute then calls deliverResult,
 * which reads those fields back. Because listener, data and flag are shared statics, constructing
 * another task of the same kind overwrites the stored listener. Each kind's DAO field must be set
 * before execute, as RouteLoader.loadRoutes and TripRouteLoader.loadTrips do.
 */
package app.async;

import android.os.AsyncTask;

import listeners.BusRouteListener;
import listeners.BusStopsListListener;
import listeners.MetroStopsListener;
import listeners.RouteDetailsListener;
import listeners.RoutesListener;

public final class DataLoadTask2 extends AsyncTask<Void, Void, Void> {
    // Selects which loader state and listener this task serves
    public final int kind;
    /**
     * Passed unchanged to the DAO call for the chosen kind; kind 2 also compares it with "bus".
     */
    public final String query;

    /**
     * Each overload fixes kind from the listener type (bus stops 3, metro stops 0, routes 4, route
     * details 1, bus routes 2) and stores the listener statically, where it stays until another
     * constructor of the same kind replaces it.
     */
    public DataLoadTask2(BusStopsListListener listener, String query) {
        this.kind = 3;
        this.query = query;
        StopState.stopListener = listener;
    }

    public DataLoadTask2(MetroStopsListener listener, String query) {
        this.kind = 0;
        this.query = query;
        PastRouteState.listener = listener;
    }

    public DataLoadTask2(RoutesListener listener, String query) {
        this.kind = 4;
        this.query = query;
        TripRouteLoader.tripListener = listener;
    }

    public DataLoadTask2(RouteDetailsListener listener, String query) {
        this.kind = 1;
        this.query = query;
        RouteLoader.callback = listener;
    }

    public DataLoadTask2(BusRouteListener listener, String query) {
        this.kind = 2;
        this.query = query;
        BusRouteState.listener = listener;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        loadData();
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }

    /**
     * Runs on the main thread from onPostExecute. It calls super first, then the listener for kind
     * with the values loadData left; a kind outside 0 to 4 calls no listener. Argument order
     * differs: the route-details listener gets the flag first, every other listener gets the data
     * first.
     */
    public final void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);
        switch (kind) {
            case 0:
                PastRouteState.listener.onStopsLoaded(PastRouteState.routes, PastRouteState.isSuccess);
                break;
            case 1:
                RouteLoader.callback.onRouteDetailsLoaded(RouteLoader.isSuccess, RouteLoader.routeDetails);
                break;
            case 2:
                BusRouteState.listener.onBusRoutesLoaded(BusRouteState.busRoutes, BusRouteState.isSuccess);
                break;
            case 3:
                StopState.stopListener.onBusStopsLoaded(StopState.stops, StopState.isSuccess);
                break;
            case 4:
                TripRouteLoader.tripListener.onRoutesLoaded(TripRouteLoader.trips, TripRouteLoader.isSuccess);
                break;
        }
    }

    /**
     * Each branch catches any exception, prints it and sets the flag false; when the DAO call
     * itself throws, the data field keeps its previous value and that value is still delivered.
     * For list kinds success means a non-empty list, so an empty result reports false; for route
     * details it means a non-null object.
     */
    public final void loadData() {
        switch (kind) {
            case 0:
                try {
                    PastRouteState.routes = PastRouteState.dao.getRoutesByType(query);
                    PastRouteState.isSuccess = PastRouteState.routes.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    PastRouteState.isSuccess = false;
                }
                break;
            case 1:
                try {
                    RouteLoader.routeDetails = RouteLoader.routeDao.findRouteDetails(query);
                    RouteLoader.isSuccess = RouteLoader.routeDetails != null;
                } catch (Exception e) {
                    e.printStackTrace();
                    RouteLoader.isSuccess = false;
                }
                break;
            case 2: {
                // The comparison ignores case, so "BUS" also counts. A null query throws here,
                // before the try, so it is not caught.
                boolean isBus = query.equalsIgnoreCase("bus");
                try {
                    // Both branches make the same DAO call; only for "bus" is an empty list a
                    // failure, while any other query reports success even when the list is empty.
                    if (isBus) {
                        BusRouteState.busRoutes = BusRouteState.busDao.getBusRoutes(query);
                        BusRouteState.isSuccess = BusRouteState.busRoutes.size() > 0;
                    } else {
                        BusRouteState.busRoutes = BusRouteState.busDao.getBusRoutes(query);
                        BusRouteState.isSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BusRouteState.isSuccess = false;
                }
                break;
            }
            case 3:
                try {
                    StopState.stops = StopState.stopDao.getStopsByType(query);
                    StopState.isSuccess = StopState.stops.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    StopState.isSuccess = false;
                }
                break;
            case 4:
                try {
                    TripRouteLoader.trips = TripRouteLoader.tripDao.getRoutesByAgency(query);
                    TripRouteLoader.isSuccess = TripRouteLoader.trips.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    TripRouteLoader.isSuccess = false;
                }
                break;
        }
    }
}
