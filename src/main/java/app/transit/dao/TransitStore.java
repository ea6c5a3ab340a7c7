/*
 * Gives Room-backed access to the Stops table: loading all stops, loading those of one stop_type,
 * inserting a list and deleting every row. The two readers use the same column-to-field mapping.
 * In it, the name column fills stop_name, lat and lon are read as doubles, and the integer columns
 * are read without null checks. Writes go through the adapter in second inside a transaction that
 * rolls back if any row fails, and the delete uses the shared statement in fourth. Each method
 * fails on the main thread unless the database allows main-thread queries.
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
import in.norlatix.transit.models.db.Stops;

import java.util.ArrayList;

/**
 * Room DAO of the Stops table: first is the RoomDatabase, second the insertion adapter and fourth
 * the delete-all statement.
 */
public final class TransitStore {

    public final Object first;
    public final Object second;
    public Object fourth;

    /**
     * Clears the Stops table in a transaction. The statement is acquired before the transaction
     * begins and released in finally after it ends.
     */
    public final void runInTransaction() {
        Object obj = this.first;
        ((RoomDatabase) obj).assertNotMainThread();
        SupportSQLiteStatement handle = ((SharedSQLiteStatement) this.fourth).acquire();
        ((RoomDatabase) obj).beginTransaction();
        try {
            // A throw here skips setTransactionSuccessful, so endTransaction rolls back and no
            // stops are deleted.
            handle.execute();
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) obj).endTransaction();
            ((SharedSQLiteStatement) this.fourth).release(handle);
        }
    }

    /**
     * Returns every stop, in the order SQLite yields them, as a new list that is empty, not null,
     * when the table has no rows.
     */
    public final ArrayList getAllStops() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Stops", 0);
        Object obj = this.first;
        ((RoomDatabase) obj).assertNotMainThread();
        Cursor cursor = DBUtil.query((RoomDatabase) obj, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "stop_id");
            // Stop names live in the name column; if that column were missing,
            // getColumnIndexOrThrow would throw here.
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "stop_type");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "stop_desc");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "cluster_id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Stops stops = new Stops();
                stops.setId(cursor.getInt(columnIndexOrThrow));
                stops.setStop_id(cursor.getInt(columnIndexOrThrow2));
                stops.setStop_name(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                // lat and lon are read as doubles with no null check.
                stops.setLat(cursor.getDouble(columnIndexOrThrow4));
                stops.setLon(cursor.getDouble(columnIndexOrThrow5));
                stops.setStop_type(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                stops.setStop_desc(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
                stops.setCluster_id(cursor.getInt(columnIndexOrThrow8));
                arrayList.add(stops);
            }
            return arrayList;
        } finally {
            // Cleanup runs even if mapping throws, and the released query goes back to Room's
            // pool.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the stops whose stop_type equals str exactly. A null str binds NULL, and "= NULL"
     * never holds in SQLite, so the list is then empty.
     */
    public final ArrayList getStopsByType(String str) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Stops where stop_type = ?", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        Object obj = this.first;
        ((RoomDatabase) obj).assertNotMainThread();
        Cursor cursor = DBUtil.query((RoomDatabase) obj, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "stop_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "stop_type");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "stop_desc");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "cluster_id");
            // Uses the same mapping as getAllStops, so a column change has to be made in both
            // readers.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Stops stops = new Stops();
                stops.setId(cursor.getInt(columnIndexOrThrow));
                stops.setStop_id(cursor.getInt(columnIndexOrThrow2));
                stops.setStop_name(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                stops.setLat(cursor.getDouble(columnIndexOrThrow4));
                stops.setLon(cursor.getDouble(columnIndexOrThrow5));
                stops.setStop_type(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                stops.setStop_desc(cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
                stops.setCluster_id(cursor.getInt(columnIndexOrThrow8));
                arrayList.add(stops);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts all the stops in one transaction. A failure on any element rolls back the whole
     * list, and a row with a conflicting key replaces the stored one.
     */
    public final void insertStops(ArrayList arrayList) {
        Object obj = this.first;
        ((RoomDatabase) obj).assertNotMainThread();
        ((RoomDatabase) obj).beginTransaction();
        try {
            ((EntityInsertionAdapter<Stops>) this.second).insert(arrayList);
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) obj).endTransaction();
        }
    }

    /**
     * first is the database, and second is the insert adapter that insertStops uses.
     */
    public TransitStore(AppDatabase appDatabase) {
        this.first = appDatabase;
        this.second = new EntityInsertionAdapter<Stops>(appDatabase) {
            @Override
            public String createQuery() {
                // This parameter order, from id through cluster_id, is the order that bind below
                // must follow. An id of 0 goes in as NULL through nullif.
                return "INSERT OR REPLACE INTO `Stops` (`id`,`stop_id`,`name`,`lat`,`lon`,`stop_type`,`stop_desc`,`cluster_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Stops value) {
                // Eight parameters in all: numbers are bound directly and strings are bound as
                // NULL when absent.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getStop_id());
                if (value.getStop_name() == null) stmt.bindNull(3); else stmt.bindString(3, value.getStop_name());
                stmt.bindDouble(4, value.getLat());
                stmt.bindDouble(5, value.getLon());
                if (value.getStop_type() == null) stmt.bindNull(6); else stmt.bindString(6, value.getStop_type());
                if (value.getStop_desc() == null) stmt.bindNull(7); else stmt.bindString(7, value.getStop_desc());
                stmt.bindLong(8, value.getCluster_id());
            }
        };
        // Room compiles this DELETE from createQuery and reuses one statement while it is free,
        // which is why runInTransaction acquires it and must release it.
        this.fourth = new SharedSQLiteStatement(appDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM Stops";
            }
        };
    }
}
