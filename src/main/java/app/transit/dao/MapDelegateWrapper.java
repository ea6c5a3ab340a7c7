package app.transit.dao;

import android.database.Cursor;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.s_2;

import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzac;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.internal.maps.zzai;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.internal.maps.zzl;
import com.google.android.gms.maps.model.CameraPosition;

import i7.t_2;
import i7.u_2;
import i7.v_2;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.DBConvertor;
import in.norlatix.transit.models.db.MetroStops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import x1.w_2;
import x1.z_2;

/**
 * Each instance serves one kind, and each field holds a different type per kind. Methods cast
 * fields without checking kind, so calling a method meant for another kind throws
 * ClassCastException.
 */
public final class MapDelegateWrapper {

    // Selects which of the combined behaviours this instance serves:
    // 0 = metro stop DAO, 1 = pooled dependency graph, 2 = map delegate, 3 = throwable data.
    public final int kind;
    public final Object target;
    public final Object store;
    public final Object pending;
    public Object slot;

    public MapDelegateWrapper() {
        kind = 1;
        target = new s.e_2(10, 1);
        store = new q.k_2();
        pending = new ArrayList<>();
        slot = new HashSet<>();
    }

    public MapDelegateWrapper(AppDatabase database) {
        kind = 0;
        target = database;
        store = new y2.b_2(this, database, 9);
        pending = new y2.s_2(this, database, 3);
        slot = new y2.v_2(this, database, 2);
    }

    /**
     * The map-delegate kind leaves slot null so getUiSettings can fill it on first use.
     */
    public MapDelegateWrapper(j7.k_2 delegate) {
        kind = 2;
        store = new HashMap<>();
        pending = new HashMap<>();
        com.bumptech.glide.d_2.m(delegate);
        this.target = delegate;
    }

    public MapDelegateWrapper(Throwable throwable, ea.a_2 stackTraceHandler) {
        kind = 3;
        target = throwable.getLocalizedMessage();
        store = throwable.getClass().getName();
        pending = stackTraceHandler.a(throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        // One wrapper is built per level of the cause chain, stopping at the first null cause, so
        // the innermost level has a null slot.
        this.slot = cause != null ? new MapDelegateWrapper(cause, stackTraceHandler) : null;
    }

    /**
     * name and lines are checked for NULL before reading; stop_id, lat and lon are read without a
     * check.
     */
    public final ArrayList getAllStops() {
        final z_2 sq = z_2.g(0, "SELECT * FROM MetroStops");
        ((w_2) target).b();
        final w_2 db = (w_2) target;
        final Cursor cur = ld.j_2.x(db, sq);
        try {
            int columnIndex = a7.b_2.h(cur, "stop_id");
            int j = a7.b_2.h(cur, "name");
            int k = a7.b_2.h(cur, "lat");
            int l = a7.b_2.h(cur, "lon");
            int m = a7.b_2.h(cur, "lines");
            final ArrayList arrayList = new ArrayList(cur.getCount());
            while (true) {
                boolean moveToNext = cur.moveToNext();
                if (!moveToNext) return arrayList;
                MetroStops metroStops = new MetroStops();
                metroStops.setStop_id(cur.getInt(columnIndex));
                metroStops.setStop_name((cur.isNull(j) ? null : cur.getString(j)));
                metroStops.setLat(cur.getDouble(k));
                metroStops.setLon(cur.getDouble(l));
                metroStops.setLines(DBConvertor.fromString((cur.isNull(m) ? null : cur.getString(m))));
                arrayList.add(metroStops);
            }
        } finally {
            // Runs on every path, including when reading a row throws: the cursor is closed first,
            // then h() is called on the query.
            cur.close();
            sq.h();
        }
    }

    public final void insertAll(ArrayList arrayList) {
        ((w_2) target).b();
        ((w_2) target).c();
        // o() runs only if B returns normally; k() runs on every path, so a throwing insert
        // reaches k() without o().
        try {
            ((x1.e_2) store).B(arrayList);
            ((w_2) target).o();
        } finally {
            ((w_2) target).k();
        }
    }

    public final void runInTransaction() {
        ((w_2) target).b();
        // The handle is taken from slot before c() and handed back through u() in the finally
        // block, even when r() throws.
        final c2.i_2 transactionHandle = ((k.e_2) slot).c();
        ((w_2) target).c();
        try {
            transactionHandle.r();
            ((w_2) target).o();
        } finally {
            ((w_2) target).k();
            ((k.e_2) slot).u(transactionHandle);
        }
    }

    public final ArrayList getStopsByIds(ArrayList arrayList) {
        // One ? placeholder is written per element and bound in order. For [3, null, 7] three
        // placeholders are written: index 1 binds 3, index 2 is bound through U, and index 3 binds
        // 7.
        StringBuilder sb = s.h_2.d("SELECT * FROM MetroStops where stop_id IN (");
        int size = arrayList.size();
        androidx.activity.result.c_2.a(size, sb);
        sb.append(")");
        String string = sb.toString();
        final z_2 sq = z_2.g(size, string);
        // Bind indexes start at 1, not 0.
        int i = 1;
        for (Integer num : (ArrayList<Integer>) arrayList) {
            if (num == null) {
                sq.U(i);
            } else {
                sq.D(i, num.intValue());
            }
            i++;
        }
        ((w_2) target).b();
        final w_2 db = (w_2) target;
        final Cursor cur = ld.j_2.x(db, sq);
        try {
            int columnIndex = a7.b_2.h(cur, "stop_id");
            int nameIndex = a7.b_2.h(cur, "name");
            int latIndex = a7.b_2.h(cur, "lat");
            int lonIndex = a7.b_2.h(cur, "lon");
            int linesIndex = a7.b_2.h(cur, "lines");
            final ArrayList stops = new ArrayList(cur.getCount());
            // Rows come back in the order the database returns them, not the input order, and an
            // id listed twice still yields one row.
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
            sq.h();
        }
    }

    // Depth-first visit that appends each node after its dependencies.
    public final void visit(Object obj, ArrayList arrayList, HashSet hashSet) {
        // arrayList holds finished nodes and hashSet only the nodes on the current path. A
        // finished node is skipped; a node met again on the path is a cycle.
        if (arrayList.contains(obj)) {
            return;
        }
        if (hashSet.contains(obj)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(obj);
        // A node with no entry in store has no dependencies.
        ArrayList arrayList2 = (ArrayList) ((q.k_2) store).getOrDefault(obj, null);
        if (arrayList2 != null) {
            for (int i = 0, size = arrayList2.size(); i < size; i++) {
                visit(arrayList2.get(i), arrayList, hashSet);
            }
        }
        // Removing the node from the path after its children lets shared dependencies through.
        // With a→b, a→c and b→c, c is added once, via b, giving [c, b, a].
        hashSet.remove(obj);
        arrayList.add(obj);
    }

    public final k7.p_2 addPolygon(k7.q_2 options) {
        try {
            zza delegate = (j7.k_2) this.target;
            Parcel data = delegate.zza();
            zzc.zzd(data, options);
            Parcel reply = delegate.zzJ(9, data);
            zzaj polygonDelegate = zzai.zzb(reply.readStrongBinder());
            // The reply is recycled only after the binder is read, since a recycled parcel must
            // not be read.
            reply.recycle();
            return new k7.p_2(polygonDelegate);
        } catch (RemoteException e) {
            // No throws clause is declared, so s_2 is unchecked and callers see no checked
            // exception.
            throw new s_2(e, 4);
        }
    }

    public final k7.e_2 addTileOverlay(k7.f_2 options) {
        try {
            zza delegate = (j7.k_2) this.target;
            Parcel data = delegate.zza();
            zzc.zzd(data, options);
            Parcel reply = delegate.zzJ(35, data);
            zzl overlayDelegate = zzk.zzb(reply.readStrongBinder());
            reply.recycle();
            return new k7.e_2(overlayDelegate);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final k7.k_2 addMarker(k7.l_2 markerOptions) {
        try {
            // A null markerOptions fails before any parcel is obtained.
            if (markerOptions == null) {
                throw new NullPointerException("MarkerOptions must not be null.");
            }
            else {
                zza delegate = (j7.k_2) this.target;
                Parcel data = delegate.zza();
                zzc.zzd(data, markerOptions);
                Parcel reply = delegate.zzJ(11, data);
                zzad markerDelegate = zzac.zzb(reply.readStrongBinder());
                reply.recycle();
                if (markerDelegate != null) {
                    k7.k_2 marker;
                    k7.a_2 flatMarker;
                    // t equal to 1 selects the k7.a_2 type; every other value gives a plain
                    // k7.k_2.
                    if (markerOptions.t == 1) {
                        flatMarker = new k7.a_2(markerDelegate);
                        marker = flatMarker;
                    } else {
                        k7.k_2 plainMarker = new k7.k_2(markerDelegate);
                        marker = plainMarker;
                    }
                    return marker;
                } else {
                    k7.a_2 noMarker = null;
                    return noMarker;
                }
            }
        }
        catch (RemoteException remoteException) {
            throw new s_2(remoteException, 4);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            zza delegate = (j7.k_2) this.target;
            Parcel data = delegate.zza();
            Parcel reply = delegate.zzJ(1, data);
            CameraPosition position = (CameraPosition) zzc.zza(reply, CameraPosition.CREATOR);
            reply.recycle();
            return position;
        }
        catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final e_2 getUiSettings() {
        try {
            // The UI settings object is fetched once and cached in slot. A null binder still
            // caches a wrapper around null, so later calls return that wrapper without asking
            // again.
            if ((e_2) this.slot == null) {
                zza delegate = (j7.k_2) this.target;
                Parcel reply = delegate.zzJ(25, delegate.zza());
                IBinder binder = reply.readStrongBinder();
                j7.i_2 uiSettingsDelegate;
                if (binder == null) {
                    uiSettingsDelegate = null;
                } else {
                    // A binder from the same process returns its local interface, which is used
                    // directly; otherwise a new j7.i_2 wraps the binder.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    uiSettingsDelegate = localInterface instanceof j7.i_2 ? (j7.i_2) localInterface : new j7.i_2(binder);
                }
                reply.recycle();
                this.slot = new e_2(uiSettingsDelegate, 8);
            }
            return (e_2) this.slot;
        }
        catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setMapStyle(k7.j_2 mapStyleOptions) {
        try {
            zza delegate = (j7.k_2) this.target;
            Parcel data = delegate.zza();
            zzc.zzd(data, mapStyleOptions);
            Parcel reply = delegate.zzJ(91, data);
            zzc.zzf(reply);
            reply.recycle();
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void moveCamera(e_2 update) {
        try {
            zza delegate = (j7.k_2) this.target;
            b7.b_2 wrapper = (b7.b_2) update.b;
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            // Unlike the add calls, no reply is read here, so there is no parcel to recycle.
            delegate.zzc(5, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void animateCamera(e_2 update, int value) {
        try {
            zza delegate = (j7.k_2) this.target;
            b7.b_2 wrapper = (b7.b_2) update.b;
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            // Write order is wrapper, value, then null. The receiving side reads in this order, so
            // reordering the writes breaks the call.
            data.writeInt(value);
            zzc.zze(data, null);
            delegate.zzc(7, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setLocationSource(e_2 update) {
        try {
            zza delegate = (j7.k_2) this.target;
            b7.b_2 wrapper = (b7.b_2) update.b;
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            delegate.zzc(4, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setEnabled(boolean enabled) {
        try {
            zza delegate = (j7.k_2) this.target;
            Parcel data = delegate.zza();
            int ignored = zzc.zza;
            // The boolean travels as an int, 1 for true and 0 for false.
            data.writeInt(enabled ? 1 : 0);
            delegate.zzc(22, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setListener(i7.a_2 listener) {
        try {
            zza delegate = (j7.k_2) this.target;
            // Each call wraps the listener in a new wrapper object, so passing the same listener
            // twice sends two distinct wrappers.
            i7.s_2 wrapper = new i7.s_2(listener);
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            delegate.zzc(33, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setListener(i7.b_2 listener) {
        try {
            zza delegate = (j7.k_2) this.target;
            u_2 wrapper = new u_2(listener);
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            delegate.zzc(99, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setListener(i7.c_2 listener) {
        try {
            zza delegate = (j7.k_2) this.target;
            t_2 wrapper = new t_2(listener);
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            delegate.zzc(97, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setListener(i7.d_2 listener) {
        try {
            zza delegate = (j7.k_2) this.target;
            i7.r_2 wrapper = new i7.r_2(listener);
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            delegate.zzc(32, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setListener(i7.e_2 listener) {
        try {
            zza delegate = (j7.k_2) this.target;
            v_2 wrapper = new v_2(listener);
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            delegate.zzc(28, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void setListener(i7.f_2 listener) {
        try {
            zza delegate = (j7.k_2) this.target;
            i7.j_2 wrapper = new i7.j_2(listener);
            Parcel data = delegate.zza();
            zzc.zze(data, wrapper);
            delegate.zzc(30, data);
        } catch (RemoteException e) {
            throw new s_2(e, 4);
        }
    }

    public final void clear() {
        // Every kind other than 1 takes the delegate branch and casts target to j7.k_2.
        switch (kind) {
            default:
                try {
                    zza delegate = (j7.k_2) this.target;
                    Parcel data = delegate.zza();
                    delegate.zzc(14, data);
                } catch (RemoteException e) {
                    throw new s_2(e, 4);
                }
                break;
            case 1:
                q.k_2 map = (q.k_2) this.store;
                // The size is read once before the loop. Each non-null list is emptied before it
                // goes to target.a, and the map is cleared only after the indexed walk ends.
                for (int i = 0, size = map.c; i < size; i++) {
                    ArrayList list = (ArrayList) map.l(i);
                    if (list != null) {
                        list.clear();
                        ((q0.d_2) this.target).a(list);
                    }
                }
                map.clear();
        }
    }
}
