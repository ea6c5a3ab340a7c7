/*
 * Read-only iterator with three modes chosen by constructor: walking a ReadOnlyList by index,
 * walking an array by index, or wrapping another iterator while dropping a leading count of its
 * elements. position is the next index in the first two modes and the number of elements still to
 * skip in the third. Every mode throws from remove.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.markers.CollectionMarker;
import app.sequences.SkippingSource;
import rf.o_2;

public class ReadOnlyIterator implements Iterator, CollectionMarker {
    /**
     * Also used by ReadOnlyListIterator, which sets it to a start index and moves it backward in
     * previous().
     */
    public int position;
    public final Object source;
    public final int kind;

    public ReadOnlyIterator(ReadOnlyList readOnlyList) {
        this.source = readOnlyList;
        this.kind = 0;
    }

    public ReadOnlyIterator(Object[] array) {
        this.kind = 1;
        o_2.i(array, "array");
        this.source = array;
    }

    /**
     * Takes the source iterator at once but defers the skipping to the first hasNext or next call;
     * e.g. skipCount 2 over a, b, c first yields c.
     */
    public ReadOnlyIterator(SkippingSource skippingSource) {
        this.kind = 2;
        this.source = skippingSource.source.iterator();
        this.position = skippingSource.skipCount;
    }

    @Override
    public final boolean hasNext() {
        boolean z = false;
        switch (this.kind) {
            case 0:
                if (this.position < ((ReadOnlyList) this.source).getSize()) {
                    z = true;
                }
                break;

            case 1:
                if (this.position < ((Object[]) this.source).length) {
                    z = true;
                }
                break;

            default:
                // skip the leading elements that are still pending
                while (this.position > 0) {
                    Iterator it = (Iterator) this.source;
                    if (!it.hasNext()) {
                        break;
                    }
                    it.next();
                    int i = this.position;
                    this.position = i - 1;
                }
                z = ((Iterator) this.source).hasNext();
                break;
        }
        return z;
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                // Checks bounds first so an exhausted iterator throws NoSuchElementException
                // instead of whatever the list's get would throw.
                if (!hasNext())
                    throw new NoSuchElementException();
                ReadOnlyList readOnlyList = (ReadOnlyList) this.source;
                int index = this.position;
                this.position = index + 1;
                return readOnlyList.get(index);

            case 1:
                // Advances first and lets the array access fail past the end; the catch then
                // undoes the increment so position stays at the length, and the error surfaces as
                // NoSuchElementException.
                try {
                    Object[] array = (Object[]) this.source;
                    int arrayIndex = this.position;
                    this.position = arrayIndex + 1;
                    return array[arrayIndex];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.position--;
                    throw new NoSuchElementException(e.getMessage());
                }

            default:
                // skip the leading elements that are still pending
                while (this.position > 0) {
                    Iterator it = (Iterator) this.source;
                    if (!it.hasNext()) {
                        break;
                    }
                    it.next();
                    int remaining = this.position;
                    this.position = remaining - 1;
                }
                // After skipping, a source with nothing left throws from its own next.
                return ((Iterator) this.source).next();
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");

            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");

            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
