/*
 * Keyed set of context elements that can be folded over, queried by key, reduced by key and
 * combined with another context.
 */
package app.coroutines.context;

import functions.Function2;

public interface CoroutineContext {
    Object fold(Object initial, Function2 operation);

    CoroutineContextElement get(CoroutineContextKey key);

    CoroutineContext minusKey(CoroutineContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
