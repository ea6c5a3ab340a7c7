/*
 * Room data access for the Routes cache. insertAll writes a batch in one transaction, getBusRoutes
 * reads every row of one type into Routes objects, and runInTransaction empties the table. The
 * insert adapter and the delete statement are built once in the constructor and reused. Each
 * public method asserts it is off the main thread, so callers must run it in the background.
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
import in.norlatix.transit.models.db.Routes;

import java.util.ArrayList;
import java.util.List;

/** Room DAO of the Routes table, which caches bus and metro routes by type. */
public final class BusRouteDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Routes> insertAdapter;
    public final SharedSQLiteStatement deleteAll;

    public BusRouteDao(AppDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Routes>(database) {
            @Override
            public String createQuery() {
                // REPLACE overwrites a row whose key already exists. nullif turns an id of 0 into
                // NULL, so a new Routes with id 0 is inserted with NULL, while id 7 is bound as 7.
                return "INSERT OR REPLACE INTO `Routes` (`id`,`route_id`,`agency`,`long_name`,`short_name`,`starting_stop`,`terminal_stop`,`display_name`,`direction`,`trips_count`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Routes value) {
                // Parameter positions 1 to 11 follow the column list in createQuery; changing one
                // without the other puts values in the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getRoute_id());
                if (value.getAgency() == null) stmt.bindNull(3); else stmt.bindString(3, value.getAgency());
                if (value.getLong_name() == null) stmt.bindNull(4); else stmt.bindString(4, value.getLong_name());
                if (value.getShort_name() == null) stmt.bindNull(5); else stmt.bindString(5, value.getShort_name());
                if (value.getStarting_stop() == null) stmt.bindNull(6); else stmt.bindString(6, value.getStarting_stop());
                if (value.getTerminal_stop() == null) stmt.bindNull(7); else stmt.bindString(7, value.getTerminal_stop());
                if (value.getDisplay_name() == null) stmt.bindNull(8); else stmt.bindString(8, value.getDisplay_name());
                stmt.bindLong(9, value.getDirection());
                stmt.bindLong(10, value.getTrips_count());
                if (value.getType() == null) stmt.bindNull(11); else stmt.bindString(11, value.getType());
            }
        };
        this.deleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Routes";
            }
        };
    }

    public final List<Routes> getBusRoutes(String type) {
        // The query holds one bind argument and comes from a pool, so it is released in the
        // finally block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Routes where type == ?", 1);
        // A null type binds NULL, and "type == NULL" matches no row, so the result is an empty
        // list.
        if (type == null) query.bindNull(1); else query.bindString(1, type);
        database.assertNotMainThread();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final ArrayList<Routes> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Routes routes = new Routes();
                // Column indexes are looked up by name, so the mapping does not depend on the
                // table's column order; a missing column throws.
                routes.setId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
                routes.setRoute_id(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "route_id")));
                routes.setAgency(string(cursor, "agency"));
                routes.setLong_name(string(cursor, "long_name"));
                routes.setShort_name(string(cursor, "short_name"));
                routes.setStarting_stop(string(cursor, "starting_stop"));
                routes.setTerminal_stop(string(cursor, "terminal_stop"));
                routes.setDisplay_name(string(cursor, "display_name"));
                routes.setDirection(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "direction")));
                routes.setTrips_count(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "trips_count")));
                routes.setType(string(cursor, "type"));
                result.add(routes);
            }
            return result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Expects Routes elements; the whole batch commits together or not at all.
     */
    public final void insertAll(ArrayList routes) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertAdapter.insert((ArrayList<Routes>) routes);
            // Without this call, endTransaction rolls back, so one failed insert discards the rows
            // already written in the batch.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes every cached route. */
    public final void runInTransaction() {
        database.assertNotMainThread();
        final SupportSQLiteStatement stmt = deleteAll.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAll.release(stmt);
        }
    }

    /**
     * Returns null for an SQL NULL and the string otherwise; throws if the column is absent.
     */
    private static String string(Cursor cursor, String column) {
        int i = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(i) ? null : cursor.getString(i);
    }
}
