/*
 * Robolectric test of FastScrollRecyclerView's index bar. A 60-row adapter with sections A, B and
 * C is laid out in a plain activity and drawn onto a canvas that records text instead of pixels.
 * The bar is then pressed at its third entry. The test checks the drawn labels, the section
 * chosen, the scroll position, and that lifting the finger clears showLetter.
 */
package com.miledor.scratchcouponearnmoney.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastScrollRecyclerViewTest {

    /** 20 rows each of A, B and C, indexed by the first row of each letter. */
    static class LetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollRecyclerViewInterface {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setHeight(40);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("ABC".charAt(position / 20) + " " + position);
        }

        @Override
        public int getItemCount() {
            return 60;
        }

        @Override
        public HashMap<String, Integer> getMapIndex() {
            // Each value is the first row of its letter, matching onBindViewHolder; the entries
            // are put in out of letter order.
            HashMap<String, Integer> map = new HashMap<>();
            map.put("C", 40);
            map.put("A", 0);
            map.put("B", 20);
            return map;
        }
    }

    /**
     * Every string passed to drawText, in call order; it is cleared before the second draw.
     */
    private final List<String> drawn = new ArrayList<>();
    /**
     * Overriding drawText lets the test see which labels the view draws without inspecting the 400
     * x 800 bitmap.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text);
        }
    };

    @Test
    public void indexBarShowsSectionsAndTouchScrollsToOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FastScrollRecyclerView list = new FastScrollRecyclerView(activity, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new LetterAdapter());
        activity.setContentView(list);
        // Runs the pending layout so the list has rows and the bar has its position and size
        // before anything is drawn or touched.
        shadowOf(Looper.getMainLooper()).idle();

        list.draw(canvas);
        assertTrue(drawn.containsAll(List.of("A", "B", "C")));
        // Before any touch, "•" is not among the drawn strings.
        assertFalse(drawn.contains("•"));

        // touching the bar at C's row scrolls to C's first row and shows C large
        float x = list.sx + list.scaledWidth / 2, y = list.sy + list.scaledHeight * 2.5f;
        // x is the horizontal middle of the bar, and y is 2.5 entry heights below its top, the
        // middle of the third entry, where C is expected.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(list.showLetter);
        assertEquals("C", list.section);
        // The scroll is only applied once the main looper runs. The expected 40 is C's value in
        // getMapIndex.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, layoutManager.findFirstVisibleItemPosition());
        drawn.clear();
        list.draw(canvas);
        assertTrue(drawn.contains("•"));

        // Lifting the finger at the same point turns showLetter off again.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(list.showLetter);
    }
}
