// Stand-in for the ScratchView library (com.anupkumarpanwar.scratchview): a solid grey mask over
// what lies under the view, scratched away cell by cell on a 10 x 10 grid where a finger drags.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class ScratchView extends View {
    private static final int CELLS = 10;
    private static final float REVEAL_THRESHOLD = 0.5f;
    private final boolean[] scratched = new boolean[CELLS * CELLS];
    private final Paint maskPaint = new Paint();
    private IRevealListener revealListener;
    private boolean revealed;

    /**
     * This stub passes attrs only to View and always masks in plain grey, whereas the library
     * reads its overlay attributes, such as an overlay image, from attrs.
     */
    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.GRAY);
    }

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    /** Removes the whole mask, telling no listener. */
    public void clear() {
        Arrays.fill(scratched, true);
        invalidate();
    }

    /** Puts the whole mask back. */
    public void mask() {
        Arrays.fill(scratched, false);
        revealed = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed) {
            return false;
        }
        // the finger scratches its own cell and the eight around it
        int column = (int) (event.getX() * CELLS / getWidth());
        int row = (int) (event.getY() * CELLS / getHeight());
        boolean changed = false;
        for (int r = Math.max(0, row - 1); r <= Math.min(CELLS - 1, row + 1); r++) {
            for (int c = Math.max(0, column - 1); c <= Math.min(CELLS - 1, column + 1); c++) {
                changed |= !scratched[r * CELLS + c];
                scratched[r * CELLS + c] = true;
            }
        }
        if (changed) {
            int count = 0;
            for (boolean cell : scratched) {
                count += cell ? 1 : 0;
            }
            float percent = (float) count / scratched.length;
            revealed = percent > REVEAL_THRESHOLD;
            invalidate();
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, percent);
                if (revealed) {
                    revealListener.onRevealed(this);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / CELLS, cellHeight = (float) getHeight() / CELLS;
        for (int i = 0; i < scratched.length; i++) {
            if (!scratched[i]) {
                float left = i % CELLS * cellWidth, top = i / CELLS * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, maskPaint);
            }
        }
    }
}
