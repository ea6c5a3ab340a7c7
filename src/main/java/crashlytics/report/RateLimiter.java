/*
 * Sends crash reports through a transport and tracks a 0–100 level over a bounded queue. The
 * constructor sizes the queue from the settings' capacity and uses it as the work queue of a
 * single-thread executor, so a full queue means that executor's backlog is at its limit.
 * refreshLevel steps the level up while the queue is full and down otherwise. sendReport passes
 * each report, with a ReportSendListener, to the transport's schedule call, and that listener
 * later completes the caller's TaskCompletionSource.
 */
package crashlytics.report;

import android.os.SystemClock;
import android.util.Log;

import b5.PisTreeAdapterHolder;

import com.google.android.gms.tasks.TaskCompletionSource;

import da.RateLimitSettings;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import x9.ReportEntry;

import y4.TouchListener;
import y4.TransportRequest;

import app.transit.dao.DataHelper;

public final class RateLimiter {
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final double capacity;
    public final double refillRate;
    public final long periodMillis;

    public int currentLevel;
    public long lastUpdate;

    public final PisTreeAdapterHolder transport;
    public final DataHelper encoder;
    public final long startTime;
    public final int maxSize;

    /**
     * Moves the level by one step for each whole period since lastUpdate, clamped to 0..100.
     * Example: with a 60000 ms period, 150000 ms elapsed, a full queue and level 99, the increment
     * is 2 and min(100, 101) gives 100. The first call anchors lastUpdate to now, so it adds
     * nothing.
     */
    public int refreshLevel() {
        if (lastUpdate == 0L) {
            lastUpdate = System.currentTimeMillis();
        }
        int increment = (int) ((System.currentTimeMillis() - lastUpdate) / periodMillis);
        boolean atLimit = queue.size() == maxSize;
        int newLevel = atLimit
                ? Math.min(100, currentLevel + increment)
                : Math.max(0, currentLevel - increment);

        // lastUpdate moves only when the level changes, so time spent without a change, such as at
        // a clamp, keeps counting toward the next step.
        if (currentLevel != newLevel) {
            currentLevel = newLevel;
            lastUpdate = System.currentTimeMillis();
        }
        return newLevel;
    }

    public RateLimiter(PisTreeAdapterHolder transport,
                       RateLimitSettings settings,
                       DataHelper encoder) {
        capacity = settings.capacity;
        refillRate = settings.refillRate;
        // Must not be zero, because refreshLevel divides by it.
        periodMillis = settings.periodSeconds * 1000L;
        this.transport = transport;
        this.encoder = encoder;
        startTime = SystemClock.elapsedRealtime();
        // Truncates capacity, so 10.7 gives 10. ArrayBlockingQueue rejects a size below 1 with
        // IllegalArgumentException, so capacity must be at least 1.
        maxSize = (int) capacity;
        queue = new ArrayBlockingQueue(maxSize);
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        currentLevel = 0;
        lastUpdate = 0L;
    }

    public void sendReport(ReportEntry report, TaskCompletionSource taskSource) {
        String message = "Sending report through Google DataTransport: " + report.reportId;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }

        // True when this send comes less than 2000 ms after the limiter was built. The listener
        // waits after a success only in that case.
        boolean recent = SystemClock.elapsedRealtime() - startTime < 2000L;
        TransportRequest request = new TransportRequest(
                report.payload,
                TouchListener.HIGHEST,
                null
        );
        ReportSendListener listener = new ReportSendListener(
                this,
                taskSource,
                recent,
                report
        );
        transport.schedule(request, listener);
    }
}
