// Stand-in for Firebase Realtime Database (firebase-database) class of the same name: listens to one
// location of the in-memory database (see FirebaseDatabase).
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase db;
    final String path;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /** Called with the current data now (on the main thread) and again after every change under it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }
}
