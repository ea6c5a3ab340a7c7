/*
 * Single-method function mapping one untyped object to another untyped result.
 */
package functional;

public interface ObjectFunction {
   Object apply(Object value);
}
