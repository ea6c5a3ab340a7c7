// Stand-in for the Google Maps SDK (play-services-maps) class of the same name: one step of a
// stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    private final int type;
    private final Float length;

    PatternItem(int type, Float length) {
        if (type != 1 && (length == null || length < 0.0f)) throw new IllegalArgumentException("Invalid PatternItem: type=" + type + " length=" + length);
        this.type = type;
        this.length = length;
    }

    @Override public boolean equals(Object o) {
        return o instanceof PatternItem && ((PatternItem) o).type == type && java.util.Objects.equals(((PatternItem) o).length, length);
    }

    @Override public int hashCode() {
        return type * 31 + java.util.Objects.hashCode(length);
    }
}
