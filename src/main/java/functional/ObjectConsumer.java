/*
 * Single-method callback that takes one untyped object and returns nothing.
 */
package functional;

public interface ObjectConsumer {
   void accept(Object value);
}
