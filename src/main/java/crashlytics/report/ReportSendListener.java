/*
 * Completes a caller's TaskCompletionSource once the transport reports a send result: with the
 * exception on failure, or with the ReportEntry on success. For sends that RateLimiter flagged as
 * recent, a success first starts a SearchRunnable on a new thread and waits up to two seconds for
 * the latch it was given before completing.
 */
package crashlytics.report;

import app.events.SearchRunnable;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import x9.ChildClickListener;
import x9.ReportEntry;

import y4.ResultListener;

public final class ReportSendListener implements ResultListener {
    public final RateLimiter limiter;
    public final TaskCompletionSource taskSource;
    public final boolean recent;
    public final ReportEntry report;

    public ReportSendListener(RateLimiter limiter,
                       TaskCompletionSource taskSource,
                       boolean recent,
                       ReportEntry report) {
        this.limiter = limiter;
        this.taskSource = taskSource;
        this.recent = recent;
        this.report = report;
    }

    @Override
    public void onResult(Exception exception) {
        // On failure nothing waits, and the task fails with the transport's exception. trySet
        // calls do nothing if the task is already complete.
        if (exception != null) {
            taskSource.trySetException(exception);
            return;
        }

        if (recent) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new SearchRunnable(19, limiter, latch)).start();
            // Reading the shared executor initialises its holder class.
            ExecutorService executor = ChildClickListener.executor;
            // Wait up to two seconds for the latch; interrupts are remembered and restored afterwards.
            boolean interrupted = false;
            try {
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        // Returns either when the latch reaches zero or when the time runs out.
                        // Both paths break out, so success is reported even after a timeout.
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // Measures the time left against a fixed deadline, so repeated interrupts
                        // cannot stretch the total wait past two seconds. A negative remainder
                        // makes await return at once.
                        remainingNanos = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        taskSource.trySetResult(report);
    }
}
