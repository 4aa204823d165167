package com.google.firebase.database;

import java.util.Collections;

/** Sets which paths the stand-in database refuses to read, as the server's rules would. */
public class DatabaseRules {

    public static void refuseReadsAt(String... paths) {
        FirebaseDatabase.getInstance().unreadable.clear();
        Collections.addAll(FirebaseDatabase.getInstance().unreadable, paths);
    }
}
