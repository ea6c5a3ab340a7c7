/*
 * Implements the abstract database for Room. It creates, drops and clears the tables, hands Room
 * an open helper and an invalidation tracker, and lazily builds one instance of each data access
 * object bound to this database. Table definitions live in CREATE_TABLES, while TABLES names every
 * table that the drop, clear and tracking code walks. The two lists differ only by UserBookings,
 * which is dropped and tracked but never created or cleared. When the database opens, onOpen
 * records the handle and starts invalidation tracking before any registered callbacks run.
 */
package in.norlatix.transit.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set at most once by its getter, and volatile makes a
     * reference written under the lock visible to threads that read it without locking.
     */
    public volatile BusRouteDao _metroRoutesDao;

    public volatile TransitStore _busStopsDao;

    public volatile PastSearchRoutesDao _pastSearchRoutesDao;

    public volatile PastSearchTripPlannerDao _pastSearchTripPlannerDao;

    public volatile TripPlannerDao _tripPlannerDao;

    public volatile BusStopDao _busStopDao;

    public volatile MapDelegateWrapper _mapDelegateWrapper;

    public volatile TicketingRoutesDao _ticketingRoutesDao;

    public volatile RouteDetailsDao _routeDetailsDao;

    public volatile TicketingRoutesRepository _ticketingRoutesRepository;

    public volatile RouteDetailsRepository _routeDetailsRepository;

    /** Tables with the columns the DAOs read and bind; UserBookings has no DAO or model here. */
    public static final String[] CREATE_TABLES = {
        "CREATE TABLE IF NOT EXISTS `Ticket` (`message` TEXT, `bus_number` TEXT, `ticket_id` TEXT, `booking_id` TEXT, `basic_fare_per_ticket` REAL NOT NULL, `bus_route_long_name` TEXT, `bus_agency` TEXT, `booking_time` TEXT, `validity` TEXT, `description` TEXT, `total_fare` REAL NOT NULL, `ticket_count` INTEGER NOT NULL, `fare_per_ticket` REAL NOT NULL, `validity_stop_idx` INTEGER NOT NULL, `transaction_type` TEXT, `transaction_status` TEXT, `category` TEXT, `ticket_start_stop_name` TEXT, `ticket_start_stop_idx` INTEGER NOT NULL, `ticket_end_stop_name` TEXT, `ticket_end_stop_idx` INTEGER NOT NULL, `amount_payable_by_user` REAL NOT NULL, `is_ac` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `PastSearchRoutes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `route` TEXT, `terminal` TEXT, `type` TEXT, `count` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `BusStops` (`stop_id` INTEGER NOT NULL, `name` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `next_stop` TEXT, `cluster_id` INTEGER NOT NULL, PRIMARY KEY(`stop_id`))",
        "CREATE TABLE IF NOT EXISTS `MetroStops` (`stop_id` INTEGER NOT NULL, `name` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `lines` TEXT, PRIMARY KEY(`stop_id`))",
        "CREATE TABLE IF NOT EXISTS `Routes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `route_id` INTEGER NOT NULL, `agency` TEXT, `long_name` TEXT, `short_name` TEXT, `starting_stop` TEXT, `terminal_stop` TEXT, `display_name` TEXT, `direction` INTEGER NOT NULL, `trips_count` INTEGER NOT NULL, `type` TEXT)",
        "CREATE TABLE IF NOT EXISTS `RouteDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `route_id` INTEGER NOT NULL, `short_name` TEXT, `long_name` TEXT, `route` TEXT, `display_name` TEXT, `geometry` TEXT, `direction` INTEGER NOT NULL, `stops` TEXT)",
        "CREATE TABLE IF NOT EXISTS `TicketingRoutes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `route_id` INTEGER NOT NULL, `agency` TEXT, `long_name` TEXT, `short_name` TEXT, `starting_stop` TEXT, `terminal_stop` TEXT)",
        "CREATE TABLE IF NOT EXISTS `TicketingRouteDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `route` TEXT, `agency` TEXT, `stops` TEXT)",
        "CREATE TABLE IF NOT EXISTS `PastSearchTripPlanner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_id` INTEGER NOT NULL, `stop_name` TEXT, `stop_type` TEXT, `stop_desc` TEXT, `count` INTEGER NOT NULL, `stop_lat` REAL, `stop_lon` REAL, `label` TEXT)",
        "CREATE TABLE IF NOT EXISTS `Stops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_id` INTEGER NOT NULL, `name` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `stop_type` TEXT, `stop_desc` TEXT, `cluster_id` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `TripPlannerBookings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `src` TEXT, `dest` TEXT, `src_name` TEXT, `dest_name` TEXT, `time` TEXT, `result_selected` TEXT, `active` INTEGER)"
    };

    /**
     * Twelve names in CREATE_TABLES order, with UserBookings inserted second. dropAllTables,
     * clearAllTables and the invalidation tracker all iterate this array, so a new table belongs
     * here as well as in CREATE_TABLES.
     */
    private static final String[] TABLES = {"Ticket","UserBookings","PastSearchRoutes","BusStops","MetroStops","Routes","RouteDetails","TicketingRoutes","TicketingRouteDetails","PastSearchTripPlanner","Stops","TripPlannerBookings"};

    /**
     * Each call builds a new open helper and sqlite settings object from the given configuration;
     * nothing here caches them. The database name comes from configuration.name.
     */
    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The 9 passed here is the schema version that Room compares with the version recorded in
        // the file to choose between creating, migrating or just opening.
        final RoomOpenHelper.Delegate _openCallback = new RoomOpenHelper.Delegate(9) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Creates the eleven tables in array order, and IF NOT EXISTS turns a repeat run
                // over existing tables into a no-op.
                for (String _sql : CREATE_TABLES) _db.execSQL(_sql);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops all twelve names, including UserBookings, which createAllTables never
                // makes, and IF EXISTS keeps a missing table from raising an error.
                for (String _table : TABLES) _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callback was registered, hence the guard before
                // looping.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) _callback.onCreate(_db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before tracker setup and before user callbacks, so
                // everything they run goes through this open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) _callback.onOpen(_db);
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Reports the schema as valid without inspecting any table, so the file opens
                // whatever columns it actually has.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The two strings are the identity and legacy hashes that RoomOpenHelper compares with the
        // hash it keeps in the file.
        final RoomOpenHelper _roomOpenHelper = new RoomOpenHelper(configuration, _openCallback, "a1d7ea8f52db202aa0edd0f8fa038124", "74f90568bd841e8e01d1e3d659c6ce41");
        // The factory from the configuration builds the real SQLite helper, and _roomOpenHelper is
        // its callback, so create, upgrade and open events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_roomOpenHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no shadow tables or views are declared, so the tracker
        // watches only the names in TABLES.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so either every table is emptied or, if a
            // statement fails, none is.
            super.beginTransaction();
            for (String _table : TABLES) {
                // UserBookings is skipped because CREATE_TABLES never creates it, and DELETE on a
                // missing table raises an error.
                if (!"UserBookings".equals(_table)) _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back the deletes, and it must run before VACUUM, which SQLite
            // refuses inside a transaction.
            super.endTransaction();
            // A full checkpoint copies pending write-ahead log pages into the main file, and the
            // cursor is closed at once because only that side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If the caller had already opened its own transaction, one is still active here, so
            // VACUUM is skipped rather than failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Every DAO class maps to an immutable empty list, so none has converter classes attached.
     */
    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BusRouteDao.class, Collections.emptyList());
        _typeConvertersMap.put(TransitStore.class, Collections.emptyList());
        _typeConvertersMap.put(PastSearchRoutesDao.class, Collections.emptyList());
        _typeConvertersMap.put(PastSearchTripPlannerDao.class, Collections.emptyList());
        _typeConvertersMap.put(TripPlannerDao.class, Collections.emptyList());
        _typeConvertersMap.put(BusStopDao.class, Collections.emptyList());
        _typeConvertersMap.put(MapDelegateWrapper.class, Collections.emptyList());
        _typeConvertersMap.put(TicketingRoutesDao.class, Collections.emptyList());
        _typeConvertersMap.put(RouteDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(TicketingRoutesRepository.class, Collections.emptyList());
        _typeConvertersMap.put(RouteDetailsRepository.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation. The unlocked read returns an existing instance cheaply, and
     * the second null check inside the lock stops two racing threads from each building one.
     */
    @Override
    public final TicketingRoutesRepository getTicketDao() {
        if (_ticketingRoutesRepository != null) {
            return _ticketingRoutesRepository;
        } else {
            synchronized (this) {
                if(_ticketingRoutesRepository == null) {
                    // Built with this database instance, and at most once per database object.
                    _ticketingRoutesRepository = new TicketingRoutesRepository(this);
                }
                return _ticketingRoutesRepository;
            }
        }
    }

    /**
     * Same pattern, keeping the TransitStore in the field named _busStopsDao.
     */
    @Override
    public final TransitStore getBusStopDao() {
        if (_busStopsDao != null) {
            return _busStopsDao;
        } else {
            synchronized (this) {
                if(_busStopsDao == null) {
                    _busStopsDao = new TransitStore(this);
                }
                return _busStopsDao;
            }
        }
    }

    /**
     * Returns the BusStopDao kept in _busStopDao, which is a different field from the similarly
     * named _busStopsDao above.
     */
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

    /**
     * Same locked lazy creation, for MapDelegateWrapper.
     */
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

    /**
     * Hands out the PastSearchRoutesDao, built once like the others.
     */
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

    /**
     * Hands out the PastSearchTripPlannerDao under the same scheme.
     */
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

    /**
     * Lazily builds the RouteDetailsDao.
     */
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

    /**
     * Lazily builds the TicketingRoutesDao.
     */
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

    /**
     * Lazily builds the TripPlannerDao.
     */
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

    /**
     * The BusRouteDao is stored in _metroRoutesDao, so go by the type, not the field name, when
     * editing.
     */
    @Override
    public final BusRouteDao getMetroStopDao() {
        if (_metroRoutesDao != null) {
            return _metroRoutesDao;
        } else {
            synchronized (this) {
                if(_metroRoutesDao == null) {
                    _metroRoutesDao = new BusRouteDao(this);
                }
                return _metroRoutesDao;
            }
        }
    }

    /**
     * Every getter locks on this same object, so first calls from different threads to different
     * getters briefly wait on each other.
     */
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
