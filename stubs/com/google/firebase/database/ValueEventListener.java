/*
 * Stand-in for the Firebase Realtime Database's value listener (not served on Maven Central).
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
