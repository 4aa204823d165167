// Stand-in for Firebase Realtime Database's reference to a path (see FirebaseDatabase).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Replaces what is stored at this path and below it; null deletes it. */
    public void setValue(Object value) {
        database.values.keySet().removeAll(FirebaseDatabase.subtree(database.values, path).keySet());
        if (value != null) {
            database.values.put(path, value);
        }
    }

    public void keepSynced(boolean keepSynced) {
    }

    /** Calls the listener back later on the main thread with what is stored here then, or cancels a refused read. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        boolean refused = database.unreadable.stream().anyMatch(p -> path.equals(p) || path.startsWith(p + "/"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (refused) {
                listener.onCancelled(new DatabaseError());
            } else {
                listener.onDataChange(new DataSnapshot(path, FirebaseDatabase.subtree(database.values, path)));
            }
        });
    }
}
