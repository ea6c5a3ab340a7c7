package app.transit.dao;

import android.database.Cursor;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerViewModel;
import androidx.fragment.app.FragmentState;
import androidx.fragment.app.FragmentStateManager;

import com.google.android.gms.internal.firebase_auth_api.zzach;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import app.schedule.DbUtil;

import cursors.CursorUtils;

import statement.TransactionHandle;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.Stops;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import shared.ConnectionPool;

import persistence.DatabaseWrapper;
import persistence.EntityInsertion;
import persistence.QueryStatement;

import adapters.DeleteAdapter;
import adapters.InsertAdapter;
import adapters.UpdateAdapter;

import handlers.ResultHandler;

import tokens.TokenSource;

/**
 * Fields are untyped, and their meaning depends on the constructor: a fragment store (no-arg), a
 * token/result holder with an executor, a reCAPTCHA continuation, or a Stops DAO over AppDatabase.
 * Each method casts the fields to the types of one role, so calling it on an instance built for
 * another role fails with ClassCastException.
 */
public final class TransitStore implements Continuation {

    public final Object first;
    public final Object second;
    public final Object third;
    public Object fourth;

    public TransitStore() {
        this.first = new ArrayList();
        this.second = new HashMap();
        this.third = new HashMap();
    }

    /**
     * A duplicate add throws IllegalStateException, so the list holds each fragment at most once,
     * in add order. The add is synchronized on the list, the same lock getAddedFragments copies
     * under.
     */
    public final void addFragment(Fragment fragment) {
        if (((ArrayList) this.first).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (((ArrayList) this.first)) {
            ((ArrayList) this.first).add(fragment);
        }
        // fragment.m is set only after the add succeeds; a duplicate throws before anything
        // changes.
        fragment.m = true;
    }

    /**
     * Drops every key whose value is null, the entries left behind by makeInactive. removeAll with
     * a singleton removes all matches, not just the first.
     */
    public final void clearInactiveFragments() {
        ((HashMap) this.second).values().removeAll(Collections.singleton(null));
    }

    /**
     * setTransactionSuccessful runs only if execute returns normally. endTransaction and the
     * handle release run either way, so the handle always goes back to the pool.
     */
    public final void runInTransaction() {
        Object obj = this.first;
        ((DatabaseWrapper) obj).beginTransaction();
        TransactionHandle handle = ((ConnectionPool) this.fourth).acquire();
        ((DatabaseWrapper) obj).beginTransactionNonExclusive();
        try {
            handle.execute();
            ((DatabaseWrapper) obj).setTransactionSuccessful();
        } finally {
            ((DatabaseWrapper) obj).endTransaction();
            ((ConnectionPool) this.fourth).release(handle);
        }
    }

    /**
     * Returns null both for a key never made active and for one made inactive, whose entry holds
     * null.
     */
    public final Fragment getFragmentByWho(String who) {
        FragmentStateManager stateManager = (FragmentStateManager) ((HashMap) this.second).get(who);
        if (stateManager != null) {
            return stateManager.c;
        }
        return null;
    }

    /**
     * Null entries are skipped. Entries are visited in HashMap iteration order, so if the same key
     * occurs in two subtrees, which match is returned is not defined.
     */
    public final Fragment findActiveFragment(String who) {
        for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.second).values()) {
            if (fragmentStateManager != null) {
                Fragment findFragment = fragmentStateManager.c;
                // Not this fragment: search its child fragments instead.
                if (!who.equals(findFragment.e)) {
                    findFragment = findFragment.y.c.findActiveFragment(who);
                }
                if (findFragment != null) {
                    return findFragment;
                }
            }
        }
        return null;
    }

    /**
     * Holds only the non-null managers, in HashMap iteration order rather than activation order.
     */
    public final ArrayList getActiveStates() {
        ArrayList arrayList = new ArrayList();
        for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.second).values()) {
            if (fragmentStateManager != null) {
                arrayList.add(fragmentStateManager);
            }
        }
        return arrayList;
    }

    /**
     * Unlike getActiveStates, this keeps a null slot for every inactive entry. Its size is the
     * number of keys made active and not yet cleared.
     */
    public final ArrayList getFragmentStates() {
        ArrayList arrayList = new ArrayList();
        for (FragmentStateManager fragmentStateManager : (Collection<FragmentStateManager>) ((HashMap) this.second).values()) {
            arrayList.add(fragmentStateManager != null ? fragmentStateManager.c : null);
        }
        return arrayList;
    }

    /**
     * Column indexes are looked up by name once before the loop, so column order in Stops does not
     * matter. The "name" column feeds setStop_name, so renaming either side must keep that
     * pairing. An empty table gives an empty list.
     */
    public final ArrayList getAllStops() {
        QueryStatement query = QueryStatement.acquire(0, "SELECT * FROM Stops");
        Object obj = this.first;
        ((DatabaseWrapper) obj).beginTransaction();
        Cursor cursor = DbUtil.query((DatabaseWrapper) obj, query);
        try {
            int columnIndexOrThrow = CursorUtils.getColumnIndex(cursor, "id");
            int columnIndexOrThrow2 = CursorUtils.getColumnIndex(cursor, "stop_id");
            int columnIndexOrThrow3 = CursorUtils.getColumnIndex(cursor, "name");
            int columnIndexOrThrow4 = CursorUtils.getColumnIndex(cursor, "lat");
            int columnIndexOrThrow5 = CursorUtils.getColumnIndex(cursor, "lon");
            int columnIndexOrThrow6 = CursorUtils.getColumnIndex(cursor, "stop_type");
            int columnIndexOrThrow7 = CursorUtils.getColumnIndex(cursor, "stop_desc");
            int columnIndexOrThrow8 = CursorUtils.getColumnIndex(cursor, "cluster_id");
            // Presized to the row count so the list does not grow while copying.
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
            // Both run even if a getter throws; the cursor is closed before the statement is
            // released.
            cursor.close();
            query.release();
        }
    }

    /**
     * When empty, this returns the shared immutable empty list, so callers must not modify the
     * result. Otherwise it is a snapshot copied under the list lock, safe to iterate while
     * fragments are added.
     */
    public final List getAddedFragments() {
        if (((ArrayList) this.first).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (((ArrayList) this.first)) {
            return new ArrayList((ArrayList) this.first);
        }
    }

    /**
     * A null type binds SQL NULL, and "stop_type = NULL" is never true in SQL. So null yields an
     * empty list, not the stops without a type.
     */
    public final ArrayList getStopsByType(String str) {
        QueryStatement query = QueryStatement.acquire(1, "SELECT * FROM Stops where stop_type = ?");
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        Object obj = this.first;
        ((DatabaseWrapper) obj).beginTransaction();
        Cursor cursor = DbUtil.query((DatabaseWrapper) obj, query);
        try {
            int columnIndexOrThrow = CursorUtils.getColumnIndex(cursor, "id");
            int columnIndexOrThrow2 = CursorUtils.getColumnIndex(cursor, "stop_id");
            int columnIndexOrThrow3 = CursorUtils.getColumnIndex(cursor, "name");
            int columnIndexOrThrow4 = CursorUtils.getColumnIndex(cursor, "lat");
            int columnIndexOrThrow5 = CursorUtils.getColumnIndex(cursor, "lon");
            int columnIndexOrThrow6 = CursorUtils.getColumnIndex(cursor, "stop_type");
            int columnIndexOrThrow7 = CursorUtils.getColumnIndex(cursor, "stop_desc");
            int columnIndexOrThrow8 = CursorUtils.getColumnIndex(cursor, "cluster_id");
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
     * setTransactionSuccessful is reached only if insertAll returns. A failure partway ends the
     * transaction without marking it successful.
     */
    public final void insertStops(ArrayList arrayList) {
        Object obj = this.first;
        ((DatabaseWrapper) obj).beginTransaction();
        ((DatabaseWrapper) obj).beginTransactionNonExclusive();
        try {
            ((EntityInsertion) this.second).insertAll(arrayList);
            ((DatabaseWrapper) obj).setTransactionSuccessful();
        } finally {
            ((DatabaseWrapper) obj).endTransaction();
        }
    }

    /**
     * A key that already maps to a non-null manager is left alone, and the view model is not
     * called again. A key mapped to null (inactive) is replaced.
     */
    public final void makeActive(FragmentStateManager fragmentStateManager) {
        Fragment fragment = fragmentStateManager.c;
        String str = fragment.e;
        if (((HashMap) this.second).get(str) != null) {
            return;
        }
        ((HashMap) this.second).put(fragment.e, fragmentStateManager);
        // The view-model call happens while fragment.Q is set, and then the flag is cleared, so a
        // later activation does not repeat it.
        if (fragment.Q) {
            if (fragment.N) {
                ((FragmentManagerViewModel) this.fourth).c(fragment);
            } else {
                ((FragmentManagerViewModel) this.fourth).f(fragment);
            }
            fragment.Q = false;
        }
        if (FragmentManager.isLoggable(2)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    /**
     * The key stays in the map with a null value instead of being removed, and
     * clearInactiveFragments drops it later. The log line is written only if the fragment had been
     * active.
     */
    public final void makeInactive(FragmentStateManager fragmentStateManager) {
        Fragment fragment = fragmentStateManager.c;
        if (fragment.N) {
            ((FragmentManagerViewModel) this.fourth).f(fragment);
        }
        if (((HashMap) this.second).put(fragment.e, null) == null) {
            return;
        }
        if (FragmentManager.isLoggable(2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * A null state removes the entry instead of storing null. Either way the previous state for
     * who is returned, or null if there was none.
     */
    public final FragmentState setSavedState(String who, FragmentState fragmentState) {
        return (FragmentState) (fragmentState != null ? ((HashMap) this.third).put(who, fragmentState) : ((HashMap) this.third).remove(who));
    }

    /**
     * Uses the fields from the RecaptchaAction constructor. A successful task passes its result
     * through. Only failures for which zzach.zzc returns true take the fallback; other failures
     * are logged and returned as failed tasks.
     */
    @Override
    public final Object then(Task task) {
        RecaptchaAction recaptchaAction = (RecaptchaAction) this.first;
        FirebaseAuth firebaseAuth = (FirebaseAuth) this.second;
        String str = (String) this.third;
        Continuation continuation = (Continuation) this.fourth;
        if (task.isSuccessful()) {
            return Tasks.forResult(task.getResult());
        }
        Exception exception = task.getException();
        com.bumptech.glide.d_2.m(exception);
        if (!zzach.zzc(exception)) {
            Log.e("RecaptchaCallWrapper", "Initial task failed for action " + recaptchaAction + "with exception - " + exception.getMessage());
            return Tasks.forException(exception);
        }
        if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
            Log.i("RecaptchaCallWrapper", "Falling back to recaptcha enterprise flow for action ".concat(String.valueOf(recaptchaAction)));
        }
        // Lazily create the reCAPTCHA config holder on the auth instance.
        if (firebaseAuth.g() == null) {
            RouteDetailsRepository repository = new RouteDetailsRepository(firebaseAuth.a, firebaseAuth);
            synchronized (firebaseAuth) {
                firebaseAuth.j = repository;
            }
        }
        RouteDetailsRepository repository = firebaseAuth.g();
        // Boolean.FALSE lets a cached config task be reused.
        Task task2 = repository.getRecaptchaTask(str, Boolean.FALSE, recaptchaAction);
        // continuation runs on the token task first. TicketingRoutesRepository then handles a
        // failure of that chain by forcing one config refresh.
        return task2.continueWithTask(continuation).continueWithTask(new TicketingRoutesRepository(str, repository, recaptchaAction, continuation));
    }

    public TransitStore(TokenSource tokenSource, ResultHandler resultHandler, ScheduledExecutorService scheduledExecutorService) {
        // fourth starts as an empty concurrent set, so several threads may add to it.
        this.fourth = Collections.newSetFromMap(new ConcurrentHashMap());
        this.first = tokenSource;
        this.second = resultHandler;
        this.third = scheduledExecutorService;
    }

    public TransitStore(RecaptchaAction recaptchaAction, FirebaseAuth firebaseAuth, String str, ResultHandler resultHandler) {
        this.first = recaptchaAction;
        this.second = firebaseAuth;
        this.third = str;
        this.fourth = resultHandler;
    }

    /**
     * DAO role: first is the database, and second is the insert adapter that insertStops casts to
     * EntityInsertion.
     */
    public TransitStore(AppDatabase appDatabase) {
        this.first = appDatabase;
        this.second = new InsertAdapter(this, appDatabase, 14);
        this.third = new DeleteAdapter(this, appDatabase, 6);
        this.fourth = new UpdateAdapter(this, appDatabase, 5);
    }
}
