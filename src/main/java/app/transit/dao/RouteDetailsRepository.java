/*
 * Reads, writes and clears rows of the TicketingRouteDetails table through Room. Each public
 * method first fails on the main thread unless the database allows main-thread queries, then works
 * on the database held in database. Writes run inside a transaction, so they either commit fully
 * or roll back. getRouteDetails maps the first matching row into a TicketingRouteDetails, turning
 * the stored stops text into a list with DBConvertor. insertDetails writes through the variant-0
 * adapter, which replaces any row whose key conflicts.
 */
package app.transit.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.DBConvertor;
import in.norlatix.transit.models.db.TicketingRouteDetails;

/**
 * Room DAO of the TicketingRouteDetails table: database is the RoomDatabase, detailsInsertAdapter
 * and routeFragment the two insertion adapters and helper the delete-all statement.
 */
public final class RouteDetailsRepository {

    public Object database;
    public Object detailsInsertAdapter;
    public Object helper;
    public Object routeFragment;

    /**
     * Deletes every row of the table. The shared statement is acquired before the transaction
     * begins and released in finally after it ends, so a later call can reuse it even after a
     * failure.
     */
    public final void runInTransaction() {
        Object obj = this.database;
        ((RoomDatabase) obj).assertNotMainThread();
        SupportSQLiteStatement handle = ((SharedSQLiteStatement) this.helper).acquire();
        ((RoomDatabase) obj).beginTransaction();
        try {
            // If execute throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // delete back.
            handle.execute();
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) obj).endTransaction();
            ((SharedSQLiteStatement) this.helper).release(handle);
        }
    }

    /**
     * Returns the first row whose route equals str and whose agency equals str2, or null if there
     * is none. A null argument is bound as NULL, and "== NULL" is never true in SQLite, so it
     * matches nothing and the result is null.
     */
    public final TicketingRouteDetails getRouteDetails(String str, String str2) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TicketingRouteDetails where route == ? and agency == ?", 2);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        if (str2 == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, str2);
        }
        ((RoomDatabase) this.database).assertNotMainThread();
        Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            // Throws if the result lacks one of these columns, so a schema mismatch fails here
            // rather than producing wrong values.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "route");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "agency");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "stops");
            TicketingRouteDetails details = null;
            if (cursor.moveToFirst()) {
                TicketingRouteDetails found = new TicketingRouteDetails();
                found.setId(cursor.getInt(columnIndexOrThrow));
                if (cursor.isNull(columnIndexOrThrow2)) {
                    found.setRoute(null);
                } else {
                    found.setRoute(cursor.getString(columnIndexOrThrow2));
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    found.setAgency(null);
                } else {
                    found.setAgency(cursor.getString(columnIndexOrThrow3));
                }
                // When the stops column is NULL, null is passed on to DBConvertor.fromString.
                found.setStops(DBConvertor.fromString(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4)));
                details = found;
            }
            return details;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls it back.
     */
    public final void insertDetails(TicketingRouteDetails details) {
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            ((TicketingRouteDetailsInsertAdapter) this.detailsInsertAdapter).insert(details);
            ((RoomDatabase) this.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }

    public RouteDetailsRepository(AppDatabase appDatabase) {
        this.database = appDatabase;
        // Variant 0 writes with INSERT OR REPLACE and variant 1 with INSERT OR ABORT.
        this.detailsInsertAdapter = new TicketingRouteDetailsInsertAdapter(appDatabase, 0);
        this.routeFragment = new TicketingRouteDetailsInsertAdapter(appDatabase, 1);
        this.helper = new SharedSQLiteStatement(appDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM TicketingRouteDetails";
            }
        };
    }
}
