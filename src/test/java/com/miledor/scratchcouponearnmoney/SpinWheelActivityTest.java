/*
 * Tests the spin wheel: starting from 7 points, a spin reveals a prize in a popup, and collecting
 * adds it to users/<uid> and to the screen and bumps the interstitial counter from absent to 1; a
 * refused points read must still show the screen with an error.
 */
package com.miledor.scratchcouponearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.firebase.database.DatabaseRules;
import com.google.firebase.database.FirebaseDatabase;
import com.miledor.scratchcouponearnmoney.model.IntAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpinWheelActivityTest {

    @Test
    public void spinShowsAnItemsValueAndCollectAddsIt() {
        String uid = TestSupport.signIn();
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue("7");
        SpinWheelActivity activity = Robolectric.buildActivity(SpinWheelActivity.class).setup().get();
        assertEquals("7", ((TextView) activity.findViewById(R.id.total_credit_points_spin)).getText().toString());
        assertTrue(((RelativeLayout) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.start_spin).performClick();
        // Ten seconds on the looper clock let the spin run out before its popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog popup = ShadowDialog.getLatestDialog();
        String value = ((TextView) popup.findViewById(R.id.tv_collect_credit_amount)).getText().toString();
        // Only these five prizes are accepted.
        assertTrue(Arrays.asList("3", "4", "5", "6", "9").contains(value));

        popup.findViewById(R.id.collect_btn).performClick();
        TestSupport.idle();
        // Example: a prize of 5 on 7 points gives "12".
        String total = String.valueOf(7 + Integer.parseInt(value));
        assertEquals(total, TestSupport.read("users/" + uid).getValue(String.class));
        assertEquals(total, ((TextView) activity.findViewById(R.id.total_credit_points_spin)).getText().toString());
        // The counter had no entry after signIn emptied the database, so one collect gives 1.
        assertEquals(1, TestSupport.read("InterstitialAdCount/" + uid).getValue(IntAd.class).getIntAdCount());
    }

    @Test
    public void refusedPointsReadStillShowsTheScreen() {
        // signIn runs first, inside the argument, so its reset of refused paths happens before
        // this rule is set.
        DatabaseRules.refuseReadsAt("users/" + TestSupport.signIn());
        SpinWheelActivity activity = Robolectric.buildActivity(SpinWheelActivity.class).setup().get();
        TestSupport.assertShownWithError(activity, R.id.spin_wheel_main_layout, R.id.sping_wheel_loading_layout);
    }
}
