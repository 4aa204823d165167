/*
 * Tests the scratch screen: a coupon's points are added to the user's total under users/<uid>, a
 * timer then blocks a new scratch and the back key, and every collect bumps a per-user
 * interstitial counter that, at the intClick preference, shows an interstitial from Unity or
 * Facebook depending on isAdmob. Other tests cover a refused points read, the toolbar menu and the
 * md5 helper. setUp signs in afresh before each test, which also empties the database.
 */
package com.miledor.scratchcouponearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.facebook.ads.AdView;
import com.google.firebase.database.DatabaseRules;
import com.google.firebase.database.FirebaseDatabase;
import com.miledor.scratchcouponearnmoney.model.IntAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private String uid;

    @Before
    public void setUp() {
        // uid is the path key under users and InterstitialAdCount for every read and write below.
        uid = TestSupport.signIn();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Scratches the coupon with the finger until the collect popup shows, and gives the popup. */
    private Dialog scratch(MainActivity activity) {
        ScratchView scratchView = activity.findViewById(R.id.scratch_view);
        // Nine MOVE events on a 3 by 3 grid: rows and columns 1, 4 and 7 give points at 15%, 45%
        // and 75% of the width and height, e.g. (1 + 0.5) / 10 = 0.15; spread over the view, they
        // are expected to clear enough area for the popup to open.
        for (int row = 1; row < 10; row += 3) {
            for (int column = 1; column < 10; column += 3) {
                float x = (column + 0.5f) * scratchView.getWidth() / 10, y = (row + 0.5f) * scratchView.getHeight() / 10;
                scratchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The popup is not looked up by id but taken as the most recent dialog, so this only holds
        // if scratching opened one.
        return ShadowDialog.getLatestDialog();
    }

    private void collect(MainActivity activity) {
        scratch(activity).findViewById(R.id.collect_btn).performClick();
        // Collecting writes to the database and updates the screen through callbacks, which run
        // only when the main looper is drained.
        TestSupport.idle();
    }

    @Test
    public void scratchingAndCollectingAddsTheCouponsPoints() {
        // Seeded as a string, the same form the test reads back after collecting.
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue("10");
        MainActivity activity = start();
        assertEquals("10", ((TextView) activity.findViewById(R.id.total_credit_points)).getText().toString());
        assertTrue(((RelativeLayout) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        Matcher coupon = Pattern.compile("(\\d+) Points").matcher(((TextView) activity.findViewById(R.id.credit_amount)).getText());
        assertTrue(coupon.matches());
        int points = Integer.parseInt(coupon.group(1));
        // Any coupon value outside this set fails the test, so a change to the coupon values must
        // be mirrored here.
        assertTrue(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 20).contains(points));

        Dialog popup = scratch(activity);
        assertTrue(popup.isShowing());
        // The main screen writes "Points" capitalised and the popup lower-case "points"; both
        // carry the same number.
        assertEquals(points + " points", ((TextView) popup.findViewById(R.id.tv_collect_credit_amount)).getText().toString());
        collect(activity);
        assertFalse(popup.isShowing());
        // Example: a 3-point coupon on a total of 10 gives "13", both stored and shown.
        assertEquals(String.valueOf(10 + points), TestSupport.read("users/" + uid).getValue(String.class));
        assertEquals(String.valueOf(10 + points), ((TextView) activity.findViewById(R.id.total_credit_points)).getText().toString());

        // the countdown runs and back is refused, then the new coupon shows and back is let through
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timerLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scratch_view).getVisibility());
        activity.onBackPressed();
        assertEquals("Please wait timer is running!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Ten seconds on the looper clock are assumed to outlast the countdown; a longer timer
        // would leave the scratch view hidden at this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, activity.findViewById(R.id.timerLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scratch_view).getVisibility());
        assertFalse(((ScratchView) activity.findViewById(R.id.scratch_view)).isRevealed());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collectsCountInterstitialsAndShowUnityOnesAtIntClick() {
        // isAdmob true picks Unity for both banner and interstitial; intClick 2 is the count at
        // which the interstitial is shown.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isAdmob", true).putInt("intClick", 2).commit();
        IntAd count = new IntAd();
        count.setIntAdCount(1);
        FirebaseDatabase.getInstance().getReference("InterstitialAdCount").child(uid).setValue(count);
        MainActivity activity = start();
        assertTrue(((RelativeLayout) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof BannerView);
        final List<String> started = new ArrayList<>();
        // Test-mode initialisation with a listener that records each placement whose ad starts, so
        // that a shown ad can be asserted.
        UnityAds.initialize(activity, "game", new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {
            }

            public void onUnityAdsStart(String placementId) {
                started.add(placementId);
            }

            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            }

            public void onUnityAdsError(UnityAds.UnityAdsError error, String placementId) {
            }
        }, true);

        // one before intClick: a Unity interstitial is loaded, none shown
        collect(activity);
        assertTrue(UnityAds.isReady(activity.getString(R.string.unity_interstitial_id)));
        assertTrue(started.isEmpty());
        // Trace: the stored count was 1 and this collect raised it to 2.
        assertEquals(2, TestSupport.read("InterstitialAdCount/" + uid).getValue(IntAd.class).getIntAdCount());

        // at intClick: it is shown and the count starts again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        collect(activity);
        assertEquals(Arrays.asList(activity.getString(R.string.unity_interstitial_id)), started);
        // The stored 2 equalled intClick, so this collect showed the ad and reset the count to 0
        // instead of raising it to 3.
        assertEquals(0, TestSupport.read("InterstitialAdCount/" + uid).getValue(IntAd.class).getIntAdCount());

        // without isAdmob the interstitial at intClick is Facebook's, not Unity's
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isAdmob", false).commit();
        count.setIntAdCount(2);
        FirebaseDatabase.getInstance().getReference("InterstitialAdCount").child(uid).setValue(count);
        // A fresh screen is started so it reads the changed preference and the re-seeded count of
        // 2.
        MainActivity facebookActivity = start();
        collect(facebookActivity);
        // The list still holds only the earlier start, so no Unity ad showed, yet the count at
        // intClick was still reset.
        assertEquals(1, started.size());
        assertEquals(0, TestSupport.read("InterstitialAdCount/" + uid).getValue(IntAd.class).getIntAdCount());
    }

    @Test
    public void refusedPointsReadStillShowsTheScreen() {
        DatabaseRules.refuseReadsAt("users/" + uid);
        // Even when the points read is refused, the screen must leave its loader for its main
        // layout and toast the error.
        TestSupport.assertShownWithError(start(), R.id.main_layout, R.id.loadingView);
    }

    @Test
    public void menuShowsPayoutDetailOpensTermsAndLogsOut() {
        MainActivity activity = start();
        TestSupport.useMenu(activity, activity.findViewById(R.id.main_toolbar));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // Expects 32 lower-case hex digits with no separators.
        assertEquals("5d41402abc4b2a76b9719d911017c592", MainActivity.md5("hello"));
    }
}
