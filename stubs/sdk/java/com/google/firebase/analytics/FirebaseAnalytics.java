// Stand-in for Firebase Analytics (firebase-analytics) class of the same name: events are logged
// to logcat and kept in memory instead of going to the Analytics service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** Names must be 1 to 40 letters, digits or underscores, starting with a letter, as the real API requires. */
    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            Log.w("FA", "Invalid event name, event dropped: " + name);
            return;
        }
        events.add(name);
        Log.i("FA", "Logging event: " + name + " " + params);
    }

    /** Stand-in accessor: names of the events logged so far. */
    public List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
