/*
 * Stand-in for the Firebase Realtime Database's on-disconnect operations (not served on Maven
 * Central). The in-memory tree lives in this process and never loses its connection, so an
 * operation queued here never comes due.
 */
package com.google.firebase.database;

public class OnDisconnect {
    OnDisconnect() {
    }

    public void removeValue() {
    }
}
