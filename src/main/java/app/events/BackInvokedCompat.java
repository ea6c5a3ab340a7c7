/*
 * Static helpers that fetch an activity's back-invoked dispatcher and register or unregister
 * callbacks on it, wrapping a CompatDelegate in an adapter.
 */
package app.events;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackInvokedCompat {
    public static OnBackInvokedDispatcher getBackInvokedDispatcher(final Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * The dispatcher arrives as Object and is cast; the returned adapter, not the delegate, is
     * what was registered and so must be passed to unregisterBackCallback.
     */
    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, CompatDelegate callback) {
        Objects.requireNonNull(callback);
        BackInvokedCallbackAdapter backCallback = new BackInvokedCallbackAdapter(callback);
        androidx.activity.m_2.o((OnBackInvokedDispatcher) dispatcher, backCallback);
        return backCallback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
