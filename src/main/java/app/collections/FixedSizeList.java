/*
 * Abstract list base whose final size and remove(int) delegate to the subclass's count and
 * removeAt, so subclasses supply those two instead.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import app.markers.MutableListMarker;

public abstract class FixedSizeList extends AbstractList implements List, MutableListMarker {
    public abstract int count();

    public abstract Object removeAt(int i);

    @Override
    public final int size() {
        return count();
    }

    @Override
    public final Object remove(int i) {
        return removeAt(i);
    }
}
