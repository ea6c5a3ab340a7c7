/*
 * Declares the Room database as an abstract class whose eleven abstract getters each hand out one
 * data access object, and the concrete subclass supplies the bodies and the tables. Getter names
 * do not line up with the returned types, for example getBusStopDao returns a TransitStore and
 * getRouteDao returns a BusStopDao, so pick a getter by its return type.
 */
package in.norlatix.transit.db;

import androidx.room.RoomDatabase;

import app.transit.dao.BusRouteDao;
import app.transit.dao.BusStopDao;
import app.transit.dao.MapDelegateWrapper;
import app.transit.dao.PastSearchRoutesDao;
import app.transit.dao.PastSearchTripPlannerDao;
import app.transit.dao.RouteDetailsDao;
import app.transit.dao.RouteDetailsRepository;
import app.transit.dao.TicketingRoutesDao;
import app.transit.dao.TicketingRoutesRepository;
import app.transit.dao.TransitStore;
import app.transit.dao.TripPlannerDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract TransitStore getBusStopDao();

    public abstract BusStopDao getRouteDao();

    public abstract MapDelegateWrapper getPastSearchDao();

    public abstract PastSearchRoutesDao getUserBookingDao();

    public abstract PastSearchTripPlannerDao getStopDao();

    public abstract TicketingRoutesRepository getTicketDao();

    public abstract RouteDetailsDao getRouteDetailDao();

    public abstract TicketingRoutesDao getTicketingRouteDao();

    public abstract TripPlannerDao getTripPlannerDao();

    public abstract BusRouteDao getMetroStopDao();

    public abstract RouteDetailsRepository getTicketingRouteDetailDao();
}
