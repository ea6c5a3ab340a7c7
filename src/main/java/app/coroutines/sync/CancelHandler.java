/*
 * Cancellation callback for a semaphore waiter that resumes the owner with the wrapper's result.
 * Any kind other than 0, such as the 1 the wrapper passes, first writes that result into the owner
 * through SemaphoreWaiter.RESULT_UPDATER.
 */
package app.coroutines.sync;

import functions.Function1;

import internal.Lambda;

public final class CancelHandler extends Lambda implements Function1 {
    public final int kind;
    public final SemaphoreWaiter owner;
    public final CancellableContinuationWrapper continuation;

    public CancelHandler(SemaphoreWaiter semaphoreWaiter, CancellableContinuationWrapper cancellableContinuationWrapper, int i) {
        super(1);
        this.kind = i;
        this.owner = semaphoreWaiter;
        this.continuation = cancellableContinuationWrapper;
    }

    /**
     * Generic entry point: casts the argument to Throwable, runs the typed invoke and returns the
     * Unit singleton, the same way for either kind.
     */
    @Override // functions.Function1
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                invoke((Throwable) p1);
                return base.Unit.INSTANCE;
            default:
                invoke((Throwable) p1);
                return base.Unit.INSTANCE;
        }
    }

    public final void invoke(Throwable it) {
        switch (this.kind) {
            case 0:
                this.owner.resumeWaiter(this.continuation.result);
                break;
            default:
                // stores the result on the owner before resuming
                SemaphoreWaiter.RESULT_UPDATER.set(this.owner, this.continuation.result);
                this.owner.resumeWaiter(this.continuation.result);
                break;
        }
    }
}
