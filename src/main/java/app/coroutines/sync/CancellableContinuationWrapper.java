/*
 * Wraps a cancellable continuation for one semaphore waiter and forwards cancellation hooks,
 * context, exceptional resume, completion and the remaining calls straight to the delegate. Only
 * a() differs: it supplies its own CancelHandler of kind 1 bound to the owner and this wrapper,
 * and when the delegate returns a payload it writes result into the owner. result is final and is
 * set to null at construction, so both that write and the handler pass null.
 */
package app.coroutines.sync;

import functions.Function1;

import app.coroutines.context.CoroutineContext;

import continuations.CancellableContinuation;
import continuations.CancellableContinuationImpl;
import continuations.ResumeAware;

import zg.t_2;

import o.d_2;

public final class CancellableContinuationWrapper implements CancellableContinuation, ResumeAware {
    public final CancellableContinuationImpl delegate;
    public final Object result;
    public final SemaphoreWaiter owner;

    public CancellableContinuationWrapper(SemaphoreWaiter owner, CancellableContinuationImpl delegate) {
        this.owner = owner;
        this.delegate = delegate;
        this.result = null;
    }

    @Override
    public final void invokeOnCancellation(Function1 handler) {
        this.delegate.invokeOnCancellation(handler);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    /**
     * value is cast to Unit before it is forwarded, so any other type throws ClassCastException. A
     * null payload means nothing is written to the owner.
     */
    @Override
    public final d_2 a(Object value, Function1 onCancellation) {
        d_2 updatePayload = this.delegate.D((base.Unit) value, new CancelHandler(this.owner, this, 1));
        if (updatePayload != null) {
            SemaphoreWaiter.RESULT_UPDATER.set(this.owner, this.result);
        }
        return updatePayload;
    }

    @Override
    public final d_2 tryResumeWithException(Throwable exception) {
        return this.delegate.tryResumeWithException(exception);
    }

    @Override
    public final void b(t_2 segment, int index) {
        this.delegate.b(segment, index);
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

    @Override
    public final boolean cancel(Throwable cause) {
        return this.delegate.cancel(cause);
    }

    @Override
    public final void completeResume(Object token) {
        this.delegate.completeResume(token);
    }
}
