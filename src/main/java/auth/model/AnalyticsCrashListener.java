/*
 * Object whose public fields take different roles depending on the constructor used. Built from a
 * ResultHandler and a TimeUnit, it logs an exception event through the handler and blocks until
 * onAnalyticsEvent sees an "_ae" event or the timeout runs out, recording the result in
 * callbackReceived. The other two constructors instead prepare fields for generateUuid and for
 * buildRegistration.
 */
package auth.model;

import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.d_2;
import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.api.internal.r0_2;
import com.google.android.gms.common.api.internal.s0_2;
import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.common.api.internal.t0_2;

import clock.Clock;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import checks.Intrinsics;
import crash.AnalyticsEventListener;
import crash.CrashLogger;
import function.UuidSupplier;
import handler.ResultHandler;
import logging.Logger;
import text.Strings;

public final class AnalyticsCrashListener implements AnalyticsEventListener, CrashLogger {
    public Object analytics;

    public int timeoutMillis;

    public Object latch;

    public Object lock;

    public Object timeUnit;

    public boolean callbackReceived;

    public AnalyticsCrashListener(boolean enabled, Logger logger) {
        this.callbackReceived = enabled;
        this.timeUnit = logger;
        this.lock = Clock.INSTANCE;
        this.analytics = generateUuid();
        this.timeoutMillis = -1;
    }

    /**
     * Casts lock to a UuidSupplier, so it needs lock to hold one when called. Example:
     * 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000 after the
     * dashes are removed and the text is lower-cased with Locale.ROOT.
     */
    public String generateUuid() {
        String uuid = ((UUID) ((UuidSupplier) this.lock).invoke()).toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "uuidGenerator().toString()");
        String lowerCase = Strings.replace(uuid, "-", "").toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        return lowerCase;
    }

    @Override
    public void onAnalyticsEvent(Bundle bundle, String syncCall2) {
        CountDownLatch latch = (CountDownLatch) this.latch;
        // latch is non-null only while logExceptionEvent waits, so callbacks at other times, and
        // callbacks with names other than "_ae", do nothing.
        if (latch == null) {
            return;
        }
        if ("_ae".equals(syncCall2)) {
            latch.countDown();
        }
    }

    @Override
    public void logExceptionEvent(Bundle logger) {
        synchronized (this.lock) {
            Logger logger2 = Logger.INSTANCE;
            logger2.debug("Logging event _ae to Firebase Analytics with params " + logger);
            // Calls are serialized on lock, so only one latch exists at a time; it is created
            // before logEvent so that a callback delivered during that call still counts it down.
            this.latch = new CountDownLatch(1);
            this.callbackReceived = false;
            ((ResultHandler) this.analytics).logEvent(logger);
            logger2.debug("Awaiting app exception callback from Analytics...");
            // Wait until the analytics listener reports the _ae event or the timeout runs out
            try {
                // With the ResultHandler constructor's 500 and TimeUnit.MILLISECONDS this waits at
                // most half a second; a timeout or an interrupt leaves callbackReceived false.
                if (((CountDownLatch) this.latch).await(this.timeoutMillis, (TimeUnit) this.timeUnit)) {
                    this.callbackReceived = true;
                    logger2.debug("App exception callback received from Analytics listener.");
                } else {
                    logger2.warn("Timeout exceeded while awaiting app exception callback from Analytics listener.", null);
                }
            } catch (InterruptedException e) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }
            // Clearing it makes later "_ae" callbacks no-ops until the next call.
            this.latch = null;
        }
    }

    public AnalyticsCrashListener(ResultHandler firebaseAnalytics, TimeUnit logger) {
        this.lock = new Object();
        this.callbackReceived = false;
        this.analytics = firebaseAnalytics;
        this.timeoutMillis = 500;
        this.timeUnit = logger;
    }

    public AnalyticsCrashListener(int variant) {
        this.lock = r0_2.a;
        this.callbackReceived = true;
    }

    /**
     * Tests analytics, timeUnit and latch for null, passing each result to d_2.e with its message;
     * the int constructor sets none of them, so callers assign these public fields first. latch is
     * then used as an o_2 whose c field gives the key, and lock is passed in as a Runnable.
     */
    public s_2 buildRegistration() {
        d_2.e("Must set register function", this.analytics != null);
        d_2.e("Must set unregister function", this.timeUnit != null);
        d_2.e("Must set holder", this.latch != null);
        m_2 key = ((o_2)this.latch).c;
        d_2.n(key, "Key must not be null");
        return new s_2(
            new s0_2(this, (o_2)this.latch, null, this.callbackReceived, this.timeoutMillis),
            new t0_2(this, key),
            (Runnable)this.lock
        );
    }
}
