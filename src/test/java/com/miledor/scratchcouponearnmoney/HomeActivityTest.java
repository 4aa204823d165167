/*
 * Checks that each home button starts its own screen, by clicking the four buttons in turn and
 * reading the intent each click queued.
 */
package com.miledor.scratchcouponearnmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void fourButtonsOpenTheirScreens() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] buttons = {R.id.home_scratch, R.id.home_spin, R.id.home_withdraw, R.id.home_transactions};
        Class<?>[] screens = {MainActivity.class, SpinWheelActivity.class, WithdrawActivity.class, MyTransactionsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
