// Stand-in for Firebase Realtime Database (firebase-database) class of the same name. The database
// server is not here: the data is one in-memory tree of maps, written through
// DatabaseReference.setValue (by the app or a run) and read by value listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final HashMap<String, Object> root = new HashMap<>();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    /**
     * Only slashes are tidied here, and no path is rejected. The real getReference throws a
     * DatabaseException for a path that contains '.', '#', '$', '[' or ']'.
     */
    private static String normalize(String path) {
        return path == null ? "" : path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        DataSnapshot snapshot = snapshot(path);
        main.post(() -> listener.onDataChange(snapshot));
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        Map<String, Object> node = root;
        String[] parts = path.isEmpty() ? new String[0] : path.split("/");
        if (parts.length == 0) {
            root.clear();
            // At the root, only a Map is kept, and a String, Number or Boolean leaves the tree
            // empty. The real database can store a plain value at its root.
            if (value instanceof Map) root.putAll(copy((Map<String, Object>) value));
        } else {
            for (int i = 0; i < parts.length - 1; i++) {
                Object child = node.get(parts[i]);
                if (!(child instanceof Map)) node.put(parts[i], child = new HashMap<String, Object>());
                node = (Map<String, Object>) child;
            }
            // Integer is widened to Long, as the real database reads it back, but a Float is kept
            // as a Float, where the real one gives back a Double.
            Object v = value instanceof Map ? copy((Map<String, Object>) value) : value instanceof Integer ? Long.valueOf((Integer) value) : value;
            if (v == null) node.remove(parts[parts.length - 1]);
            else node.put(parts[parts.length - 1], v);
        }
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            String p = e.getValue();
            if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                ValueEventListener l = e.getKey();
                DataSnapshot snapshot = snapshot(p);
                main.post(() -> l.onDataChange(snapshot));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot(String path) {
        Object node = root;
        for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(part) : null;
        }
        Object value = node instanceof Map ? (((Map<?, ?>) node).isEmpty() ? null : copy((Map<String, Object>) node)) : node;
        return new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), value);
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> copy(Map<String, Object> map) {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof Map ? copy((Map<String, Object>) v) : v);
        }
        return out;
    }
}
