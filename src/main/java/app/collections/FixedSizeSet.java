/*
 * Abstract set base whose final size() returns the subclass's count(), so subclasses implement
 * count instead.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import app.markers.CollectionMarker;

public abstract class FixedSizeSet extends AbstractSet implements Set, CollectionMarker {
    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
