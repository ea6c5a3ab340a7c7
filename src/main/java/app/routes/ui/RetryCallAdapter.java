package app.routes.ui;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * Hands the next adapter a RetryCall, so enqueued calls are retried up to maxRetries times.
 */
public final class RetryCallAdapter implements CallAdapter {
    public final CallAdapter delegate;
    public final int maxRetries;

    public RetryCallAdapter(CallAdapter delegate, int maxRetries) {
        this.delegate = delegate;
        this.maxRetries = maxRetries;
    }

    @Override
    public Type responseType() {
        return delegate.responseType();
    }

    @Override
    public Object adapt(Call call) {
        return delegate.adapt(new RetryCall(call, maxRetries));
    }
}
