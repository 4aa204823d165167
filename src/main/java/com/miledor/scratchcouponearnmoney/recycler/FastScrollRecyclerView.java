package com.miledor.scratchcouponearnmoney.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;

/**
 * FastScrollRecyclerView is a RecyclerView with an index bar down its right edge: one row per section of its
 * adapter's FastScrollRecyclerViewInterface.getMapIndex(), drawn by FastScrollRecyclerViewItemDecoration.
 * Touching a section scrolls to the position the map gives for it and shows its letter large.
 */
public class FastScrollRecyclerView extends RecyclerView {
    public String[] sections = new String[0];
    public String section;
    public boolean showLetter = false;
    public float scaledWidth, scaledHeight, sx, sy;
    private HashMap<String, Integer> mapIndex = new HashMap<>();

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new FastScrollRecyclerViewItemDecoration(context));
    }

    // Works out the sections and the bar's place from the adapter's map and this view's size.
    private void measureIndexBar() {
        if (getAdapter() instanceof FastScrollRecyclerViewInterface) {
            mapIndex = ((FastScrollRecyclerViewInterface) getAdapter()).getMapIndex();
        }
        sections = mapIndex.keySet().toArray(new String[0]);
        Arrays.sort(sections);
        scaledWidth = 24 * getResources().getDisplayMetrics().density;
        sx = getWidth() - getPaddingRight() - scaledWidth;
        float barHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // rows at most as high as the bar is wide, centred down the edge
        scaledHeight = sections.length == 0 ? 0 : Math.min(scaledWidth, barHeight / sections.length);
        sy = (barHeight - scaledHeight * sections.length) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        measureIndexBar();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        measureIndexBar();
        int action = event.getActionMasked();
        if (sections.length == 0 || !showLetter && (action != MotionEvent.ACTION_DOWN || event.getX() < sx)) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            showLetter = false;
        } else {
            int row = (int) ((event.getY() - getPaddingTop() - sy) / scaledHeight);
            section = sections[Math.max(0, Math.min(sections.length - 1, row))];
            showLetter = true;
            int position = mapIndex.get(section);
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        }
        invalidate();
        return true;
    }
}
