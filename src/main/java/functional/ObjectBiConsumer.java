/*
 * Single-method callback that takes two untyped objects and returns nothing.
 */
package functional;

public interface ObjectBiConsumer {
   void accept(Object first, Object second);
}
