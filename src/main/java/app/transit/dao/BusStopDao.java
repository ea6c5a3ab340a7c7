package app.transit.dao;

import android.database.Cursor;

import androidx.activity.result.c_2;

import com.google.android.gms.internal.ads.d_2;

import common.Entry;
import common.Pool;
import common.Strings;

import cursor.CursorUtils;

import database.DatabaseWrapper;
import database.InsertionAdapter;
import database.QueryStatement;

import factory.ObjectFactory;

import guard.SyncLock;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.BusStops;

import inject.ValueProvider;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import pool.ConnectionPool;

import report.OsInfo;

import app.schedule.DbUtil;

import statement.TransactionHandle;

import store.EventStorage;

import support.DeleteAdapter;
import support.InsertAdapter;
import support.UpdateAdapter;

import view.ViewClickListener;

import work.TaskInitializer;
import work.TaskScheduler;

/**
 * The four Object fields hold different types depending on the constructor; each method casts them
 * to what its own constructor stored, so a method used on an instance from another constructor
 * throws ClassCastException.
 */
public final class BusStopDao implements ObjectFactory {
    public Object database;
    public Object insertAdapter;
    public Object deleteAdapter;
    public Object transactionPool;

    // Kind 3 leaves every field unset.
    public BusStopDao(int kind) {
        if (kind != 3) {
            this.database = new Pool(256, 0);
            this.insertAdapter = new Pool(256, 0);
            this.deleteAdapter = new Pool(256, 0);
            this.transactionPool = new Entry[32];
        }
    }

    /**
     * Any missing property makes build throw IllegalStateException instead of returning an OsInfo
     * with null parts.
     */
    public final OsInfo build() {
        String str = "";
        if (((Integer) this.database) == null) {
            str = " platform";
        }
        if (((String) this.insertAdapter) == null) {
            str = str.concat(" version");
        }
        if (((String) this.deleteAdapter) == null) {
            str = d_2.u(str, " buildVersion");
        }
        if (((Boolean) this.transactionPool) == null) {
            str = d_2.u(str, " jailbroken");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new OsInfo((Integer) this.database, (String) this.insertAdapter, (String) this.deleteAdapter, (Boolean) this.transactionPool);
    }

    public BusStopDao(AppDatabase database) {
        this.database = database;
        insertAdapter = new InsertAdapter(this, database, 8);
        deleteAdapter = new DeleteAdapter(this, database, 2);
        transactionPool = new UpdateAdapter(this, database, 1);
    }

    /**
     * Only instances built here can serve get(), which treats every field as a ValueProvider.
     */
    public BusStopDao(ValueProvider executorProvider, ValueProvider storageProvider, ViewClickListener schedulerProvider, ValueProvider lockProvider) {
        this.database = executorProvider;
        insertAdapter = storageProvider;
        this.deleteAdapter = schedulerProvider;
        this.transactionPool = lockProvider;
    }

    public final void runInTransaction() {
        ((DatabaseWrapper) database).checkAccess();
        // The statement is acquired before the transaction opens and released in finally after
        // endTransaction, so it returns to the pool even when execute throws.
        TransactionHandle _stmt = ((ConnectionPool) transactionPool).acquire();
        ((DatabaseWrapper) database).beginTransaction();
        try {
            _stmt.execute();
            ((DatabaseWrapper) database).setTransactionSuccessful();
        } finally {
            ((DatabaseWrapper) database).endTransaction();
            ((ConnectionPool) transactionPool).release(_stmt);
        }
    }

    public final ArrayList<BusStops> getAllStops() {
        final String _sql = "SELECT * FROM BusStops";
        final QueryStatement _statement = QueryStatement.acquire(0, _sql);
        ((DatabaseWrapper) this.database).checkAccess();
        final Cursor _cursor = DbUtil.query((DatabaseWrapper) this.database, _statement);
        try {
            // Column indexes are looked up once by name, so the loop does not depend on column
            // order.
            final int _cursorIndexOfStopId = CursorUtils.columnIndexOf(_cursor, "stop_id");
            final int _cursorIndexOfStopName = CursorUtils.columnIndexOf(_cursor, "name");
            final int _cursorIndexOfLat = CursorUtils.columnIndexOf(_cursor, "lat");
            final int _cursorIndexOfLon = CursorUtils.columnIndexOf(_cursor, "lon");
            final int _cursorIndexOfRouteId = CursorUtils.columnIndexOf(_cursor, "next_stop");
            final int _cursorIndexOfCount = CursorUtils.columnIndexOf(_cursor, "cluster_id");
            // Presized to the row count, so the list never grows while filling.
            final ArrayList<BusStops> _result = new ArrayList<BusStops>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BusStops _item;
                _item = new BusStops();
                _item.setStop_id(_cursor.getInt(_cursorIndexOfStopId));
                // Only name and next_stop are checked for SQL NULL; the int and double columns are
                // read directly.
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
            _cursor.close();
            _statement.release();
        }
    }

    public final ArrayList<BusStops> getStopsByIds(ArrayList<Integer> ids) {
        final StringBuilder _stringBuilder = Strings.newBuilder("SELECT * FROM BusStops where stop_id IN (");
        // A null list throws NullPointerException here, before any query runs.
        final int _inputSize = ids.size();
        c_2.a(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per id: for ids [5, null, 9] the count is 3, and indexes 1, 2 and 3
        // get 5, NULL and 9.
        final int _argCount = 0 + _inputSize;
        final QueryStatement _statement = QueryStatement.acquire(_argCount, _sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null id is bound as SQL NULL, which never matches a row under IN.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        ((DatabaseWrapper) this.database).checkAccess();
        final Cursor _cursor = DbUtil.query((DatabaseWrapper) this.database, _statement);
        try {
            final int _cursorIndexOfStopId = CursorUtils.columnIndexOf(_cursor, "stop_id");
            final int _cursorIndexOfStopName = CursorUtils.columnIndexOf(_cursor, "name");
            final int _cursorIndexOfLat = CursorUtils.columnIndexOf(_cursor, "lat");
            final int _cursorIndexOfLon = CursorUtils.columnIndexOf(_cursor, "lon");
            final int _cursorIndexOfRouteId = CursorUtils.columnIndexOf(_cursor, "next_stop");
            final int _cursorIndexOfCount = CursorUtils.columnIndexOf(_cursor, "cluster_id");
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
     * All stops go in one transaction; if insert throws, setTransactionSuccessful is skipped and
     * endTransaction still runs.
     */
    public final void insertStops(ArrayList<BusStops> newStops) {
        ((DatabaseWrapper) database).checkAccess();
        ((DatabaseWrapper) database).beginTransaction();
        try {
            ((InsertionAdapter) insertAdapter).insert(newStops);
            ((DatabaseWrapper) database).setTransactionSuccessful();
        } finally {
            ((DatabaseWrapper) database).endTransaction();
        }
    }

    @Override
    public final Object get() {
        // Providers are resolved in order executor, storage, scheduler, lock, and each result is
        // cast to the type TaskInitializer takes.
        Executor executor = (Executor) ((ValueProvider) database).get();
        EventStorage application = (EventStorage) ((ValueProvider) insertAdapter).get();
        TaskScheduler manager = (TaskScheduler) ((ValueProvider) deleteAdapter).get();
        SyncLock parser = (SyncLock) ((ValueProvider) transactionPool).get();
        return new TaskInitializer(executor, application, manager, parser);
    }
}
