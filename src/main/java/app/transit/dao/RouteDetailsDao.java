/*
 * Stores, clears and looks up rows of the RouteDetails table through the database passed to the
 * constructor. The constructor builds two reusable statements once: an insertion adapter that maps
 * each RouteDetails field to a numbered parameter, and a shared statement that deletes every row.
 * Each write runs inside its own transaction. A read maps the first matching cursor row back into
 * a new RouteDetails. Each public method asserts it is off the main thread, so callers must run it
 * from a background thread.
 */
package app.transit.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.DBConvertor;
import in.norlatix.transit.models.db.RouteDetails;

/** Room DAO of the RouteDetails table. */
public final class RouteDetailsDao {
    public final Object db;
    public Object insertionAdapter;
    public final Object updateAdapter;

    public RouteDetailsDao(AppDatabase appDatabase) {
        this.db = appDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<RouteDetails>(appDatabase) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a new object whose id is still 0 is
                // stored without an id. With OR REPLACE, a row that clashes on a unique key is
                // replaced instead of making the insert fail.
                return "INSERT OR REPLACE INTO `RouteDetails` (`id`,`route_id`,`short_name`,`long_name`,`route`,`display_name`,`geometry`,`direction`,`stops`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RouteDetails value) {
                // Parameters are bound in the same order as the column list in createQuery, and
                // nullable strings get bindNull rather than bindString with null.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getRoute_id());
                if (value.getShort_name() == null) stmt.bindNull(3); else stmt.bindString(3, value.getShort_name());
                if (value.getLong_name() == null) stmt.bindNull(4); else stmt.bindString(4, value.getLong_name());
                if (value.getRoute() == null) stmt.bindNull(5); else stmt.bindString(5, value.getRoute());
                if (value.getDisplay_name() == null) stmt.bindNull(6); else stmt.bindString(6, value.getDisplay_name());
                if (value.getGeometry() == null) stmt.bindNull(7); else stmt.bindString(7, value.getGeometry());
                stmt.bindLong(8, value.getDirection());
                // The stops list is written as the single string DBConvertor returns, and a null
                // result is written as SQL NULL.
                String stops = DBConvertor.fromIntegerList(value.getStops());
                if (stops == null) stmt.bindNull(9); else stmt.bindString(9, stops);
            }
        };
        this.updateAdapter = new SharedSQLiteStatement(appDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM RouteDetails";
            }
        };
    }

    public final void insertRouteDetails(RouteDetails routeDetails) {
        RoomDatabase database = (RoomDatabase) this.db;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            ((EntityInsertionAdapter<RouteDetails>) this.insertionAdapter).insert(routeDetails);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void executeInTransaction() {
        RoomDatabase database = (RoomDatabase) this.db;
        database.assertNotMainThread();
        SharedSQLiteStatement statementPool = (SharedSQLiteStatement) this.updateAdapter;
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so the pooled statement goes back to its holder even if the delete throws.
        SupportSQLiteStatement statement = statementPool.acquire();
        database.beginTransaction();
        try {
            statement.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statementPool.release(statement);
        }
    }

    public final RouteDetails findRouteDetails(String route) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RouteDetails where route == ?", 1);
        // With a null route the query compares route == NULL, which SQL never treats as true, so
        // the method then returns null.
        if (route == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, route);
        }
        RoomDatabase database = (RoomDatabase) this.db;
        database.assertNotMainThread();
        // Column indexes are looked up by name before any row is read, and a missing column throws
        // instead of reading the wrong slot.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int routeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "route_id");
            int shortNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int longNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
            int routeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "route");
            int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int geometryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "geometry");
            int directionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int stopsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "stops");
            RouteDetails routeDetails = null;
            // Only the first row is mapped, so later rows with the same route are ignored, and an
            // empty result leaves the method returning null.
            if (cursor.moveToFirst()) {
                RouteDetails details = new RouteDetails();
                details.setId(cursor.getInt(idColumn));
                details.setRoute_id(cursor.getInt(routeIdColumn));
                details.setShort_name(cursor.isNull(shortNameColumn) ? null : cursor.getString(shortNameColumn));
                details.setLong_name(cursor.isNull(longNameColumn) ? null : cursor.getString(longNameColumn));
                details.setRoute(cursor.isNull(routeColumn) ? null : cursor.getString(routeColumn));
                details.setDisplay_name(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
                details.setGeometry(cursor.isNull(geometryColumn) ? null : cursor.getString(geometryColumn));
                details.setDirection(cursor.getInt(directionColumn));
                // The stops text goes back through DBConvertor, which gets null when the column is
                // NULL.
                details.setStops(DBConvertor.fromInteger(cursor.isNull(stopsColumn) ? null : cursor.getString(stopsColumn)));
                routeDetails = details;
            }
            return routeDetails;
        } finally {
            // Closing the cursor and releasing the query in finally returns both to Room even when
            // mapping throws.
            cursor.close();
            query.release();
        }
    }
}
