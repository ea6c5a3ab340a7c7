/*
 * Read-only window onto a ReadOnlyList from fromIndex up to toIndex that maps each index by adding
 * offset, without copying elements.
 */
package app.collections;

import java.util.RandomAccess;

import app.datamatrix.ApiProvider;
import app.util.LiveDataUtils;
import rf.o_2;

public final class SubList extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList list;
    public final int offset;
    public final int length;

    public SubList(ReadOnlyList readOnlyList, int fromIndex, int toIndex) {
        o_2.i(readOnlyList, "list");
        this.list = readOnlyList;
        this.offset = fromIndex;
        // The range is checked against the backing list's size only here, and length is fixed from
        // then on.
        ApiProvider.checkRange(fromIndex, toIndex, readOnlyList.getSize());
        this.length = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.length;
    }

    @Override
    public final Object get(int i) {
        int size = this.length;
        // Bounds come from this window, so with offset 2 and length 3, index 3 throws even though
        // the backing list has element 5.
        if (i < 0 || i >= size)
            throw new IndexOutOfBoundsException(LiveDataUtils.concat("index: ", i, ", size: ", size));

        return this.list.get(this.offset + i);
    }
}
