/*
 * Single-method test that takes one untyped object and returns a boolean.
 */
package functional;

public interface ObjectPredicate {
   boolean test(Object value);
}
