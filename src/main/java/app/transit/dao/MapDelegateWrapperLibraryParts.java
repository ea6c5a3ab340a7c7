package app.transit.dao;

// Library code that R8 merged or inlined into MapDelegateWrapper: the Maps binder code, CoordinatorLayout and Crashlytics internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class MapDelegateWrapperLibraryParts {
    public MapDelegateWrapper() {
        kind = 1;
        target = new s.e_2(10, 1);
        store = new q.k_2();
        pending = new ArrayList<>();
        slot = new HashSet<>();
    }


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

                map.clear();
        }
    }
}

}
