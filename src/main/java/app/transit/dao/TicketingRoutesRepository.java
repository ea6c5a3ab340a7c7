package app.transit.dao;

import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.internal.firebase_auth_api.zzach;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.TicketingRoutes;

import java.util.ArrayList;

import statement.TransactionHandle;

import shared.ConnectionPool;

import persistence.DatabaseWrapper;
import persistence.EntityInsertion;
import persistence.QueryStatement;

import adapters.DeleteAdapter;
import adapters.InsertAdapter;
import adapters.UpdateAdapter;

import cursors.CursorUtils;

import app.schedule.DbUtil;

/**
 * Fields are reused per constructor: empty collections, the TicketingRoutes DAO, or the
 * token-retry continuation.
 */
public final class TicketingRoutesRepository implements Continuation {

    public final Object database;
    public final Object sparseCache;
    public final Object tokenCache;
    public final Object roomHelper;

    public TicketingRoutesRepository() {
        this.database = new collection.RouteSet();
        this.sparseCache = new SparseArray();
        this.tokenCache = new collection.TokenMap();
        this.roomHelper = new collection.RouteSet();
    }

    public final void runInTransaction() {
        Object obj = this.database;
        ((DatabaseWrapper) obj).beginTransaction();
        TransactionHandle handle = ((ConnectionPool) this.roomHelper).acquire();
        ((DatabaseWrapper) obj).beginTransactionNonExclusive();
        try {
            handle.execute();
            ((DatabaseWrapper) obj).setTransactionSuccessful();
        } finally {
            ((DatabaseWrapper) obj).endTransaction();
            ((ConnectionPool) this.roomHelper).release(handle);
        }
    }

    /**
     * Matches agency as a substring: "DT" matches both "DTC" and "XDTY". % and _ in the argument
     * act as wildcards. A null argument makes the pattern NULL, so nothing matches.
     */
    public final ArrayList getRoutesByAgency(String str) {
        QueryStatement query = QueryStatement.acquire(1, "SELECT * FROM TicketingRoutes where agency like '%' || ? || '%'");
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        Object obj = this.database;
        ((DatabaseWrapper) obj).beginTransaction();
        Cursor cursor = DbUtil.query((DatabaseWrapper) obj, query);
        try {
            int columnIndexOrThrow = CursorUtils.getColumnIndex(cursor, "id");
            int columnIndexOrThrow2 = CursorUtils.getColumnIndex(cursor, "route_id");
            int columnIndexOrThrow3 = CursorUtils.getColumnIndex(cursor, "agency");
            int columnIndexOrThrow4 = CursorUtils.getColumnIndex(cursor, "long_name");
            int columnIndexOrThrow5 = CursorUtils.getColumnIndex(cursor, "short_name");
            int columnIndexOrThrow6 = CursorUtils.getColumnIndex(cursor, "starting_stop");
            int columnIndexOrThrow7 = CursorUtils.getColumnIndex(cursor, "terminal_stop");
            // Presized to the row count so the list does not grow while copying.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TicketingRoutes routes = new TicketingRoutes();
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
            cursor.close();
            query.release();
        }
    }

    /**
     * setTransactionSuccessful is reached only if insertAll returns; a failure ends the
     * transaction unmarked.
     */
    public final void insertRoutes(ArrayList arrayList) {
        Object obj = this.database;
        ((DatabaseWrapper) obj).beginTransaction();
        ((DatabaseWrapper) obj).beginTransactionNonExclusive();
        try {
            ((EntityInsertion) this.sparseCache).insertAll(arrayList);
            ((DatabaseWrapper) obj).setTransactionSuccessful();
        } finally {
            ((DatabaseWrapper) obj).endTransaction();
        }
    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            return task;
        }
        Exception exception = task.getException();
        com.bumptech.glide.d_2.m(exception);
        if (!zzach.zzb(exception)) {
            return task;
        }
        // The retry chains the caller's continuation, not this class. So a second rejection is not
        // retried again.
        if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
            Log.i("RecaptchaCallWrapper", "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant " + ((String) this.database));
        }
        // Rejected token: force a config refresh and retry with a new token.
        return ((RouteDetailsRepository) this.sparseCache).getRecaptchaTask((String) this.database, Boolean.TRUE, (RecaptchaAction) this.tokenCache).continueWithTask((Continuation) this.roomHelper);
    }

    public TicketingRoutesRepository(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.sparseCache = new InsertAdapter(this, appDatabase, 16);
        this.tokenCache = new DeleteAdapter(this, appDatabase, 9);
        this.roomHelper = new UpdateAdapter(this, appDatabase, 7);
    }

    /**
     * Argument order must match TransitStore.then: tenant string, RouteDetailsRepository,
     * RecaptchaAction, continuation.
     */
    public TicketingRoutesRepository(Object obj, Object obj2, Object obj3, Object obj4) {
        this.database = obj;
        this.sparseCache = obj2;
        this.tokenCache = obj3;
        this.roomHelper = obj4;
    }
}
