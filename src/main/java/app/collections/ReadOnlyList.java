/*
 * Abstract immutable List built on ReadOnlyCollection: the index-based mutators throw
 * UnsupportedOperationException, while equality, hashing, searching, iteration and sublists are
 * computed from the subclass's element access through ReadOnlyIterator, ReadOnlyListIterator and
 * SubList.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import rf.o_2;

public abstract class ReadOnlyList extends ReadOnlyCollection implements List {
    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(int n, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Equal to any List of the same size whose elements match in order under o_2.c, so it can
     * equal an ArrayList holding the same values.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;

        if (!(object instanceof List))
            return false;

        Collection collectionOther = (Collection) object;
        o_2.i(collectionOther, "other");

        // The size check comes first, so the loop can call next on the other iterator without
        // running past its end.
        if (size() == ((Collection) object).size()) {
            Iterator<?> iterator = ((List<?>) object).iterator();
            Iterator<?> iterator2 = iterator();

            while (iterator2.hasNext()) {
                if (!o_2.c(iterator2.next(), iterator.next()))
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts at 1 and multiplies by 31 per element, counting null as 0, so two elements
        // hashing to 5 and 7 give (31 + 5) * 31 + 7 = 1123.
        Iterator<?> it = iterator();
        int nextHashCode = 1;
        while (it.hasNext()) {
            Object next = it.next();
            nextHashCode = (nextHashCode * 31) + (next != null ? next.hashCode() : 0);
        }
        return nextHashCode;
    }

    @Override
    public int indexOf(Object object) {
        int i = 0;
        Iterator<?> it = iterator();

        while (it.hasNext()) {
            if (o_2.c(it.next(), object))
                return i;
            i++;
        }
        return -1;
    }

    @Override
    public Iterator iterator() {
        return new ReadOnlyIterator(this);
    }

    @Override
    public int lastIndexOf(Object object) {
        // Starts a list iterator at size and walks backward; after previous returns a match,
        // nextIndex equals that match's index, e.g. a match at index 2 returns 2.
        ListIterator listIterator = listIterator(size());

        while (listIterator.hasPrevious())
            if (o_2.c(listIterator.previous(), object))
                return listIterator.nextIndex();

        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ReadOnlyListIterator(this, i);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        return new SubList(this, fromIndex, toIndex);
    }
}
