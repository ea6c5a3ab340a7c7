package app.transit.dao;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.database.Cursor;

import androidx.datastore.preferences.protobuf.h2;
import androidx.datastore.preferences.protobuf.j2_2;
import androidx.lifecycle.z_2;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.DBConvertor;
import in.norlatix.transit.models.db.RouteDetails;

import java.util.ArrayList;
import java.util.Iterator;

import ranges.Value;

import storage.DatabaseWrapper;

import adapter.DeleteAdapter;
import adapter.UpdateAdapter;

public final class RouteDetailsDao implements filter.RangeRestrictor {
    public final Object db;
    public Object insertionAdapter;
    public Object deletionAdapter;
    public final Object updateAdapter;

    public RouteDetailsDao(AppDatabase appDatabase) {
        this.db = appDatabase;
        this.insertionAdapter = new adapter.InsertAdapter(this, appDatabase, 12);
        this.deletionAdapter = new DeleteAdapter(this, appDatabase, 4);
        this.updateAdapter = new UpdateAdapter(this, appDatabase, 3);
    }

    public final void insertRouteDetails(RouteDetails routeDetails) {
        DatabaseWrapper database = (DatabaseWrapper) this.db;
        database.checkAccess();
        database.beginTransaction();
        try {
            ((storage.EntityInsertion) this.insertionAdapter).insert(routeDetails);
            // Success is marked only after insert returns; an exception skips it and
            // endTransaction still runs.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void executeInTransaction() {
        DatabaseWrapper database = (DatabaseWrapper) this.db;
        database.checkAccess();
        pool.StatementPool statementPool = (pool.StatementPool) this.updateAdapter;
        sqlite.Statement statement = statementPool.acquire();
        database.beginTransaction();
        try {
            // If execute throws, setTransactionSuccessful is skipped, so the transaction ends
            // without being marked successful.
            statement.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release runs after endTransaction in the finally block, so the statement goes back
            // to the pool even when execute throws.
            statementPool.release(statement);
        }
    }

    public final RouteDetails findRouteDetails(String route) {
        storage.BoundQuery query = storage.BoundQuery.acquire(1, "SELECT * FROM RouteDetails where route == ?");
        // A null route is bound as SQL NULL, and "route == NULL" matches no row, so the result is
        // null.
        if (route == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, route);
        }
        DatabaseWrapper database = (DatabaseWrapper) this.db;
        database.checkAccess();
        Cursor cursor = app.schedule.DbUtil.query(database, query);
        try {
            int idColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "id");
            int routeIdColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "route_id");
            int shortNameColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "short_name");
            int longNameColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "long_name");
            int routeColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "route");
            int displayNameColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "display_name");
            int geometryColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "geometry");
            int directionColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "direction");
            int stopsColumn = cursorutil.CursorUtil.getColumnIndex(cursor, "stops");
            RouteDetails routeDetails = null;
            // Only the first matching row is read; with no match the method returns null.
            if (cursor.moveToFirst()) {
                RouteDetails details = new RouteDetails();
                details.setId(cursor.getInt(idColumn));
                details.setRoute_id(cursor.getInt(routeIdColumn));
                details.setShort_name(cursor.isNull(shortNameColumn) ? null : cursor.getString(shortNameColumn));
                details.setLong_name(cursor.isNull(longNameColumn) ? null : cursor.getString(longNameColumn));
                details.setRoute(cursor.isNull(routeColumn) ? null : cursor.getString(routeColumn));
                details.setDisplay_name(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
                details.setGeometry(cursor.isNull(geometryColumn) ? null : cursor.getString(geometryColumn));
                details.setDirection(cursor.getInt(directionColumn));
                details.setStops(DBConvertor.fromInteger(cursor.isNull(stopsColumn) ? null : cursor.getString(stopsColumn)));
                routeDetails = details;
            }
            return routeDetails;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when reading a
            // column throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final ranges.Range passThrough(ranges.Range range, Value value) {
        return range;
    }

    // Values whose cut falls outside the range are replaced by the empty bound.
    @Override
    public final ranges.Range restrict(ranges.Range range, ranges.BoundType boundType, Value value, scope.Context2 context, filter.RangeListener listener, z_2 changes) {
        ranges.Bound empty = ranges.Bound.EMPTY;
        if (!isInRange(new ranges.Cut(boundType, value))) {
            value = empty;
        }
        // Only the value may be replaced; the range and the remaining arguments reach the delegate
        // unchanged.
        return ((common.ResultHandler) this.db).restrict(range, boundType, value, context, listener, changes);
    }

    @Override
    public final ranges.Range process(ranges.Range oldRange, ranges.Range newRange, z_2 changes) {
        ranges.Range result;
        // An empty value yields a fresh empty range with this comparator, and the new range's
        // entries are not carried over.
        if (newRange.value.isEmpty()) {
            result = new ranges.Range(ranges.Bound.EMPTY, (ranges.CutComparator) this.insertionAdapter);
        } else {
            ranges.Bound empty = ranges.Bound.EMPTY;
            // The result starts from the new range with its value bound emptied; each entry whose
            // cut falls outside the start and end cuts is then replaced by the empty bound.
            ranges.Range filtered = new ranges.Range(newRange.value.withBound(empty), newRange.comparator, newRange.entries);
            Iterator it = newRange.iterator();
            while (it.hasNext()) {
                ranges.Cut cut = (ranges.Cut) it.next();
                if (!isInRange(cut)) {
                    filtered = filtered.withEntry(cut.boundType, empty);
                }
            }
            result = filtered;
        }
        ((common.ResultHandler) this.db).process(oldRange, result, changes);
        return result;
    }

    @Override
    public final ranges.CutComparator getComparator() {
        return (ranges.CutComparator) this.insertionAdapter;
    }

    @Override
    public final common.ResultHandler getDelegate() {
        return (common.ResultHandler) this.db;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    // True when the cut lies between the start and end cuts, both inclusive.
    public final boolean isInRange(ranges.Cut cut) {
        return ((ranges.CutComparator) this.insertionAdapter).compare((ranges.Cut) this.deletionAdapter, cut) <= 0 && ((ranges.CutComparator) this.insertionAdapter).compare(cut, (ranges.Cut) this.updateAdapter) <= 0;
    }

    /**
     * In this mode the fields hold range state: insertionAdapter is the comparator,
     * deletionAdapter the start cut, updateAdapter the end cut, and db the delegate that restrict
     * and process forward to.
     */
    public RouteDetailsDao(query.RangeBuilder rangeBuilder) {
        this.db = new common.ResultHandler(rangeBuilder.comparator, 13);
        this.insertionAdapter = rangeBuilder.comparator;
        ranges.Cut startCut;
        if (rangeBuilder.hasStart()) {
            if (!rangeBuilder.hasStart()) {
                throw new IllegalArgumentException("Cannot get index start name if start has not been set");
            }
            ranges.BoundType startType = rangeBuilder.startType;
            // An unset start type defaults to FIRST, and an unset end type below defaults to LAST.
            if (startType == null) {
                startType = ranges.BoundType.FIRST;
            }
            if (!rangeBuilder.hasStart()) {
                throw new IllegalArgumentException("Cannot get index start value if start has not been set");
            }
            startCut = rangeBuilder.comparator.makeCut(startType, rangeBuilder.startValue);
        } else {
            // With no start set, the start cut is LOWEST, so only the end cut can reject a value.
            startCut = ranges.Cut.LOWEST;
        }
        this.deletionAdapter = startCut;
        Value endValue = rangeBuilder.endValue;
        ranges.Cut endCut;
        if (endValue != null) {
            if (endValue == null) {
                throw new IllegalArgumentException("Cannot get index end name if start has not been set");
            }
            ranges.BoundType endType = rangeBuilder.endType;
            if (endType == null) {
                endType = ranges.BoundType.LAST;
            }
            if (endValue == null) {
                throw new IllegalArgumentException("Cannot get index end value if start has not been set");
            }
            endCut = rangeBuilder.comparator.makeCut(endType, endValue);
        } else {
            // With no end value, the end cut is the comparator's maximum cut, so a builder with
            // neither bound lets every cut through.
            endCut = rangeBuilder.comparator.maxCut();
        }
        this.updateAdapter = endCut;
    }

    public RouteDetailsDao(h2 owner, j2_2 source, executor.TaskExecutor taskExecutor) {
        this.db = owner;
        this.insertionAdapter = "";
        this.deletionAdapter = source;
        this.updateAdapter = taskExecutor;
    }

    public RouteDetailsDao() {
        this.db = new ArrayList<>();
        this.insertionAdapter = null;
        this.deletionAdapter = null;
        this.updateAdapter = new androidx.appcompat.widget.e_2(this, 7);
    }

    public final void registerAnimation(int[] states, ValueAnimator valueAnimator) {
        common.AnimatorTuple tuple = new common.AnimatorTuple(states, valueAnimator);
        // Every registered animator shares the single listener held in updateAdapter.
        valueAnimator.addListener((Animator.AnimatorListener) this.updateAdapter);
        ((ArrayList) this.db).add(tuple);
    }
}
