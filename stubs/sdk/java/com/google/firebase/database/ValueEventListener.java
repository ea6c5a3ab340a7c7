// Stand-in for Firebase Realtime Database (firebase-database) interface of the same name.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
