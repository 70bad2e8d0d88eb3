/*
 * Stand-in for a Firebase Realtime Database snapshot (not served on Maven Central): the value at a
 * path when a listener is told.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
