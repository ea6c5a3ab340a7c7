/*
 * Single-method function combining two untyped objects into one untyped result.
 */
package functional;

public interface ObjectBiFunction {
   Object combine(Object first, Object second);
}
