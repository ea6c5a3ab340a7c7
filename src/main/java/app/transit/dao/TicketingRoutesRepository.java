/*
 * Reads, writes and clears the TicketingRoutes table through Room. Each method first fails on the
 * main thread unless the database allows main-thread queries. getRoutesByAgency runs a substring
 * match on the agency column and maps each matching row into a TicketingRoutes, in cursor order.
 * insertRoutes writes a whole list in one transaction with INSERT OR REPLACE, and runInTransaction
 * empties the table with the shared DELETE statement held in roomHelper.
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
import in.norlatix.transit.models.db.TicketingRoutes;

import java.util.ArrayList;

/**
 * Room DAO of the TicketingRoutes table: database is the RoomDatabase, sparseCache the insertion
 * adapter and roomHelper the delete-all statement.
 */
public final class TicketingRoutesRepository {

    public final Object database;
    public final Object sparseCache;
    public final Object roomHelper;

    /**
     * Deletes all routes in a transaction. The statement from roomHelper is released in finally,
     * so it can be acquired again even after a failure.
     */
    public final void runInTransaction() {
        Object obj = this.database;
        ((RoomDatabase) obj).assertNotMainThread();
        SupportSQLiteStatement handle = ((SharedSQLiteStatement) this.roomHelper).acquire();
        ((RoomDatabase) obj).beginTransaction();
        try {
            handle.execute();
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) obj).endTransaction();
            ((SharedSQLiteStatement) this.roomHelper).release(handle);
        }
    }

    /**
     * Returns every route whose agency contains str; for example, "BM" matches the agency "XBMY".
     * SQLite's LIKE ignores ASCII case, and any % or _ inside str acts as a wildcard. A null str
     * makes the whole pattern NULL, so no row matches and the list is empty.
     */
    public final ArrayList getRoutesByAgency(String str) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TicketingRoutes where agency like '%' || ? || '%'", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        Object obj = this.database;
        ((RoomDatabase) obj).assertNotMainThread();
        // false tells DBUtil not to copy the cursor, and null means there is no cancellation
        // signal.
        Cursor cursor = DBUtil.query((RoomDatabase) obj, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "route_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "agency");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "starting_stop");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "terminal_stop");
            // Presized to the row count, so an empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TicketingRoutes routes = new TicketingRoutes();
                // id and route_id are read with getInt and no null check, unlike the string
                // columns below.
                routes.setId(cursor.getInt(columnIndexOrThrow));
                routes.setRoute_id(cursor.getInt(columnIndexOrThrow2));
                if (cursor.isNull(columnIndexOrThrow3)) {
                    routes.setAgency(null);
                } else {
                    routes.setAgency(cursor.getString(columnIndexOrThrow3));
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    routes.setLong_name(null);
                } else {
                    routes.setLong_name(cursor.getString(columnIndexOrThrow4));
                }
                if (cursor.isNull(columnIndexOrThrow5)) {
                    routes.setShort_name(null);
                } else {
                    routes.setShort_name(cursor.getString(columnIndexOrThrow5));
                }
                if (cursor.isNull(columnIndexOrThrow6)) {
                    routes.setStarting_stop(null);
                } else {
                    routes.setStarting_stop(cursor.getString(columnIndexOrThrow6));
                }
                routes.setTerminal_stop(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
                arrayList.add(routes);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query run even if mapping throws. Release
            // returns the query to Room's pool, so it must not be used afterwards.
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts every element of arrayList in one transaction, so if any row fails, none are kept.
     * Each element is cast to TicketingRoutes when bound, so the list must hold only that type.
     */
    public final void insertRoutes(ArrayList arrayList) {
        Object obj = this.database;
        ((RoomDatabase) obj).assertNotMainThread();
        ((RoomDatabase) obj).beginTransaction();
        try {
            ((EntityInsertionAdapter<TicketingRoutes>) this.sparseCache).insert(arrayList);
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) obj).endTransaction();
        }
    }

    public TicketingRoutesRepository(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.sparseCache = new EntityInsertionAdapter<TicketingRoutes>(appDatabase) {
            @Override
            public String createQuery() {
                // The seven parameters follow this column order, which bind below must match.
                // nullif turns an id of 0 into NULL, and a row with a conflicting key replaces the
                // old one.
                return "INSERT OR REPLACE INTO `TicketingRoutes` (`id`,`route_id`,`agency`,`long_name`,`short_name`,`starting_stop`,`terminal_stop`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TicketingRoutes value) {
                // Numeric fields are bound directly, while each string field is bound as NULL when
                // it is absent.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getRoute_id());
                if (value.getAgency() == null) stmt.bindNull(3); else stmt.bindString(3, value.getAgency());
                if (value.getLong_name() == null) stmt.bindNull(4); else stmt.bindString(4, value.getLong_name());
                if (value.getShort_name() == null) stmt.bindNull(5); else stmt.bindString(5, value.getShort_name());
                if (value.getStarting_stop() == null) stmt.bindNull(6); else stmt.bindString(6, value.getStarting_stop());
                if (value.getTerminal_stop() == null) stmt.bindNull(7); else stmt.bindString(7, value.getTerminal_stop());
            }
        };
        this.roomHelper = new SharedSQLiteStatement(appDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM TicketingRoutes";
            }
        };
    }
}
