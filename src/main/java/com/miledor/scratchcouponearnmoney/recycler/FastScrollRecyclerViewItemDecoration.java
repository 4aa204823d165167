/*
 * Draws the index column of section letters over a FastScrollRecyclerView. While a letter is being
 * shown, it also dims the list and draws that letter large in the centre. It keeps no drawing
 * state of its own: each onDrawOver call reads the sizes, sections, current section and showLetter
 * flag straight from the parent view.
 */
package com.miledor.scratchcouponearnmoney.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.miledor.scratchcouponearnmoney.R;

/**
 * FastScrollRecyclerViewItemDecoration is the overlay for the FastScrollRecyclerView to show the letter that would be scrolled to.
 */
public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;

    public FastScrollRecyclerViewItemDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // The cast throws ClassCastException if this decoration is attached to any other kind of
        // RecyclerView.
        FastScrollRecyclerView mFastScrollRecyclerView = (FastScrollRecyclerView) parent;
        float scaledWidth = mFastScrollRecyclerView.scaledWidth;
        float sx = mFastScrollRecyclerView.sx;
        float scaledHeight = mFastScrollRecyclerView.scaledHeight;
        float sy = mFastScrollRecyclerView.sy;
        String[] mSections = mFastScrollRecyclerView.sections;
        String mSection = mFastScrollRecyclerView.section;
        boolean mShowLetter = mFastScrollRecyclerView.showLetter;

        // The overlay needs showLetter set and a non-null, non-empty section; otherwise only the
        // index column is drawn.
        if (mShowLetter & mSection != null && !mSection.equals("")) {
            Paint overlayPaint = new Paint();
            overlayPaint.setColor(Color.BLACK);
            overlayPaint.setAlpha(100);
            canvas.drawRect(0, 0, parent.getWidth(), parent.getHeight(), overlayPaint);

            float mFastScrollOverlayTextSize = mContext.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);
            Paint mFastScrollOverlayTextPaint = new Paint();
            mFastScrollOverlayTextPaint.setColor(Color.WHITE);
            mFastScrollOverlayTextPaint.setTextSize(mFastScrollOverlayTextSize);
            mFastScrollOverlayTextPaint.setAntiAlias(true);
            mFastScrollOverlayTextPaint.setFakeBoldText(true);
            mFastScrollOverlayTextPaint.setStyle(Paint.Style.FILL);

            // Centres horizontally by treating the glyph as about one text size wide: on a
            // 1080-pixel canvas with 100-pixel text, x is 490.
            int x = (canvas.getWidth() - (int) mFastScrollOverlayTextSize) / 2;
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyph's middle sits at the vertical centre.
            int y = (int) ((canvas.getHeight() / 2) - ((mFastScrollOverlayTextPaint.descent() + mFastScrollOverlayTextPaint.ascent()) / 2));
            canvas.drawText(mSection.toUpperCase(), x, y, mFastScrollOverlayTextPaint);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Each section gets its own row, with its baseline at sy plus top padding plus
        // scaledHeight times (i+1). With sy 0, no padding and scaledHeight 40, the first three
        // letters land at 40, 80 and 120.
        for (int i = 0; i < mSections.length; i++) {
            // The section matching the current one, ignoring case, is drawn white and bold, with a
            // larger bullet just to its left and slightly lower.
            if (mShowLetter & mSection != null && !mSection.equals("") && mSection != null && mSections[i].toUpperCase().equals(mSection.toUpperCase())) { // This is the active character
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                paint.setFakeBoldText(true);
                paint.setTextSize(scaledWidth / 2);

                canvas.drawText(mSections[i].toUpperCase(), sx + paint.getTextSize() / 2, sy + parent.getPaddingTop() + scaledHeight * (i + 1), paint);

                paint.setTextSize(scaledWidth);
                canvas.drawText("•", sx - paint.getTextSize() / 3, sy + parent.getPaddingTop() + scaledHeight * (i + 1) + scaledHeight / 3, paint);
            } else {
                // One Paint is reused for every row, so colour, alpha, boldness and size are all
                // set again for each inactive section.
                paint.setColor(Color.LTGRAY);
                paint.setAlpha(200);
                paint.setFakeBoldText(false);
                paint.setTextSize(scaledWidth / 2);

                canvas.drawText(mSections[i].toUpperCase(), sx + paint.getTextSize() / 2, sy + parent.getPaddingTop() + scaledHeight * (i + 1), paint);
            }
        }
    }

}
