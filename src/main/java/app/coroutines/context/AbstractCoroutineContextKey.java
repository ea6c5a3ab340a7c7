/*
 * Key that keeps a cast function and the root of its base-key chain; keys stacked on other keys
 * share one topmost key.
 */
package app.coroutines.context;

import functions.Function1;

import intrinsics.Intrinsics;

import keys.SafeCastFunction;

public abstract class AbstractCoroutineContextKey implements CoroutineContextKey {

    public final Function1 safeCast;
    /**
     * Example: if B is built on the plain key A and C is built on B, then B.topmostKey is A, and C
     * copies B's value, so it is A too.
     */
    public final CoroutineContextKey topmostKey;

    public AbstractCoroutineContextKey(CoroutineContextKey baseKey, SafeCastFunction safeCast) {
        Intrinsics.i(baseKey, "baseKey");
        this.safeCast = safeCast;
        // nested keys resolve to the outermost base key
        this.topmostKey = baseKey instanceof AbstractCoroutineContextKey ? ((AbstractCoroutineContextKey) baseKey).topmostKey : baseKey;
    }
}
