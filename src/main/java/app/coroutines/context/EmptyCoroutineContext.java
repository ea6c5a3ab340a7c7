/*
 * Context with no elements that acts as the neutral value for every operation: a lookup finds
 * nothing, fold returns its start value, removing a key changes nothing, and adding a context
 * yields that context. One shared INSTANCE is exposed, with a fixed hash of zero and a fixed name.
 */
package app.coroutines.context;

import java.io.Serializable;

import functions.Function2;

import intrinsics.Intrinsics;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override // app.coroutines.context.CoroutineContext
    public CoroutineContextElement get(CoroutineContextKey key) {
        Intrinsics.i(key, "key");
        return null;
    }

    public int hashCode() {
        return 0;
    }

    @Override // app.coroutines.context.CoroutineContext
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override // app.coroutines.context.CoroutineContext
    public CoroutineContext minusKey(CoroutineContextKey key) {
        Intrinsics.i(key, "key");
        return this;
    }

    /**
     * Example: empty plus X returns X itself, not a new context.
     */
    @Override // app.coroutines.context.CoroutineContext
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.i(context, "context");
        return context;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
