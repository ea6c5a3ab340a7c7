/*
 * Stores and queries past trip-planner stop searches through Room. The constructor sets host to
 * the database and handler to an insertion adapter. It also builds three
 * PastSearchTripPlannerStatement instances with query types 0, 1 and 2. getByStopTypes builds an
 * IN query sized to its list and maps rows into PastSearchTripPlanner objects. insert, updateCount
 * and updateLabel each run one write inside a transaction, borrowing and returning a shared
 * statement where they use one.
 */
package app.transit.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO of the PastSearchTripPlanner table: host is the RoomDatabase, handler the insertion
 * adapter, state, delegate and extra the count update, label update and delete-all statements.
 */
public final class PastSearchTripPlannerDao {
    public Object extra;
    public Object host;
    public Object handler;
    public Object state;
    public Object delegate;

    /**
     * Returns the rows whose stop_type is in list, sorted by label descending and then by count
     * descending. SQLite sorts NULL as smallest, so unlabelled rows come last.
     */
    public final ArrayList getByStopTypes(List list) {
        final StringBuilder stringBuilder = new StringBuilder(
                "SELECT * FROM PastSearchTripPlanner where stop_type in (");
        final int size = list.size();
        // One placeholder per list entry. For a list of "bus" and "metro", size is 2 and the SQL
        // becomes ...in (?,?) ORDER by label DESC, count DESC, with the two values bound at
        // positions 1 and 2.
        StringUtil.appendPlaceholders(stringBuilder, size);
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                stringBuilder.append(") ORDER by label DESC, count DESC").toString(), size + 0);
        int i = 1;
        // Bind positions start at 1 and advance once per entry, so the number bound equals size. A
        // null entry binds NULL, which matches no row inside IN.
        for (String str : (List<String>) list) {
            if (str == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, str);
            }
            i++;
        }
        ((RoomDatabase) this.host).assertNotMainThread();
        // Room throws on the main thread unless the database allows it. The cursor is read
        // directly, without being copied.
        final Cursor cursor = DBUtil.query((RoomDatabase) this.host, query, false, null);
        try {
            // Each column index is resolved by name once, before the loop; a missing column
            // throws.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int stopIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "stop_id");
            int stopNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "stop_name");
            int stopTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "stop_type");
            int stopDescColumn = CursorUtil.getColumnIndexOrThrow(cursor, "stop_desc");
            int countColumn = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            int stopLatColumn = CursorUtil.getColumnIndexOrThrow(cursor, "stop_lat");
            int stopLonColumn = CursorUtil.getColumnIndexOrThrow(cursor, "stop_lon");
            int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                PastSearchTripPlanner planner = new PastSearchTripPlanner();
                planner.setId(cursor.getInt(idColumn));
                planner.setStop_id(cursor.getInt(stopIdColumn));
                planner.setStop_name(cursor.isNull(stopNameColumn) ? null : cursor.getString(stopNameColumn));
                planner.setStop_type(cursor.isNull(stopTypeColumn) ? null : cursor.getString(stopTypeColumn));
                planner.setStop_desc(cursor.isNull(stopDescColumn) ? null : cursor.getString(stopDescColumn));
                planner.setCount(cursor.getInt(countColumn));
                // Latitude and longitude are nullable: a NULL column leaves the field null instead
                // of 0.0.
                planner.setStop_lat(cursor.isNull(stopLatColumn) ? null : cursor.getDouble(stopLatColumn));
                planner.setStop_lon(cursor.isNull(stopLonColumn) ? null : cursor.getDouble(stopLonColumn));
                planner.setLabel(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
                arrayList.add(planner);
            }
            return arrayList;
        } finally {
            // This runs even if mapping throws, releasing the pooled query after the cursor is
            // closed.
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts one row through the adapter in handler inside a transaction; the adapter's OR
     * REPLACE overwrites a row whose key clashes.
     */
    public final void insert(PastSearchTripPlanner pastSearchTripPlanner) {
        ((RoomDatabase) this.host).assertNotMainThread();
        ((RoomDatabase) this.host).beginTransaction();
        try {
            ((EntityInsertionAdapter<PastSearchTripPlanner>) this.handler).insert(pastSearchTripPlanner);
            ((RoomDatabase) this.host).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.host).endTransaction();
        }
    }

    /**
     * Sets count on rows matching both stopType and stopName through statement type 0, binding
     * count first as the SQL expects. A null stopType or stopName binds NULL and updates nothing,
     * since the comparisons never hold for NULL.
     */
    public final void updateCount(int count, String stopType, String stopName) {
        ((RoomDatabase) this.host).assertNotMainThread();
        Object statement = this.state;
        SupportSQLiteStatement transactionHandle = ((SharedSQLiteStatement) statement).acquire();
        transactionHandle.bindLong(1, count);
        if (stopType == null) {
            transactionHandle.bindNull(2);
        } else {
            transactionHandle.bindString(2, stopType);
        }
        if (stopName == null) {
            transactionHandle.bindNull(3);
        } else {
            transactionHandle.bindString(3, stopName);
        }
        ((RoomDatabase) this.host).beginTransaction();
        // The statement is released in the finally block, even if the update throws.
        try {
            transactionHandle.executeUpdateDelete();
            ((RoomDatabase) this.host).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.host).endTransaction();
            ((SharedSQLiteStatement) statement).release(transactionHandle);
        }
    }

    /**
     * Statement type 1 expects the new label first, so label is bound at position 1 even though it
     * is the last argument. stopType and stopName follow at 2 and 3; swapping these would update
     * the wrong rows or none.
     */
    public final void updateLabel(String stopType, String stopName, String label) {
        ((RoomDatabase) this.host).assertNotMainThread();
        Object statement = this.delegate;
        SupportSQLiteStatement transactionHandle = ((SharedSQLiteStatement) statement).acquire();
        if (label == null) {
            transactionHandle.bindNull(1);
        } else {
            transactionHandle.bindString(1, label);
        }
        if (stopType == null) {
            transactionHandle.bindNull(2);
        } else {
            transactionHandle.bindString(2, stopType);
        }
        if (stopName == null) {
            transactionHandle.bindNull(3);
        } else {
            transactionHandle.bindString(3, stopName);
        }
        ((RoomDatabase) this.host).beginTransaction();
        try {
            transactionHandle.executeUpdateDelete();
            ((RoomDatabase) this.host).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.host).endTransaction();
            ((SharedSQLiteStatement) statement).release(transactionHandle);
        }
    }

    public PastSearchTripPlannerDao(AppDatabase appDatabase) {
        this.host = appDatabase;
        this.handler = new EntityInsertionAdapter<PastSearchTripPlanner>(appDatabase) {
            @Override
            public String createQuery() {
                // nullif writes an id of 0 as NULL, so new objects go in without an explicit id.
                // The nine placeholders follow the column list, and bind below fills them in that
                // order.
                return "INSERT OR REPLACE INTO `PastSearchTripPlanner` (`id`,`stop_id`,`stop_name`,`stop_type`,`stop_desc`,`count`,`stop_lat`,`stop_lon`,`label`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PastSearchTripPlanner value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getStop_id());
                if (value.getStop_name() == null) stmt.bindNull(3); else stmt.bindString(3, value.getStop_name());
                if (value.getStop_type() == null) stmt.bindNull(4); else stmt.bindString(4, value.getStop_type());
                if (value.getStop_desc() == null) stmt.bindNull(5); else stmt.bindString(5, value.getStop_desc());
                stmt.bindLong(6, value.getCount());
                // A null coordinate binds NULL; otherwise the boxed value is unboxed and bound as
                // a double.
                if (value.getStop_lat() == null) stmt.bindNull(7); else stmt.bindDouble(7, value.getStop_lat());
                if (value.getStop_lon() == null) stmt.bindNull(8); else stmt.bindDouble(8, value.getStop_lon());
                if (value.getLabel() == null) stmt.bindNull(9); else stmt.bindString(9, value.getLabel());
            }
        };
        // The integer selects the SQL in createQuery: 0 the count update, 1 the label update, 2
        // the delete of every row.
        this.state = new PastSearchTripPlannerStatement(appDatabase, 0);
        this.delegate = new PastSearchTripPlannerStatement(appDatabase, 1);
        this.extra = new PastSearchTripPlannerStatement(appDatabase, 2);
    }
}
