// Stand-in for Firebase Realtime Database (firebase-database) class of the same name: a copy of the
// data at a location.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    /** null, a String/Long/Double/Boolean, or a HashMap of children, as the real snapshot gives. */
    public Object getValue() { return value; }

    public boolean exists() { return value != null; }
}
