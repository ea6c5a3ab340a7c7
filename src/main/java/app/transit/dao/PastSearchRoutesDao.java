/*
 * Reads, inserts, recounts and clears saved route searches through Room. The constructor builds
 * one insertion adapter and two shared statements over the given database. Each method takes the
 * database from host and first checks that it is off the main thread. The three writes each run
 * inside a transaction, borrowing and returning a shared statement where they use one. The select
 * fills a pooled query and maps each cursor row into a PastSearchRoutes object, most-counted
 * first.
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
import in.norlatix.transit.models.db.PastSearchRoutes;

import java.util.ArrayList;

/**
 * Room DAO of the PastSearchRoutes table: host is the RoomDatabase, handler the insertion adapter,
 * state the count update and delegate the delete-all statement.
 */
public final class PastSearchRoutesDao {
    public final Object host;
    public final Object handler;
    public Object state;
    public final Object delegate;

    public PastSearchRoutesDao(AppDatabase appDatabase) {
        this.host = appDatabase;
        this.handler = new EntityInsertionAdapter<PastSearchRoutes>(appDatabase) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an object whose id is still 0 is written
                // without an explicit id. OR REPLACE makes a row that clashes with an existing key
                // overwrite it instead of failing.
                return "INSERT OR REPLACE INTO `PastSearchRoutes` (`id`,`route`,`terminal`,`type`,`count`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PastSearchRoutes value) {
                // Positions 1 to 5 follow the column list in the INSERT. String fields bind NULL
                // when unset, while id and count are always bound as numbers.
                stmt.bindLong(1, value.getId());
                if (value.getRoute() == null) stmt.bindNull(2); else stmt.bindString(2, value.getRoute());
                if (value.getTerminal() == null) stmt.bindNull(3); else stmt.bindString(3, value.getTerminal());
                if (value.getType() == null) stmt.bindNull(4); else stmt.bindString(4, value.getType());
                stmt.bindLong(5, value.getCount());
            }
        };
        // state is borrowed by updateCount and delegate by deleteAll; each is a separate
        // PastSearchRoutesStatement instance.
        this.state = new PastSearchRoutesStatement(appDatabase, 0);
        this.delegate = new PastSearchRoutesStatement(appDatabase, 1);
    }

    public final void deleteAll() {
        Object database = this.host;
        ((RoomDatabase) database).assertNotMainThread();
        Object statement = this.delegate;
        // acquire hands out the shared compiled statement, and the release in the finally block
        // returns it, so each acquire is paired with a release.
        SupportSQLiteStatement transactionHandle = ((SharedSQLiteStatement) statement).acquire();
        ((RoomDatabase) database).beginTransaction();
        // The finally block ends the transaction and releases the statement whether or not the
        // update throws; the transaction is marked successful only when it completes.
        try {
            transactionHandle.executeUpdateDelete();
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
            ((SharedSQLiteStatement) statement).release(transactionHandle);
        }
    }

    public final ArrayList getRoutesByType(String type) {
        // The 1 is the number of bind arguments. A null type binds NULL, and type == NULL is never
        // true in SQLite, so a null type yields an empty list.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
            "SELECT * FROM PastSearchRoutes where type == ? ORDER by count DESC", 1);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        final RoomDatabase database = (RoomDatabase) this.host;
        database.assertNotMainThread();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Columns are looked up by name, so a table lacking any of them throws before any row
            // is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int routeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "route");
            int terminalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "terminal");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int countColumn = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            // The list is presized to the row count; a query with no matches returns an empty
            // list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                PastSearchRoutes routes = new PastSearchRoutes();
                routes.setId(cursor.getInt(idColumn));
                routes.setRoute(cursor.isNull(routeColumn) ? null : cursor.getString(routeColumn));
                routes.setTerminal(cursor.isNull(terminalColumn) ? null : cursor.getString(terminalColumn));
                routes.setType(cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn));
                routes.setCount(cursor.getInt(countColumn));
                arrayList.add(routes);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even when mapping a row throws.
            cursor.close();
            query.release();
        }
    }

    public final void insert(PastSearchRoutes pastSearchRoutes) {
        Object database = this.host;
        RoomDatabase db = (RoomDatabase) database;
        db.assertNotMainThread();
        db.beginTransaction();
        // If insert throws, the transaction is not marked successful but still ends.
        try {
            ((EntityInsertionAdapter<PastSearchRoutes>) this.handler).insert(pastSearchRoutes);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final void updateCount(int count, String str, String str2) {
        Object database = this.host;
        ((RoomDatabase) database).assertNotMainThread();
        Object statement = this.state;
        SupportSQLiteStatement transactionHandle = ((SharedSQLiteStatement) statement).acquire();
        // Arguments are bound by position: count at 1, str at 2 and str2 at 3. A null string binds
        // NULL.
        transactionHandle.bindLong(1, count);
        if (str == null) {
            transactionHandle.bindNull(2);
        } else {
            transactionHandle.bindString(2, str);
        }
        if (str2 == null) {
            transactionHandle.bindNull(3);
        } else {
            transactionHandle.bindString(3, str2);
        }
        ((RoomDatabase) database).beginTransaction();
        try {
            transactionHandle.executeUpdateDelete();
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
            ((SharedSQLiteStatement) statement).release(transactionHandle);
        }
    }
}
