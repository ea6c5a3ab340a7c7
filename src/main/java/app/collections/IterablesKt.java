/*
 * Gives a size hint for presizing: the real size of a Collection, or 10 for any other Iterable.
 */
package app.collections;

import java.util.Collection;

import rf.o_2;

public abstract class IterablesKt extends ListBuilders {
    public static final int collectionSizeOrDefault(Iterable iterable) {
        o_2.i(iterable, "<this>");
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
