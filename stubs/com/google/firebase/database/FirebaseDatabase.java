/*
 * Stand-in for the Firebase Realtime Database (not served on Maven Central): an in-memory tree of
 * values under slash-separated paths. It stores, reads and removes values, turns
 * ServerValue.TIMESTAMP into the current time, tells value listeners of each change and answers
 * true at ".info/connected". Only the members the app calls.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase() {
        write(".info/connected", true);
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The tree lives in memory only, so there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        synchronized (this) {
            String[] keys = path.split("/");
            Map<String, Object> node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = (Map<String, Object>) child;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], ServerValue.TIMESTAMP.equals(value) ? System.currentTimeMillis() : value);
            }
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            String watched = (String) entry[0];
            if (watched.equals(path) || path.startsWith(watched + "/") || watched.startsWith(path + "/")) {
                tell(watched, (ValueEventListener) entry[1]);
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        tell(path, listener);
    }

    void stopListening(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    private void tell(String path, ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(read(path)));
    }
}
