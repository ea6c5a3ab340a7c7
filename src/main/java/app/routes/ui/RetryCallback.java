/*
 * Sits between a Retrofit call and the caller's callback, counting attempts. For each one it
 * either posts a delayed retry on the main thread or passes the final result on. Network failures
 * and unsuccessful responses both count as attempts, and each failure is also reported to
 * Crashlytics. attemptCount is incremented before every scheduleRetry, so the delay grows with the
 * number of attempts made.
 */
package app.routes.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import app.callbacks.ActionRunnable2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetryCallback implements Callback {
    public final Call call;
    public final Callback callback;
    /**
     * Shared by onFailure, onResponse and scheduleRetry; starts at 0 and only goes up.
     */
    public final AtomicInteger attemptCount = new AtomicInteger(0);
    public final int maxRetries;

    public RetryCallback(Call call, Callback callback, int maxRetries) {
        this.call = call;
        this.callback = callback;
        this.maxRetries = maxRetries;
    }

    /**
     * Posts an ActionRunnable2 built from this callback to the main looper after a delay picked by
     * the attempt count.
     */
    public void scheduleRetry() {
        int delayMillis;

        // delay per attempt number; unknown attempts fall back to one second
        HashMap<Integer, Integer> delayed = new HashMap<>() {{
            put(0, 1000);
            put(1, 2000);
            put(2, 3000);
            put(3, 5000);
            put(4, 10000);
            put(5, 10000);
            put(6, 10000);
        }};

        // The delay is looked up by the current count: count 1 waits 2000 ms and count 4 waits
        // 10000 ms. A count of 7 or more has no entry, so get returns null, unboxing it throws,
        // and the catch falls back to 1000 ms.
        try {
            delayMillis = delayed.get(attemptCount.get());
        } catch (Exception e) {
            delayMillis = 1000;
        }

        // wait before retrying
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable2(this, 15), delayMillis);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
        crashReporter.recordException(new Exception(new RuntimeException(call.request().url() + " - failed at " + attemptCount)));
        String error_message = t.getMessage();
        if (error_message != null) {
            FirebaseCrashlytics.getInstance().log(t.getMessage());
        }
        // With maxRetries 2, the first and second failures schedule retries, and the third raises
        // the count to 3, which ends the call. With maxRetries 0 the first failure ends it, and
        // the caller gets the original throwable.
        if (attemptCount.incrementAndGet() > maxRetries) {
            if (maxRetries > 0) {
                // Running out of a positive limit also turns off the factory's static enabled
                // flag, and the caller gets a TimeoutException naming the limit instead of the
                // last error.
                RetryCallAdapterFactory.enabled = false;
                callback.onFailure(call, new TimeoutException(String.format("No retries left after %s attempts.", maxRetries)));
            } else {
                callback.onFailure(call, t);
            }
        } else {
            scheduleRetry();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-2xx response is retried while the limit allows. Once the limit is used up, the
        // unsuccessful response goes to the caller as it is, and the enabled flag is not touched.
        if (!response.isSuccessful() && attemptCount.incrementAndGet() <= maxRetries) {
            scheduleRetry();
        } else {
            callback.onResponse(call, response);
        }
    }
}
