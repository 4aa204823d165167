// Stand-in for Firebase Realtime Database's snapshot: the values stored at one path and below it
// (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class DataSnapshot {
    private final String path;
    private final TreeMap<String, Object> values;

    DataSnapshot(String path, TreeMap<String, Object> values) {
        this.path = path;
        this.values = values;
    }

    public boolean exists() {
        return !values.isEmpty();
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(values.get(path));
    }

    /** One snapshot for each key directly below this path, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        String prefix = path.isEmpty() ? "" : path + "/";
        TreeSet<String> childPaths = new TreeSet<>();
        for (String key : values.keySet()) {
            if (key.startsWith(prefix) && key.length() > prefix.length()) {
                childPaths.add(prefix + key.substring(prefix.length()).split("/")[0]);
            }
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (String childPath : childPaths) {
            children.add(new DataSnapshot(childPath, FirebaseDatabase.subtree(values, childPath)));
        }
        return children;
    }
}
