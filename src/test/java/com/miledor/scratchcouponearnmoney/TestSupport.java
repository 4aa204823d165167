package com.miledor.scratchcouponearnmoney;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/** What the tests share: a clean database with a signed-in user, and reading a path back. */
class TestSupport {

    /** Empties the database, signs a user in and gives the user's id. */
    static String signIn() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword("user@example.com", "secret");
        return auth.getCurrentUser().getUid();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DataSnapshot read(String path) {
        final DataSnapshot[] found = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return found[0];
    }
}
