package app.transit.dao;

// Library code that R8 merged or inlined into PastSearchTripPlannerDao: fragment animation, Installations and Crashlytics internals, Room's generated adapters.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class PastSearchTripPlannerDaoLibraryParts {
    public PastSearchTripPlannerDao(View view, ViewGroup viewGroup,
            androidx.fragment.app.h_2 animationInfo, androidx.fragment.app.j_2 controller, j1_2 operation) {
        this.extra = controller;
        this.host = view;
        this.handler = viewGroup;
        this.state = animationInfo;
        this.delegate = operation;
    }

    public final fb.a_2 buildResponse() {
        return new fb.a_2((String) this.host, (String) this.handler, (String) this.state,
                (fb.b_2) this.delegate, (fb.d_2) this.extra);
    }

    @Override
    public final void b() {
        ((View) this.host).clearAnimation();
        ((ViewGroup) this.handler).endViewTransition((View) this.host);
        ((androidx.fragment.app.h_2) this.state).c();
        if (p0_2.I(2)) {
            Log.v("FragmentManager", "Animation from operation " + (j1_2) this.delegate + " has been cancelled.");
        }
    }

    /**
     * Missing names are collected before throwing. For example, with timestamp and device null,
     * the message is "Missing required properties: timestamp device". extra may be null.
     */
    public final g0_2 buildEvent() {
        String str;
        if (((Long) this.host) == null) {
            str = " timestamp";
        } else {
            str = "";
        }
        if (((String) this.handler) == null) {
            str = str.concat(" type");
        }
        if (((k1_2) this.state) == null) {
            str = d_2.u(str, " app");
        }
        if (((l1_2) this.delegate) == null) {
            str = d_2.u(str, " device");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new g0_2((Long) this.host, (String) this.handler, (k1_2) this.state, (l1_2) this.delegate,
                (m1_2) this.extra);
    }

    public final i0_2 buildCrash() {
        String str;
        // Only delegate and extra are required. host, handler and state may be null.
        if (((g1_2) this.delegate) == null) {
            str = " signal";
        } else {
            str = "";
        }
        if (((s1_2) this.extra) == null) {
            str = str.concat(" binaries");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new i0_2(
                (s1_2) this.host, (f1_2) this.handler, (x0_2) this.state,
                (g1_2) this.delegate, (s1_2) this.extra);
    }

    public final n0_2 buildStackFrame() {
        String str;
        if (((Long) this.host) == null) {
            str = " pc";
        } else {
            str = "";
        }
        if (((String) this.handler) == null) {
            str = str.concat(" symbol");
        }
        if (((Long) this.delegate) == null) {
            str = d_2.u(str, " offset");
        }
        if (((Integer) this.extra) == null) {
            str = d_2.u(str, " importance");
        }
        // state is optional. pc, symbol, offset and importance must all be set.
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new n0_2((Long) this.host, (String) this.handler, (String) this.state, (Long) this.delegate,
                (Integer) this.extra);
    }



    /**
     * This copies an event's fields into the same slots buildEvent reads, so an unchanged copy
     * rebuilds an equal event.
     */
    public PastSearchTripPlannerDao(g0_2 event) {
        this.host = event.a;
        this.handler = event.b;
        this.state = event.c;
        this.delegate = event.d;
        this.extra = event.e;

}
