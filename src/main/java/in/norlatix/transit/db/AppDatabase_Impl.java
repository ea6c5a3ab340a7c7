package in.norlatix.transit.db;

import android.content.Context;

import c2.d_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import app.transit.dao.TripResultObserver;

import q2.b0_2;
import q2.d0_2;

import rf.o_2;

import x1.c_2;
import x1.l_2;
import x1.y_2;

/**
 * Each DAO field is created lazily, at most once per database instance. The fields are volatile so
 * the unlocked read in each getter sees a fully built object that was published under the lock.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile MetroRoutesDao _metroRoutesDao;

    public volatile BusStopsDao _busStopsDao;

    public volatile PastSearchRoutesDao _pastSearchRoutesDao;

    public volatile PastSearchTripPlannerDao _pastSearchTripPlannerDao;

    public volatile TripPlannerDao _tripPlannerDao;

    public volatile BusStopDao _busStopDao;

    public volatile MapDelegateWrapper _mapDelegateWrapper;

    public volatile TicketingRoutesDao _ticketingRoutesDao;

    public volatile RouteDetailsDao _routeDetailsDao;

    public volatile TicketingRoutesRepository _ticketingRoutesRepository;

    public volatile RouteDetailsRepository _routeDetailsRepository;

    /**
     * Each call builds a new open helper and sqlite settings object from the given configuration;
     * nothing here caches them. The database name comes from configuration.b.
     */
    @Override
    public final c2.f_2 e(final c_2 configuration) {
        final d0_2 _openCallback = new d0_2(this, 9, 1);
        final y_2 _roomOpenHelper = new y_2(configuration, _openCallback, "a1d7ea8f52db202aa0edd0f8fa038124", "74f90568bd841e8e01d1e3d659c6ce41");
        final Context _context = configuration.a;
        o_2.i(_context, "context");
        String _db_name = configuration.b;
        d_2 _sqliteConfig = new d_2(_context, _db_name, _roomOpenHelper, false, false);
        return configuration.c.d(_sqliteConfig);
    }

    /**
     * Registers the twelve table names for this database. Both maps are empty, so no table is
     * mapped to a shadow table and no view is tied to any table.
     */
    @Override
    public final l_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new l_2(this, _shadowTablesMap, _viewTables, "Ticket","UserBookings","PastSearchRoutes","BusStops","MetroStops","Routes","RouteDetails","TicketingRoutes","TicketingRouteDetails","PastSearchTripPlanner","Stops","TripPlannerBookings");
    }

    /**
     * The spec map argument is never read; the same two entries, built with 4 and 5, come back on
     * every call. Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
     */
    @Override
    public final List<y1.b_2> f(final LinkedHashMap _autoMigrationSpecsMap) {
        return Arrays.asList(new y1.b_2[]{new b0_2(4), new b0_2(5)});
    }

    /**
     * Returns a fresh empty set on every call, so a caller adding to it changes nothing held here.
     */
    @Override
    public final Set h() {
        return new HashSet<>();
    }

    /**
     * Every DAO class maps to an immutable empty list, so none has converter classes attached.
     * TripResultObserver is keyed here although no accessor returns it.
     */
    @Override
    public final Map i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MetroRoutesDao.class, Collections.emptyList());
        _typeConvertersMap.put(BusStopsDao.class, Collections.emptyList());
        _typeConvertersMap.put(PastSearchRoutesDao.class, Collections.emptyList());
        _typeConvertersMap.put(PastSearchTripPlannerDao.class, Collections.emptyList());
        _typeConvertersMap.put(TripPlannerDao.class, Collections.emptyList());
        _typeConvertersMap.put(BusStopDao.class, Collections.emptyList());
        _typeConvertersMap.put(MapDelegateWrapper.class, Collections.emptyList());
        _typeConvertersMap.put(TicketingRoutesDao.class, Collections.emptyList());
        _typeConvertersMap.put(RouteDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(TicketingRoutesRepository.class, Collections.emptyList());
        _typeConvertersMap.put(RouteDetailsRepository.class, Collections.emptyList());
        _typeConvertersMap.put(TripResultObserver.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked creation: the first test skips the lock once the field is set. The second
     * test, under the lock, stops two threads that both saw null from building two instances. The
     * other getters follow the same pattern.
     */
    @Override
    public final TicketingRoutesRepository getTicketDao() {
        if (_ticketingRoutesRepository != null) {
            return _ticketingRoutesRepository;
        } else {
            // Locks on the database object itself, so all eleven getters share one lock. Any other
            // code synchronizing on this instance also blocks them.
            synchronized (this) {
                if(_ticketingRoutesRepository == null) {
                    _ticketingRoutesRepository = new TicketingRoutesRepository(this);
                }
                return _ticketingRoutesRepository;
            }
        }
    }

    @Override
    public final BusStopsDao getBusStopDao() {
        if (_busStopsDao != null) {
            return _busStopsDao;
        } else {
            synchronized (this) {
                if(_busStopsDao == null) {
                    _busStopsDao = new BusStopsDao(this);
                }
                return _busStopsDao;
            }
        }
    }

    @Override
    public final BusStopDao getRouteDao() {
        if (_busStopDao != null) {
            return _busStopDao;
        } else {
            synchronized (this) {
                if(_busStopDao == null) {
                    _busStopDao = new BusStopDao(this);
                }
                return _busStopDao;
            }
        }
    }

    @Override
    public final MapDelegateWrapper getPastSearchDao() {
        if (_mapDelegateWrapper != null) {
            return _mapDelegateWrapper;
        } else {
            synchronized (this) {
                if(_mapDelegateWrapper == null) {
                    _mapDelegateWrapper = new MapDelegateWrapper(this);
                }
                return _mapDelegateWrapper;
            }
        }
    }

    @Override
    public final PastSearchRoutesDao getUserBookingDao() {
        if (_pastSearchRoutesDao != null) {
            return _pastSearchRoutesDao;
        } else {
            synchronized (this) {
                if(_pastSearchRoutesDao == null) {
                    _pastSearchRoutesDao = new PastSearchRoutesDao(this);
                }
                return _pastSearchRoutesDao;
            }
        }
    }

    @Override
    public final PastSearchTripPlannerDao getStopDao() {
        if (_pastSearchTripPlannerDao != null) {
            return _pastSearchTripPlannerDao;
        } else {
            synchronized (this) {
                if(_pastSearchTripPlannerDao == null) {
                    _pastSearchTripPlannerDao = new PastSearchTripPlannerDao(this);
                }
                return _pastSearchTripPlannerDao;
            }
        }
    }

    @Override
    public final RouteDetailsDao getRouteDetailDao() {
        if (_routeDetailsDao != null) {
            return _routeDetailsDao;
        } else {
            synchronized (this) {
                if(_routeDetailsDao == null) {
                    _routeDetailsDao = new RouteDetailsDao(this);
                }
                return _routeDetailsDao;
            }
        }
    }

    @Override
    public final TicketingRoutesDao getTicketingRouteDao() {
        if (_ticketingRoutesDao != null) {
            return _ticketingRoutesDao;
        } else {
            synchronized (this) {
                if(_ticketingRoutesDao == null) {
                    _ticketingRoutesDao = new TicketingRoutesDao(this);
                }
                return _ticketingRoutesDao;
            }
        }
    }

    @Override
    public final TripPlannerDao getTripPlannerDao() {
        if (_tripPlannerDao != null) {
            return _tripPlannerDao;
        } else {
            synchronized (this) {
                if(_tripPlannerDao == null) {
                    _tripPlannerDao = new TripPlannerDao(this);
                }
                return _tripPlannerDao;
            }
        }
    }

    @Override
    public final MetroRoutesDao getMetroStopDao() {
        if (_metroRoutesDao != null) {
            return _metroRoutesDao;
        } else {
            synchronized (this) {
                if(_metroRoutesDao == null) {
                    _metroRoutesDao = new MetroRoutesDao(this);
                }
                return _metroRoutesDao;
            }
        }
    }

    @Override
    public final RouteDetailsRepository getTicketingRouteDetailDao() {
        if (_routeDetailsRepository != null) {
            return _routeDetailsRepository;
        } else {
            synchronized (this) {
                if(_routeDetailsRepository == null) {
                    _routeDetailsRepository = new RouteDetailsRepository(this);
                }
                return _routeDetailsRepository;
            }
        }
    }
}
