/*
 * Robolectric tests of WithdrawActivity run against the in-memory database and sign-in stubs. Each
 * test signs in, stores a balance string under users/<uid>, builds the activity, fills its four
 * text fields and clicks the request button. It then checks what was written under
 * WithdrawRequest/<uid>, the stored balance, the balance label, toasts, field errors and the
 * confirmation dialog. The helpers start, field and request hold that sequence, so start must run
 * before request can reach any view.
 */
package com.miledor.scratchcouponearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseRules;
import com.google.firebase.database.FirebaseDatabase;
import com.miledor.scratchcouponearnmoney.model.Withdraw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    /**
     * Id of the user signed in before each test; it keys both the balance path and the request
     * path.
     */
    private String uid;

    @Before
    public void setUp() {
        uid = TestSupport.signIn();
    }

    private WithdrawActivity start(String balance) {
        // The balance is written before the activity is built so that the activity's first read of
        // users/<uid> finds it; it is stored as a bare string and read back the same way.
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(balance);
        return Robolectric.buildActivity(WithdrawActivity.class).setup().get();
    }

    private EditText field(WithdrawActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Fills all four fields, empty strings included, and then clicks, so each call fully replaces
     * whatever the previous call left in the form.
     */
    private void request(WithdrawActivity activity, String email, String name, String detail, String points) {
        field(activity, R.id.tvEmail).setText(email);
        field(activity, R.id.tvFullName).setText(name);
        field(activity, R.id.tvPaymentDetail).setText(detail);
        field(activity, R.id.tvPoints).setText(points);
        activity.findViewById(R.id.btnWithdrawRequest).performClick();
    }

    @Test
    public void validRequestIsStoredAndDeducted() {
        WithdrawActivity activity = start("5000");
        assertEquals("5000 Points", ((TextView) activity.findViewById(R.id.total_balance)).getText().toString());
        assertTrue(((RelativeLayout) activity.findViewById(R.id.withdraw_ad_container)).getChildAt(0) instanceof AdView);
        // Each quick-amount button, clicked in turn, must fill the points field with the amount at
        // the same index in amounts.
        int[] quick = {R.id.btnTenThousand, R.id.btnTwentyThousand, R.id.btnThirtyThousand, R.id.btnFiftyThousand};
        String[] amounts = {"2000", "3000", "5000", "10000"};
        for (int i = 0; i < quick.length; i++) {
            activity.findViewById(quick[i]).performClick();
            assertEquals(amounts[i], field(activity, R.id.tvPoints).getText().toString());
        }

        // 3000 is at least the 2000 minimum and within the 5000 balance, so this request is
        // accepted.
        request(activity, "user@example.com", "A User", "user@upi", "3000");
        DataSnapshot requests = TestSupport.read("WithdrawRequest/" + uid);
        Withdraw withdraw = requests.getChildren().iterator().next().getValue(Withdraw.class);
        assertEquals("user@example.com", withdraw.getEmail());
        assertEquals("A User", withdraw.getFullName());
        assertEquals("user@upi", withdraw.getPaymentDetail());
        assertEquals("3000", withdraw.getPoints());
        assertEquals("pending", withdraw.getStatus());
        assertEquals("1.0", withdraw.getCurrentVersion());
        // The date is two digits, two digits, four digits, then a time to the second, and the next
        // line shows it is also the key the request is stored under.
        assertTrue(withdraw.getDate().matches("\\d\\d-\\d\\d-\\d{4}_\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(TestSupport.read("WithdrawRequest/" + uid + "/" + withdraw.getDate()).exists());
        // 5000 minus the 3000 requested leaves 2000, both in the database and on the balance
        // label.
        assertEquals("2000", TestSupport.read("users/" + uid).getValue(String.class));
        assertEquals("2000 Points", ((TextView) activity.findViewById(R.id.total_balance)).getText().toString());

        // The confirmation dialog repeats the requested amount, and its okay button dismisses it.
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("3000 Points", ((TextView) sent.findViewById(R.id.withdraw_money_amount)).getText().toString());
        sent.findViewById(R.id.btn_okay).performClick();
        assertFalse(sent.isShowing());
    }

    @Test
    public void requestBeforeTheBalanceReloadsDeductsFromTheNewBalance() throws InterruptedException {
        WithdrawActivity activity = start("5000");
        request(activity, "user@example.com", "A User", "user@upi", "2000");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        // a second later, before the balance has reloaded
        Thread.sleep(1000);
        // Clicking again resubmits the still-filled form. Because the key has one-second
        // resolution, the wait gives this request a new date key, so it is stored beside the first
        // one instead of overwriting it.
        activity.findViewById(R.id.btnWithdrawRequest).performClick();
        assertEquals(2, TestSupport.read("WithdrawRequest/" + uid).getChildren().spliterator().getExactSizeIfKnown());
        // 1000 shows that the second 2000 came off the 3000 already stored, not off the 5000 the
        // activity loaded at start.
        assertEquals("1000", TestSupport.read("users/" + uid).getValue(String.class));
    }

    @Test
    public void refusedBalanceReadStillShowsTheScreen() {
        // The database stub cancels reads at or below users/<uid>, so the activity's balance
        // listener gets onCancelled instead of data.
        DatabaseRules.refuseReadsAt("users/" + uid);
        TestSupport.assertShownWithError(start("5000"), R.id.withdraw_layout, R.id.withdrawLoader);
    }

    @Test
    public void refusedRequestsWriteNothing() {
        // With 1500 stored, a 2000 request is refused with a toast about the balance.
        request(start("1500"), "user@example.com", "A User", "user@upi", "2000");
        assertEquals("You don't have enough balance!", ShadowToast.getTextOfLatestToast());

        WithdrawActivity activity = start("5000");
        // Each call below makes exactly one input empty or out of range, keeps the others valid,
        // and expects an error on that field or a toast.
        request(activity, "", "A User", "user@upi", "2000");
        assertEquals("Email field is empty.", field(activity, R.id.tvEmail).getError().toString());
        request(activity, "user@example.com", "", "user@upi", "2000");
        assertEquals("Fullname is empty.", field(activity, R.id.tvFullName).getError().toString());
        request(activity, "user@example.com", "A User", "", "2000");
        assertEquals("Payment Details is empty.", field(activity, R.id.tvPaymentDetail).getError().toString());
        request(activity, "user@example.com", "A User", "user@upi", "");
        assertEquals("Points is empty.", field(activity, R.id.tvPoints).getError().toString());
        // 1999 is one under the 2000 minimum, and 5001 is one over the 5000 balance.
        request(activity, "user@example.com", "A User", "user@upi", "1999");
        assertEquals("Your points are less then 2000", field(activity, R.id.tvPoints).getError().toString());
        request(activity, "user@example.com", "A User", "user@upi", "5001");
        assertEquals("Entered points is greater then your balance!", ShadowToast.getTextOfLatestToast());

        // Neither activity wrote any request for the refused inputs or changed the stored balance.
        assertFalse(TestSupport.read("WithdrawRequest").exists());
        assertEquals("5000", TestSupport.read("users/" + uid).getValue(String.class));
    }

    @Test
    public void menuShowsPayoutDetailOpensTermsAndLogsOut() {
        // A zero balance is enough here, because only the toolbar menu is exercised.
        WithdrawActivity activity = start("0");
        TestSupport.useMenu(activity, activity.findViewById(R.id.toolbar_withdraw));
    }
}
