// Stand-in for the Google Maps SDK (play-services-maps) class of the same name: a line end style.
package com.google.android.gms.maps.model;

public class Cap {
    private final int type;

    protected Cap(int type) {
        this.type = type;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Cap && ((Cap) o).type == type;
    }

    @Override public int hashCode() {
        return type;
    }
}
