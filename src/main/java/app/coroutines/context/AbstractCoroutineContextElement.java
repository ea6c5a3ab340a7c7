/*
 * Makes a single context element behave as a context that holds only itself under its key. fold
 * runs the operation once on (initial, this), get and minusKey pass this element to
 * ContextHelpers, and plus passes it to ContextUtils.plus, so subclasses only supply the key
 * through the constructor.
 */
package app.coroutines.context;

import functions.Function2;

import intrinsics.Intrinsics;

import app.collections.ContextUtils;

import util.ContextHelpers;

public abstract class AbstractCoroutineContextElement implements CoroutineContextElement {

    public final CoroutineContextKey key;

    public AbstractCoroutineContextElement(CoroutineContextKey key) {
        this.key = key;
    }

    /**
     * Example: with initial 0 and an operation that adds one per element, fold returns 1.
     */
    @Override // app.coroutines.context.CoroutineContext
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override // app.coroutines.context.CoroutineContext
    public CoroutineContextElement get(CoroutineContextKey key) {
        return ContextHelpers.getElement(this, key);
    }

    @Override // app.coroutines.context.CoroutineContext
    public CoroutineContext minusKey(CoroutineContextKey key) {
        return ContextHelpers.minusElement(this, key);
    }

    @Override // app.coroutines.context.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        Intrinsics.i(context, "context");
        return ContextUtils.plus(this, context);
    }

    @Override // app.coroutines.context.CoroutineContextElement
    public final CoroutineContextKey getKey() {
        return this.key;
    }
}
