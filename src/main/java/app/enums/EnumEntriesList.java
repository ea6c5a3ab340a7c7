/*
 * Presents an array of enum constants as a read-only list, fetching the array from a supplied
 * function on first use and keeping it in a volatile field. Size, indexed access and lookups all
 * go through getEntries. Lookups treat an element's ordinal as its index and accept it only if
 * that slot holds the very same constant.
 */
package app.enums;

import app.collections.ReadOnlyList;

import function.NoArgFunction;

import java.io.Serializable;

import runtime.Intrinsics;

import ui.ChildClickListener;

import util.LiveDataUtils;

public final class EnumEntriesList extends ReadOnlyList<Enum<?>> implements EnumEntriesSupplier, Serializable {

    public final NoArgFunction entriesProvider;
    /**
     * Null until the first getEntries call; threads racing on that first call may each invoke the
     * provider and store their own result, the last write staying.
     */
    public volatile Enum<?>[] cachedEntries;

    public EnumEntriesList(ChildClickListener entriesProvider) {
        this.entriesProvider = entriesProvider;
    }

    @Override
    public int getSize() {
        return getEntries().length;
    }

    @Override
    public boolean contains(Object element) {
        if (!(element instanceof Enum)) return false;
        Enum<?> en = (Enum<?>) element;
        Intrinsics.checkNotNull(en, "element");
        Enum<?>[] entries = getEntries();
        int ordinal = en.ordinal();
        Intrinsics.checkNotNull(entries, "<this>");
        // An ordinal past the end, such as 5 with three entries, yields null instead of throwing;
        // identity comparison then rejects a constant of another enum type that merely shares the
        // ordinal.
        Enum<?> itemAtIndexOrNull = (ordinal < 0 || ordinal > entries.length - 1) ? null : entries[ordinal];
        return itemAtIndexOrNull == en;
    }

    @Override
    public Enum<?> get(int index) {
        Enum<?>[] entries = getEntries();
        int length = entries.length;
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException(LiveDataUtils.concat("index: ", index, ", size: ", length));
        }
        return entries[index];
    }

    // Loads the entries lazily on first access.
    public Enum<?>[] getEntries() {
        Enum<?>[] entries = this.cachedEntries;
        if (entries != null) {
            return entries;
        }
        // The provider's result is cast, so anything other than an Enum array fails here with
        // ClassCastException.
        Enum<?>[] loaded = (Enum<?>[]) this.entriesProvider.invoke();
        this.cachedEntries = loaded;
        return loaded;
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof Enum)) return -1;
        Enum<?> en = (Enum<?>) element;
        Intrinsics.checkNotNull(en, "element");
        int ordinal = en.ordinal();
        Enum<?>[] entries = getEntries();
        Intrinsics.checkNotNull(entries, "<this>");
        // Same ordinal-slot check as contains, so a hit returns the ordinal itself without
        // scanning.
        Enum<?> itemAtIndexOrNull = (ordinal < 0 || ordinal > entries.length - 1) ? null : entries[ordinal];
        if (itemAtIndexOrNull == en) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) return -1;
        Enum<?> en = (Enum<?>) element;
        Intrinsics.checkNotNull(en, "element");
        // Each constant can sit only at its own ordinal slot, so the first index found is also the
        // last.
        return indexOf(en);
    }
}
