// Stand-in for Firebase Crashlytics (firebase-crashlytics) class of the same name: log lines and
// non-fatal exceptions go to logcat instead of the Crashlytics service.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.w("FirebaseCrashlytics", "Non-fatal exception (user " + userId + ")", throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier.trim();
    }

    /** Reports go to logcat at once, so none is ever waiting. */
    public Task<Boolean> checkForUnsentReports() {
        return Tasks.forResult(false);
    }

    /** Nothing is queued here: reports are written to logcat at once. */
    public void sendUnsentReports() {
    }
}
