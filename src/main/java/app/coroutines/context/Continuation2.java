/*
 * Receiver of a coroutine result that also exposes its coroutine context.
 */
package app.coroutines.context;

public interface Continuation2 {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
