package in.norlatix.transit.db;

import app.transit.dao.BusStopDao;
import app.transit.dao.BusStopsDao;
import app.transit.dao.MapDelegateWrapper;
import app.transit.dao.MetroRoutesDao;
import app.transit.dao.PastSearchRoutesDao;
import app.transit.dao.PastSearchTripPlannerDao;
import app.transit.dao.RouteDetailsDao;
import app.transit.dao.RouteDetailsRepository;
import app.transit.dao.TicketingRoutesDao;
import app.transit.dao.TicketingRoutesRepository;
import app.transit.dao.TripPlannerDao;

/**
 * Accessors are matched by return type, not name: getRouteDao yields a BusStopDao and getStopDao a
 * PastSearchTripPlannerDao. A concrete subclass must supply all eleven.
 */
public abstract class AppDatabase extends x1.w_2 {

    public abstract BusStopsDao getBusStopDao();

    public abstract BusStopDao getRouteDao();

    public abstract MapDelegateWrapper getPastSearchDao();

    public abstract PastSearchRoutesDao getUserBookingDao();

    public abstract PastSearchTripPlannerDao getStopDao();

    public abstract TicketingRoutesRepository getTicketDao();

    public abstract RouteDetailsDao getRouteDetailDao();

    public abstract TicketingRoutesDao getTicketingRouteDao();

    public abstract TripPlannerDao getTripPlannerDao();

    public abstract MetroRoutesDao getMetroStopDao();

    public abstract RouteDetailsRepository getTicketingRouteDetailDao();
}
