/*
 * Holds its own copy of a list together with an index and a flag fixed at false, so later changes
 * to the passed list do not affect it.
 */
package app.model;

import java.util.ArrayList;

public final class ListBox {
    public final ArrayList items;
    public final int index;
    public final boolean flag;

    public ListBox(int i, ArrayList arrayList) {
        this.items = new ArrayList<>(arrayList);
        this.index = i;
        this.flag = false;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashing use items and flag only, so two boxes with equal items but
        // different indexes are equal and share a hash code.
        if (!(obj instanceof ListBox))
            return false;
        ListBox listBox = (ListBox) obj;
        return this.items.equals(listBox.items)
                && this.flag == listBox.flag;
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode() ^
                Boolean.valueOf(this.flag).hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + this.items + " }";
    }
}
