/*
 * Holds either an accessor for the MetroStops table or a forwarder to a GoogleMap, picked by which
 * constructor runs. In the database kind, target is the RoomDatabase, store is an
 * insert-or-replace adapter and slot is a shared DELETE statement. Reads build a RoomSQLiteQuery,
 * open a cursor and map it row by row into MetroStops. In the map kind, target is the GoogleMap
 * and each map method casts it and forwards one call. A method of the other kind fails with a
 * ClassCastException when it casts target, so callers must match methods to the constructor used.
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

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.DBConvertor;
import in.norlatix.transit.models.db.MetroStops;

import java.util.ArrayList;
import java.util.HashMap;

public final class MapDelegateWrapper {

    // Selects which of the combined behaviours this instance serves: 0 = metro stop DAO, 2 = map.
    public final int kind;
    /**
     * The RoomDatabase or GoogleMap that every method casts and calls; fixed by the constructor.
     */
    public final Object target;
    /**
     * Database kind: the MetroStops insertion adapter used by insertAll. Map kind: an empty
     * HashMap.
     */
    public final Object store;
    /**
     * Null in the database kind, an empty HashMap in the map kind.
     */
    public final Object pending;
    /**
     * The only non-final field: the database kind stores the DELETE statement here, and the map
     * kind leaves it null.
     */
    public Object slot;

    public MapDelegateWrapper(AppDatabase database) {
        kind = 0;
        target = database;
        store = new EntityInsertionAdapter<MetroStops>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing unique key replace the
                // old row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `MetroStops` (`stop_id`,`name`,`lat`,`lon`,`lines`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MetroStops value) {
                // Bind indexes are 1-based and follow the INSERT's column order: stop_id, name,
                // lat, lon, lines.
                stmt.bindLong(1, value.getStop_id());
                // A null name is bound as SQL NULL because bindString rejects null.
                if (value.getStop_name() == null) stmt.bindNull(2); else stmt.bindString(2, value.getStop_name());
                stmt.bindDouble(3, value.getLat());
                stmt.bindDouble(4, value.getLon());
                // The lines list is stored as one string; both read methods turn it back into a
                // list with DBConvertor.fromString.
                String lines = DBConvertor.fromArrayListToString(value.getLines());
                if (lines == null) stmt.bindNull(5); else stmt.bindString(5, lines);
            }
        };
        pending = null;
        // The one statement runInTransaction acquires; it empties the whole MetroStops table.
        slot = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM MetroStops";
            }
        };
    }

    /**
     * The map kind: every map call below goes to this GoogleMap.
     */
    public MapDelegateWrapper(GoogleMap map) {
        kind = 2;
        store = new HashMap<>();
        pending = new HashMap<>();
        this.target = map;
    }

    /**
     * Reads every MetroStops row into a new list in cursor order; an empty table gives an empty
     * list. assertNotMainThread makes a call from the main thread fail before the query runs.
     */
    public final ArrayList getAllStops() {
        final RoomSQLiteQuery sq = RoomSQLiteQuery.acquire("SELECT * FROM MetroStops", 0);
        ((RoomDatabase) target).assertNotMainThread();
        final RoomDatabase db = (RoomDatabase) target;
        final Cursor cur = DBUtil.query(db, sq, false, null);
        try {
            // Column positions are looked up by name once, so the mapping does not depend on the
            // table's column order; a missing column throws before any row is read.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cur, "stop_id");
            int j = CursorUtil.getColumnIndexOrThrow(cur, "name");
            int k = CursorUtil.getColumnIndexOrThrow(cur, "lat");
            int l = CursorUtil.getColumnIndexOrThrow(cur, "lon");
            int m = CursorUtil.getColumnIndexOrThrow(cur, "lines");
            // getCount only presizes the list.
            final ArrayList arrayList = new ArrayList(cur.getCount());
            while (true) {
                boolean moveToNext = cur.moveToNext();
                // The only normal exit: it returns once the cursor moves past the last row, and
                // the finally block still runs.
                if (!moveToNext) return arrayList;
                MetroStops metroStops = new MetroStops();
                metroStops.setStop_id(cur.getInt(columnIndex));
                metroStops.setStop_name((cur.isNull(j) ? null : cur.getString(j)));
                metroStops.setLat(cur.getDouble(k));
                metroStops.setLon(cur.getDouble(l));
                // A NULL lines column is handed to fromString as null, mirroring how bind stores a
                // null converted string.
                metroStops.setLines(DBConvertor.fromString((cur.isNull(m) ? null : cur.getString(m))));
                arrayList.add(metroStops);
            }
        } finally {
            // Runs on every path, including when reading a row throws: the cursor is closed first,
            // then the query is released.
            cur.close();
            sq.release();
        }
    }

    /**
     * Inserts or replaces all stops in one transaction, so if insert throws partway, the rows
     * already written in this batch are rolled back.
     */
    public final void insertAll(ArrayList arrayList) {
        ((RoomDatabase) target).assertNotMainThread();
        ((RoomDatabase) target).beginTransaction();
        // setTransactionSuccessful runs only if insert returns normally; endTransaction runs on
        // every path.
        try {
            ((EntityInsertionAdapter<MetroStops>) store).insert(arrayList);
            ((RoomDatabase) target).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) target).endTransaction();
        }
    }

    /**
     * Runs the shared DELETE statement from slot inside a transaction, removing every MetroStops
     * row.
     */
    public final void runInTransaction() {
        ((RoomDatabase) target).assertNotMainThread();
        // The handle is taken from slot before the transaction and released in the finally block,
        // even when executeUpdateDelete throws.
        final SupportSQLiteStatement transactionHandle = ((SharedSQLiteStatement) slot).acquire();
        ((RoomDatabase) target).beginTransaction();
        try {
            // The returned count of deleted rows is discarded.
            transactionHandle.executeUpdateDelete();
            ((RoomDatabase) target).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) target).endTransaction();
            ((SharedSQLiteStatement) slot).release(transactionHandle);
        }
    }

    /**
     * Returns the stops whose stop_id is in the list, in cursor order rather than input order. An
     * id with no row is skipped, and a repeated id still gives one row. An empty list produces IN
     * (), which SQLite accepts and which matches nothing.
     */
    public final ArrayList getStopsByIds(ArrayList arrayList) {
        // One ? placeholder is written per element and bound in order. For [3, null, 7] three
        // placeholders are written: index 1 binds 3, index 2 binds NULL, and index 3 binds 7.
        StringBuilder sb = new StringBuilder("SELECT * FROM MetroStops where stop_id IN (");
        int size = arrayList.size();
        StringUtil.appendPlaceholders(sb, size);
        sb.append(")");
        String string = sb.toString();
        // The argument count given to acquire must equal the number of placeholders, so both use
        // size.
        final RoomSQLiteQuery sq = RoomSQLiteQuery.acquire(string, size);
        int i = 1;
        for (Integer num : (ArrayList<Integer>) arrayList) {
            if (num == null) {
                // NULL inside IN never equals any stop_id, so a null entry matches no row.
                sq.bindNull(i);
            } else {
                sq.bindLong(i, num.intValue());
            }
            i++;
        }
        ((RoomDatabase) target).assertNotMainThread();
        final RoomDatabase db = (RoomDatabase) target;
        final Cursor cur = DBUtil.query(db, sq, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cur, "stop_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cur, "name");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cur, "lat");
            int lonIndex = CursorUtil.getColumnIndexOrThrow(cur, "lon");
            int linesIndex = CursorUtil.getColumnIndexOrThrow(cur, "lines");
            final ArrayList stops = new ArrayList(cur.getCount());
            while (cur.moveToNext()) {
                MetroStops metroStops = new MetroStops();
                metroStops.setStop_id(cur.getInt(columnIndex));
                metroStops.setStop_name((cur.isNull(nameIndex) ? null : cur.getString(nameIndex)));
                metroStops.setLat(cur.getDouble(latIndex));
                metroStops.setLon(cur.getDouble(lonIndex));
                metroStops.setLines(DBConvertor.fromString((cur.isNull(linesIndex) ? null : cur.getString(linesIndex))));
                stops.add(metroStops);
            }
            return stops;
        } finally {
            cur.close();
            // release returns sq to RoomSQLiteQuery's shared pool, so sq must not be used after
            // this.
            sq.release();
        }
    }

    /**
     * Adds a polyline built from the options and returns the map's Polyline handle for later edits
     * or removal.
     */
    public final Polyline addPolygon(PolylineOptions options) {
        return ((GoogleMap) this.target).addPolyline(options);
    }

    /**
     * Draws a circle from the options and returns its Circle handle.
     */
    public final Circle addTileOverlay(CircleOptions options) {
        return ((GoogleMap) this.target).addCircle(options);
    }

    public final Marker addMarker(MarkerOptions markerOptions) {
        return ((GoogleMap) this.target).addMarker(markerOptions);
    }

    public final CameraPosition getCameraPosition() {
        return ((GoogleMap) this.target).getCameraPosition();
    }

    public final UiSettings getUiSettings() {
        return ((GoogleMap) this.target).getUiSettings();
    }

    public final void setMapStyle(MapStyleOptions mapStyleOptions) {
        ((GoogleMap) this.target).setMapStyle(mapStyleOptions);
    }

    /**
     * Animates to the update with the map's default duration rather than jumping; it makes the
     * same call as the one-argument animateCamera.
     */
    public final void moveCamera(CameraUpdate update) {
        ((GoogleMap) this.target).animateCamera(update);
    }

    /**
     * value is the animation duration in milliseconds; the null callback means no notice when the
     * animation finishes or is cancelled.
     */
    public final void animateCamera(CameraUpdate update, int value) {
        ((GoogleMap) this.target).animateCamera(update, value, null);
    }

    /**
     * Jumps the camera to the update with no animation.
     */
    public final void setLocationSource(CameraUpdate update) {
        ((GoogleMap) this.target).moveCamera(update);
    }

    /**
     * Turns the my-location layer on or off; the Maps SDK throws a SecurityException when it is
     * enabled without location permission.
     */
    public final void setEnabled(boolean enabled) {
        ((GoogleMap) this.target).setMyLocationEnabled(enabled);
    }

    public final void setTrafficEnabled(boolean enabled) {
        ((GoogleMap) this.target).setTrafficEnabled(enabled);
    }

    public final void animateCamera(CameraUpdate update) {
        ((GoogleMap) this.target).animateCamera(update);
    }

    public final void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        ((GoogleMap) this.target).setInfoWindowAdapter(adapter);
    }

    /**
     * Same effect as setInfoWindowAdapter. Java picks among the setListener overloads by the
     * argument's static type.
     */
    public final void setListener(GoogleMap.InfoWindowAdapter listener) {
        ((GoogleMap) this.target).setInfoWindowAdapter(listener);
    }

    public final void setListener(GoogleMap.OnCameraIdleListener listener) {
        ((GoogleMap) this.target).setOnCameraIdleListener(listener);
    }

    public final void setListener(GoogleMap.OnCameraMoveListener listener) {
        ((GoogleMap) this.target).setOnCameraMoveListener(listener);
    }

    public final void setListener(GoogleMap.OnInfoWindowClickListener listener) {
        ((GoogleMap) this.target).setOnInfoWindowClickListener(listener);
    }

    public final void setListener(GoogleMap.OnMapClickListener listener) {
        ((GoogleMap) this.target).setOnMapClickListener(listener);
    }

    public final void setListener(GoogleMap.OnMarkerClickListener listener) {
        ((GoogleMap) this.target).setOnMarkerClickListener(listener);
    }

    /**
     * Removes every marker, polyline and circle from the map, including those whose handles were
     * returned above.
     */
    public final void clear() {
        ((GoogleMap) this.target).clear();
    }
}
