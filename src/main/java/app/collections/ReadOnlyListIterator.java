/*
 * Bidirectional read-only iterator over a ReadOnlyList that reuses ReadOnlyIterator's forward
 * logic and position, adding previous and index queries; add and set throw.
 */
package app.collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.datamatrix.ApiProvider;

public final class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator {
    public final ReadOnlyList list;

    public ReadOnlyListIterator(ReadOnlyList readOnlyList, int index) {
        super(readOnlyList);
        this.list = readOnlyList;
        // Validates the start index against the list size through ApiProvider.checkPosition before
        // it is stored.
        ApiProvider.checkPosition(index, readOnlyList.getSize());
        this.position = index;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious())
            throw new NoSuchElementException();

        ReadOnlyList readOnlyList = this.list;
        // Steps position back before reading, so from position 2 previous returns element 1 and a
        // following next returns element 1 again.
        int i = this.position - 1;
        this.position = i;
        return readOnlyList.get(i);
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
