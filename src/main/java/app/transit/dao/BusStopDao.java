/*
 * Reads and writes bus stop rows through Room, mapping each row to a BusStops object with the
 * columns stop_id, name, lat, lon, next_stop and cluster_id. The constructor builds a reusable
 * insert adapter and a reusable delete-all statement. Writes run inside a transaction, and reads
 * map cursor columns by name. Every method first asserts it is not on the main thread, so callers
 * must run them on a background thread.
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
import in.norlatix.transit.models.db.BusStops;

import java.util.ArrayList;

/**
 * Room DAO of the BusStops table: database is the RoomDatabase, insertAdapter the insertion
 * adapter and transactionPool the delete-all statement.
 */
public final class BusStopDao {
    public Object database;
    public Object insertAdapter;
    public Object transactionPool;

    /**
     * Both statements are created once here and reused by every later write, rather than being
     * built again for each call.
     */
    public BusStopDao(AppDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<BusStops>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that a row clashing with an existing row on a unique
                // constraint replaces that row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `BusStops` (`stop_id`,`name`,`lat`,`lon`,`next_stop`,`cluster_id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BusStops value) {
                // Placeholders 1 to 6 follow the column order of the query above; the two text
                // columns bind SQL NULL when the value is null, and the numeric columns are always
                // bound.
                stmt.bindLong(1, value.getStop_id());
                if (value.getStop_name() == null) stmt.bindNull(2); else stmt.bindString(2, value.getStop_name());
                stmt.bindDouble(3, value.getLat());
                stmt.bindDouble(4, value.getLon());
                if (value.getNext_stop() == null) stmt.bindNull(5); else stmt.bindString(5, value.getNext_stop());
                stmt.bindLong(6, value.getCluster_id());
            }
        };
        transactionPool = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BusStops";
            }
        };
    }

    /**
     * Deletes every BusStops row by running the shared DELETE statement inside its own
     * transaction.
     */
    public final void runInTransaction() {
        ((RoomDatabase) database).assertNotMainThread();
        // The shared statement is released in the finally block, so it returns to the pool even if
        // execute throws.
        SupportSQLiteStatement _stmt = ((SharedSQLiteStatement) transactionPool).acquire();
        ((RoomDatabase) database).beginTransaction();
        try {
            // setTransactionSuccessful is reached only if execute succeeds; otherwise
            // endTransaction rolls the delete back.
            _stmt.execute();
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
            ((SharedSQLiteStatement) transactionPool).release(_stmt);
        }
    }

    /**
     * Returns every row in the table as a new list, which is empty when the table has no rows.
     */
    public final ArrayList<BusStops> getAllStops() {
        final String _sql = "SELECT * FROM BusStops";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        ((RoomDatabase) this.database).assertNotMainThread();
        // The query runs without cancellation support and is not wrapped in a transaction, which
        // the false argument to DBUtil.query selects.
        final Cursor _cursor = DBUtil.query((RoomDatabase) this.database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, and a missing column
            // throws instead of reading the wrong index.
            final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
            final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_stop");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cluster_id");
            // The list is presized to the cursor's row count, so it needs no resizing while rows
            // are added.
            final ArrayList<BusStops> _result = new ArrayList<BusStops>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BusStops _item;
                _item = new BusStops();
                _item.setStop_id(_cursor.getInt(_cursorIndexOfStopId));
                // SQL NULL in the name and next_stop columns becomes a Java null in the object.
                if (_cursor.isNull(_cursorIndexOfStopName)) {
                    _item.setStop_name(null);
                } else {
                    _item.setStop_name(_cursor.getString(_cursorIndexOfStopName));
                }
                _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
                _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
                if (_cursor.isNull(_cursorIndexOfRouteId)) {
                    _item.setNext_stop(null);
                } else {
                    _item.setNext_stop(_cursor.getString(_cursorIndexOfRouteId));
                }
                _item.setCluster_id(_cursor.getInt(_cursorIndexOfCount));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query is released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds an IN list with one placeholder per id, so [3, 7] gives "IN (?,?)" with 3 bound at
     * index 1 and 7 at index 2.
     */
    public final ArrayList<BusStops> getStopsByIds(ArrayList<Integer> ids) {
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM BusStops where stop_id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders appended above.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            if (_item == null) {
                // A null id is bound as SQL NULL, which by SQL rules matches no row in an IN test.
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        ((RoomDatabase) this.database).assertNotMainThread();
        // Binding is finished before the query runs; ids that are not found simply produce no row,
        // so the result can be shorter than the input.
        final Cursor _cursor = DBUtil.query((RoomDatabase) this.database, _statement, false, null);
        try {
            final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
            final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_stop");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cluster_id");
            final ArrayList<BusStops> _result = new ArrayList<BusStops>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BusStops _item_1;
                _item_1 = new BusStops();
                _item_1.setStop_id(_cursor.getInt(_cursorIndexOfStopId));
                if (_cursor.isNull(_cursorIndexOfStopName)) {
                    _item_1.setStop_name(null);
                } else {
                    _item_1.setStop_name(_cursor.getString(_cursorIndexOfStopName));
                }
                _item_1.setLat(_cursor.getDouble(_cursorIndexOfLat));
                _item_1.setLon(_cursor.getDouble(_cursorIndexOfLon));
                if (_cursor.isNull(_cursorIndexOfRouteId)) {
                    _item_1.setNext_stop(null);
                } else {
                    _item_1.setNext_stop(_cursor.getString(_cursorIndexOfRouteId));
                }
                _item_1.setCluster_id(_cursor.getInt(_cursorIndexOfCount));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * All the given stops are written in one transaction, so either every row is committed or, if
     * any insert throws, none are.
     */
    public final void insertStops(ArrayList<BusStops> newStops) {
        ((RoomDatabase) database).assertNotMainThread();
        ((RoomDatabase) database).beginTransaction();
        try {
            ((EntityInsertionAdapter<BusStops>) insertAdapter).insert(newStops);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }
}
