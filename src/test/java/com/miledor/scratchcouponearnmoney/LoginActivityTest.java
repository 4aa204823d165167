/*
 * Drives the login screen under Robolectric: each test starts signed out, launches the screen as
 * the launcher would, and fills the two fields before clicking the button. The tests cover a
 * successful sign-in handing over to home, empty fields blocking sign-in with an error, and an
 * already signed-in user skipping the form.
 */
package com.miledor.scratchcouponearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void signOut() {
        // Sign-in state lives in the FirebaseAuth singleton and so carries over between tests; it
        // is cleared before each one.
        FirebaseAuth.getInstance().signOut();
    }

    private LoginActivity startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Also proves the manifest makes this screen the launcher entry.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private void login(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        // The completion listener runs only once the main looper is drained, so this must happen
        // before any assertion.
        TestSupport.idle();
    }

    @Test
    public void signInOpensHome() {
        LoginActivity activity = startFromLauncher();
        login(activity, "user@example.com", "secret");
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldShowsErrorAndSignsNothingIn() {
        LoginActivity activity = startFromLauncher();
        login(activity, "", "secret");
        assertEquals("Email field is empty.", ((EditText) activity.findViewById(R.id.login_email)).getError().toString());
        // The second attempt fills the email but empties the password, reaching the second check;
        // neither attempt signs in or starts a screen.
        login(activity, "user@example.com", "");
        assertEquals("Password is empty.", ((EditText) activity.findViewById(R.id.login_password)).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesStraightOn() {
        TestSupport.signIn();
        LoginActivity activity = startFromLauncher();
        // No login call here: the existing user alone makes onCreate start home.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
