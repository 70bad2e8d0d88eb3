/*
 * Stand-in for the Firebase Realtime Database's server values (not served on Maven Central): the
 * in-memory tree stores the current time in place of TIMESTAMP.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
