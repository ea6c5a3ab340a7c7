// Stand-in for Firebase Realtime Database (firebase-database) class of the same name.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A new child under a key that sorts after the ones pushed before it. */
    public DatabaseReference push() {
        return new DatabaseReference(db, path + "/" + String.format("-%015d%04d", System.currentTimeMillis(), pushed++ % 10000));
    }

    private static int pushed;

    /** Writes a String/Number/Boolean/Map value (null deletes) and tells the listeners. */
    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }
}
