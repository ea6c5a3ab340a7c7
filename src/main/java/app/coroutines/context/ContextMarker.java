/*
 * Context element type that adds only the constant FLAG.
 */
package app.coroutines.context;

public interface ContextMarker extends CoroutineContextElement {
    public static final int FLAG = 0;
}
