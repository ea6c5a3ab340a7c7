package app.transit.dao;

// Library code that R8 merged or inlined into PastSearchRoutesDao: Realtime Database, DataStore and measurement internals, Room's generated adapters.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class PastSearchRoutesDaoLibraryParts {
    @Override
    public final void a(String code, String message) {
        fa.a_2 error;
        // A null code means success: no error object is built, and the success path below runs and
        // returns early.
        if (code != null) {
            error = fa.a_2.a(code, message);
        } else {
            error = null;
        }
        ka.l_2 tracker = (ka.l_2) this.delegate;
        ka.f_2 context = (ka.f_2) this.host;
        ka.l_2.b(tracker, "Transaction", context, error);
        ArrayList arrayList = new ArrayList();
        if (error == null) {
            Object listeners = this.handler;
            ArrayList runnables = new ArrayList();
            for (Object listener : (List) listeners) {
                ac.h_2.x(listener);
                throw null;
            }
            tracker.h(tracker.f.z(context));
            n_2 current = tracker.f;
            tracker.h(current);
            tracker.k(current);
            ((ka.l_2) this.state).g(arrayList);
            for (int i = 0; i < runnables.size(); i++) {
                Runnable runnable = (Runnable) runnables.get(i);
                ka.d_2 dispatcher = tracker.h;
                dispatcher.getClass();
                ((Handler) dispatcher.b.b).post(runnable);
            }
            return;
        }
        Object listeners = this.handler;
        if (error.a == -1) {
            for (Object listener : (List) listeners) {
                ac.h_2.x(listener);
                throw null;
            }
        } else {
            for (Object listener : (List) listeners) {
                ac.h_2.x(listener);
                throw null;
            }
        }
        // Only the failure path reaches this line. It hands the context to tracker.i after the
        // error was passed to l_2.b above.
        tracker.i(context);
    }


            db.k();
        }
    }

    public final void offer(z0.p_2 message) {
        try {
            Object result = ((wg.h_2) this.state).n(message);
            // An i_2 result throws its cause as-is. When there is no cause, it throws wg.n_2
            // instead.
            if (result instanceof wg.i_2) {
                Throwable cause = ((wg.i_2) result).a;
                throw cause == null ? new wg.n_2("Channel was closed normally") : cause;
            }
            if (!(result instanceof wg.j_2)) {
                AtomicInteger remaining = (AtomicInteger) this.delegate;
                // Only the offer that moves the counter up from 0 starts a z0.m_2 job on the
                // scope. Offers made while the counter is above 0 only increment it.
                if (remaining.getAndIncrement() == 0) {
                    vd.b_2.v((y_2) this.host, new z0.m_2(this, null));
                }
            } else {
                throw new IllegalStateException("Check failed.".toString());
            }
        } catch (Throwable throwable) {
            // rethrow passes checked throwables through unwrapped, so callers see the original
            // type.
            throw rethrow(throwable);

            ((w_2) database).k();
            ((k.e_2) statement).u(transactionHandle);
        }
    }

    public final void saveBundle(Bundle bundle) {
        Bundle bundle2;
        // A null bundle is treated as empty, so it clears the stored key.
        if (bundle == null) {
            bundle2 = new Bundle();
        } else {
            bundle2 = bundle;
        }
        Object service = this.delegate;
        SharedPreferences.Editor edit = ((e4_2) service).D().edit();
        if (bundle2.size() == 0) {
            // An empty bundle removes the key rather than writing "[]", so getBundle later finds
            // nothing stored and returns the default.
            edit.remove((String) this.host);
        } else {
            JSONArray jSONArray = new JSONArray();
            // Each entry becomes {"n": key, "v": value as text, "t": type tag}. For example, a
            // Long 42 under "x" is stored as {"n":"x","v":"42","t":"l"}. Null values are skipped.
            for (String key : bundle2.keySet()) {
                Object value = bundle2.get(key);
                if (value != null) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("n", key);
                        // int[] and long[] are written only when this check passes.
                        // Arrays.toString gives "[1, 2]", which getBundle parses back as a JSON
                        // array.
                        if (zzpg.zza() && ((e4_2) service).r().D(null, v_2.E0)) {
                            if (value instanceof String) {
                                jSONObject.put("v", String.valueOf(value));
                                jSONObject.put("t", "s");
                                jSONArray.put(jSONObject);
                            } else if (value instanceof Long) {
                                jSONObject.put("v", String.valueOf(value));
                                jSONObject.put("t", "l");
                                jSONArray.put(jSONObject);
                            } else if (value instanceof int[]) {
                                jSONObject.put("v", Arrays.toString((int[]) value));
                                jSONObject.put("t", "ia");
                                jSONArray.put(jSONObject);
                            } else if (value instanceof long[]) {
                                jSONObject.put("v", Arrays.toString((long[]) value));
                                jSONObject.put("t", "la");
                                jSONArray.put(jSONObject);
                            } else if (value instanceof Double) {
                                jSONObject.put("v", String.valueOf(value));
                                jSONObject.put("t", "d");
                                jSONArray.put(jSONObject);
                            } else {
                                ((e4_2) service).zzj().h.d(
                                    "Cannot serialize bundle value to SharedPreferences. Type",
                                    value.getClass());
                            }
                        } else if (value instanceof String) {
                            jSONObject.put("v", String.valueOf(value));
                            jSONObject.put("t", "s");
                            jSONArray.put(jSONObject);
                        } else if (value instanceof Long) {
                            jSONObject.put("v", String.valueOf(value));
                            jSONObject.put("t", "l");
                            jSONArray.put(jSONObject);
                        } else if (value instanceof Double) {
                            jSONObject.put("v", String.valueOf(value));
                            jSONObject.put("t", "d");
                            jSONArray.put(jSONObject);
                        } else {
                            ((e4_2) service).zzj().h.d(
                                "Cannot serialize bundle value to SharedPreferences. Type",
                                value.getClass());
                        }
                    } catch (JSONException jSONException) {
                        ((e4_2) service).zzj().h.d(
                            "Cannot serialize bundle value to SharedPreferences",
                            jSONException);

            edit.putString((String) this.host, jSONArray.toString());
        }
        edit.apply();
        // The passed bundle itself is cached, including values of types that were not written out.
        // Until the cache is cleared, getBundle returns them even though they were never
        // persisted.
        this.state = bundle2;
    }

    public final Bundle getBundle() {
        // Preferences are read only while nothing is cached. After the first load or save, the
        // in-memory bundle is returned.
        if ((Bundle) this.state == null) {
            Object service = this.delegate;
            SharedPreferences sharedPreferences = ((e4_2) service).D();
            String string = sharedPreferences.getString((String) this.host, null);
            if (string != null) {
                try {
                    Bundle bundle = new Bundle();
                    JSONArray jSONArray = new JSONArray(string);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        try {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            String name = jSONObject.getString("n");
                            String type = jSONObject.getString("t");
                            switch (type) {
                                // Each tag must match what saveBundle writes: d, ia, la, l and s.
                                case "d":
                                    bundle.putDouble(name, Double.parseDouble(
                                        jSONObject.getString("v")));
                                    break;
                                case "ia":
                                    // When this check fails, "ia" and "la" entries are skipped
                                    // without a log line.
                                    if (zzpg.zza() && ((e4_2) service).r().D(null, v_2.E0)) {
                                        JSONArray intValues = new JSONArray(jSONObject.getString(
                                            "v"));
                                        int[] iArray = new int[intValues.length()];
                                        for (int j = 0; j < iArray.length; j++) {
                                            // optInt and optLong give 0 for elements that are not
                                            // numbers, so a bad element becomes 0 instead of
                                            // dropping the entry.
                                            iArray[j] = intValues.optInt(j);
                                        }
                                        bundle.putIntArray(name, iArray);
                                        break;
                                    }
                                    break;
                                case "la":
                                    if (zzpg.zza() && ((e4_2) service).r().D(null, v_2.E0)) {
                                        JSONArray longValues = new JSONArray(jSONObject.getString(
                                            "v"));
                                        long[] longArray = new long[longValues.length()];
                                        for (int k = 0; k < longArray.length; k++) {
                                            longArray[k] = longValues.optLong(k);
                                        }
                                        bundle.putLongArray(name, longArray);
                                        break;
                                    }
                                    break;
                                case "l":
                                    bundle.putLong(name,
                                        Long.parseLong(jSONObject.getString("v")));
                                    break;
                                case "s":
                                    bundle.putString(name, jSONObject.getString("v"));
                                    break;
                                default:
                                    ((e4_2) service).zzj().h.d(
                                        "Unrecognized persisted bundle type. Type", type);
                            }
                        } catch (JSONException | NumberFormatException exception) {
                            ((e4_2) service).zzj().h.c(
                                "Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    this.state = bundle;
                } catch (JSONException jSONException) {
                    ((e4_2) service).zzj().h.c(
                        "Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            // The fallback is the single empty Bundle created in the constructor, so repeated
            // failed loads return that same instance.
            if (((Bundle) this.state) == null) {
                this.state = (Bundle) this.handler;
            }
        }
        return (Bundle) this.state;
    }

    public PastSearchRoutesDao(ka.l_2 tracker, ka.f_2 context, List listeners, ka.l_2 receiver) {
        this.delegate = tracker;
        this.host = context;
        this.handler = listeners;
        this.state = receiver;
    }

    public PastSearchRoutesDao(e4_2 service, String key) {
        this.delegate = service;
        com.bumptech.glide.d_2.j(key);
        this.host = key;
        this.handler = new Bundle();
    }

    /**
     * The counter starts at 0, so the first offer starts a consumer job.
     */
    public PastSearchRoutesDao(y_2 scope, z0.r_2 onComplete, z0.t_2 consumeMessage) {
        s_2 onUndelivered = s_2.b;
        this.host = scope;
        this.handler = consumeMessage;
        this.state = t6.c_2.c(Integer.MAX_VALUE, 0, 6);
        this.delegate = new AtomicInteger(0);
        // The completion handler is registered only when the scope's context holds a y0_2. Without
        // one, nothing reacts when the scope ends.
        y0_2 job = (y0_2) scope.l().g(t8.f_2.q);
        if (job != null) {
            z0.l_2 completionHandler = new z0.l_2(onComplete, this, onUndelivered, 0);
            ((i1_2) job).P(completionHandler);
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(
        Throwable thrown) throws T {
        throw (T) thrown;
    }
}

}
