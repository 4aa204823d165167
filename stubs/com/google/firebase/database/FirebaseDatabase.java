// Stand-in for Firebase Realtime Database (a server the app keeps its data in): one tree of
// values held in memory for the process, each value stored under its full slash-separated path.
package com.google.firebase.database;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final TreeMap<String, Object> values = new TreeMap<>();
    /** Paths whose reads the server's rules refuse; a read at or below one is cancelled. */
    final Set<String> unreadable = new HashSet<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A copy of the values stored at path and below it; the root "" holds every key. */
    static TreeMap<String, Object> subtree(TreeMap<String, Object> values, String path) {
        TreeMap<String, Object> found = new TreeMap<>();
        values.forEach((key, value) -> {
            if (path.isEmpty() || key.equals(path) || key.startsWith(path + "/")) {
                found.put(key, value);
            }
        });
        return found;
    }
}
