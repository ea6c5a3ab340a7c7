package app.transit.dao;

import in.norlatix.transit.db.AppDatabase;

/** Room DAO of the TripPlannerBookings table; the app runs none of its queries. */
public final class TripPlannerDao {
    public final AppDatabase database;

    public TripPlannerDao(AppDatabase database) {
        this.database = database;
    }
}
