/*
 * Tests the withdrawal history: requests stored under WithdrawRequest/<uid>/<date> are listed
 * newest first, each row showing its date, a status coloured by its value, money, negated points
 * and payment detail, and an empty view replaces the list when there are none.
 */
package com.miledor.scratchcouponearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.miledor.scratchcouponearnmoney.model.Withdraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTransactionsActivityTest {

    private void store(String uid, String date, String status, String points) {
        Withdraw withdraw = new Withdraw();
        withdraw.setDate(date);
        withdraw.setStatus(status);
        withdraw.setPoints(points);
        withdraw.setPaymentDetail("user@upi");
        // The date doubles as the child key, so two requests with the same date would overwrite
        // each other.
        FirebaseDatabase.getInstance().getReference("WithdrawRequest").child(uid + "/" + date).setValue(withdraw);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int background(View row) {
        // Compares the drawable resource the status background was created from, not the colour it
        // renders.
        return shadowOf(row.findViewById(R.id.status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void requestsShowNewestFirst() {
        String uid = TestSupport.signIn();
        store(uid, "01-12-2026_10:00:00", "pending", "2500");
        // Stored after the older request, yet expected at position 0.
        store(uid, "01-12-2026_11:00:00", "Paid", "2000");
        MyTransactionsActivity activity = Robolectric.buildActivity(MyTransactionsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.transactions_recycler_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        assertTrue(((RelativeLayout) activity.findViewById(R.id.my_transactions_ad_container)).getChildAt(0) instanceof AdView);

        RecyclerView list = activity.findViewById(R.id.transactions_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("01-12-2026_11:00:00", text(newest, R.id.date));
        assertEquals("Paid", text(newest, R.id.status));
        // Paid takes the green background and pending the yellow one.
        assertEquals(R.drawable.green_backgrond_for_status, background(newest));
        // Both rows fit points divided by 500, printed with one decimal after the rupee sign: 2000
        // gives 4.0 and 2500 gives 5.0.
        assertEquals("₹ 4.0", text(newest, R.id.earned_money));
        // Points are shown negated, as spent.
        assertEquals("-2000", text(newest, R.id.earned_points));
        assertEquals("user@upi", text(newest, R.id.upi_id));
        View older = list.getLayoutManager().findViewByPosition(1);
        assertEquals("pending", text(older, R.id.status));
        assertEquals(R.drawable.yellow_backgrond_for_status, background(older));
        assertEquals("₹ 5.0", text(older, R.id.earned_money));
    }

    @Test
    public void noRequestsShowTheEmptyView() {
        // signIn empties the database, so no request exists and the list must give way to the
        // no_data view.
        TestSupport.signIn();
        MyTransactionsActivity activity = Robolectric.buildActivity(MyTransactionsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.transactions_recycler_view).getVisibility());
    }
}
