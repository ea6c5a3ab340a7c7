package app.transit.dao;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.j1_2;
import androidx.fragment.app.p0_2;

import adapter.InsertAdapter;

import c2.i_2;

import in.norlatix.transit.db.AppDatabase;
import in.norlatix.transit.models.db.PastSearchTripPlanner;

import java.util.ArrayList;
import java.util.List;

import m0.c_2;

import x1.w_2;
import x1.z_2;

import z9.f1_2;
import z9.g0_2;
import z9.g1_2;
import z9.i0_2;
import z9.k1_2;
import z9.l1_2;
import z9.m1_2;
import z9.n0_2;
import z9.s1_2;
import z9.x0_2;

import com.google.android.gms.internal.ads.d_2;

/**
 * The five fields mean different things depending on the constructor used. Call each build or
 * update method only on an instance set up for it.
 */
public final class PastSearchTripPlannerDao implements c_2 {
    public Object extra;
    public Object host;
    public Object handler;
    public Object state;
    public Object delegate;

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

    public final ArrayList getByStopTypes(List list) {
        final StringBuilder stringBuilder = s.h_2.d(
                "SELECT * FROM PastSearchTripPlanner where stop_type in (");
        final int size = list.size();
        androidx.activity.result.c_2.a(size, stringBuilder);
        // There is one bind argument per list element, bound from 1 in list order. A null element
        // binds NULL, which never matches in an IN list.
        final z_2 query = z_2.g(size + 0,
                stringBuilder.append(") ORDER by label DESC, count DESC").toString());
        int i = 1;
        for (String str : (List<String>) list) {
            if (str == null) {
                query.U(i);
            } else {
                query.m(i, str);
            }
            i++;
        }
        ((w_2) this.host).b();
        final Cursor cursor = ld.j_2.x((w_2) this.host, query);
        try {
            int idColumn = a7.b_2.h(cursor, "id");
            int stopIdColumn = a7.b_2.h(cursor, "stop_id");
            int stopNameColumn = a7.b_2.h(cursor, "stop_name");
            int stopTypeColumn = a7.b_2.h(cursor, "stop_type");
            int stopDescColumn = a7.b_2.h(cursor, "stop_desc");
            int countColumn = a7.b_2.h(cursor, "count");
            int stopLatColumn = a7.b_2.h(cursor, "stop_lat");
            int stopLonColumn = a7.b_2.h(cursor, "stop_lon");
            int labelColumn = a7.b_2.h(cursor, "label");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                PastSearchTripPlanner planner = new PastSearchTripPlanner();
                planner.setId(cursor.getInt(idColumn));
                planner.setStop_id(cursor.getInt(stopIdColumn));
                planner.setStop_name(cursor.isNull(stopNameColumn) ? null : cursor.getString(stopNameColumn));
                planner.setStop_type(cursor.isNull(stopTypeColumn) ? null : cursor.getString(stopTypeColumn));
                planner.setStop_desc(cursor.isNull(stopDescColumn) ? null : cursor.getString(stopDescColumn));
                planner.setCount(cursor.getInt(countColumn));
                // Coordinates are nullable and stay null when the column is NULL, instead of
                // becoming 0.0.
                planner.setStop_lat(cursor.isNull(stopLatColumn) ? null : cursor.getDouble(stopLatColumn));
                planner.setStop_lon(cursor.isNull(stopLonColumn) ? null : cursor.getDouble(stopLonColumn));
                planner.setLabel(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
                arrayList.add(planner);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.h();
        }
    }

    public final void insert(PastSearchTripPlanner pastSearchTripPlanner) {
        ((w_2) this.host).b();
        ((w_2) this.host).c();
        try {
            ((x1.e_2) this.handler).C(pastSearchTripPlanner);
            ((w_2) this.host).o();
        } finally {
            ((w_2) this.host).k();
        }
    }

    public final void updateCount(int count, String stopType, String stopName) {
        ((w_2) this.host).b();
        Object statement = this.state;
        i_2 transactionHandle = ((k.e_2) statement).c();
        // This bind order (count, stop_type, stop_name) follows the placeholders of statement 0. A
        // null stopType or stopName matches no rows, so nothing is updated.
        transactionHandle.D(1, count);
        if (stopType == null) {
            transactionHandle.U(2);
        } else {
            transactionHandle.m(2, stopType);
        }
        if (stopName == null) {
            transactionHandle.U(3);
        } else {
            transactionHandle.m(3, stopName);
        }
        ((w_2) this.host).c();
        // The statement is returned through u() in the finally block, even if r() throws.
        try {
            transactionHandle.r();
            ((w_2) this.host).o();
        } finally {
            ((w_2) this.host).k();
            ((k.e_2) statement).u(transactionHandle);
        }
    }

    public final void updateLabel(String stopType, String stopName, String label) {
        ((w_2) this.host).b();
        Object statement = this.delegate;
        i_2 transactionHandle = ((k.e_2) statement).c();
        // The label is bound first to match statement 1, where SET comes before the WHERE
        // placeholders.
        if (label == null) {
            transactionHandle.U(1);
        } else {
            transactionHandle.m(1, label);
        }
        if (stopType == null) {
            transactionHandle.U(2);
        } else {
            transactionHandle.m(2, stopType);
        }
        if (stopName == null) {
            transactionHandle.U(3);
        } else {
            transactionHandle.m(3, stopName);
        }
        ((w_2) this.host).c();
        try {
            transactionHandle.r();
            ((w_2) this.host).o();
        } finally {
            ((w_2) this.host).k();
            ((k.e_2) statement).u(transactionHandle);
        }
    }

    public PastSearchTripPlannerDao(AppDatabase appDatabase) {
        this.host = appDatabase;
        this.handler = new InsertAdapter(this, appDatabase, 11);
        // Statement 0 serves updateCount and statement 1 serves updateLabel. Statement 2 holds the
        // delete-all SQL.
        this.state = new PastSearchTripPlannerStatement(appDatabase, 0);
        this.delegate = new PastSearchTripPlannerStatement(appDatabase, 1);
        this.extra = new PastSearchTripPlannerStatement(appDatabase, 2);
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
}
