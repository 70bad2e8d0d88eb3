/*
 * Stand-in for a Firebase Realtime Database error (not served on Maven Central); the in-memory
 * tree never cancels a listener, so none is made.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
