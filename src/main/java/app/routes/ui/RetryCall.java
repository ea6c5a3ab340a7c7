/*
 * Wraps a Retrofit Call so that asynchronous enqueue goes through a RetryCallback carrying a retry
 * limit, while request, execute, cancel and the state queries go straight to the wrapped call. A
 * synchronous execute gets no retries.
 */
package app.routes.ui;

import java.io.IOException;

import okhttp3.Request;

import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetryCall implements Call {
    public final Call delegate;
    public final int maxRetries;

    public RetryCall(Call delegate, int maxRetries) {
        this.delegate = delegate;
        this.maxRetries = maxRetries;
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return null;
    }

    @Override
    public Response execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public void enqueue(Callback callback) {
        // The wrapped call, not this wrapper, is handed to RetryCallback, so its callbacks report
        // the delegate.
        delegate.enqueue(new RetryCallback(delegate, callback, maxRetries));
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call clone() {
        // Clones the delegate so the copy can run again, and keeps the same retry limit.
        return new RetryCall(delegate.clone(), maxRetries);
    }
}
