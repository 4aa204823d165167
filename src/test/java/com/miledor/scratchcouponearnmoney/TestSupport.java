package com.miledor.scratchcouponearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseRules;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: a clean database with a signed-in user, reading a path back, and the menu. */
class TestSupport {

    /** Empties the database, lets every path be read, signs a user in and gives the user's id. */
    static String signIn() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        DatabaseRules.refuseReadsAt();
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

    /** After a refused read the screen shows its layout, not the loader, and tells of the error. */
    static void assertShownWithError(Activity activity, int layout, int loader) {
        idle();
        assertEquals("Error fetching data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(loader).getVisibility());
    }

    /** Payout Detail shows its dialog and OK closes it, Terms & Condition opens PrivacyPolicy, Logout signs out. */
    static void useMenu(Activity activity, Toolbar toolbar) {
        toolbar.getMenu().performIdentifierAction(R.id.payout_detail, 0);
        AlertDialog payout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(payout.isShowing());
        payout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(payout.isShowing());

        toolbar.getMenu().performIdentifierAction(R.id.main_terms, 0);
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(R.id.main_logout, 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
