// Stand-in for the LuckyWheel library (rubikstudio.library): a wheel of one coloured sector per
// item with its text; a spin turns it some full rounds and stops a random item under the pointer
// at the top, then tells the listener that item's index.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 5;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void startLuckyWheelWithRandomTarget() {
        final int index = random.nextInt(items.size());
        float sweep = 360f / items.size();
        setRotation(0);
        // item i spans [i * sweep, (i + 1) * sweep) clockwise from the top: turn its middle back to the top
        animate().rotation(round * 360f + 360f - (index + 0.5f) * sweep)
                .setDuration(round * 500L)
                .withEndAction(() -> {
                    if (listener != null) {
                        listener.LuckyRoundItemSelected(index);
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float sweep = 360f / Math.max(1, items.size());
        paint.setTextSize(size / 12);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(0, 0, size, size, -90 + i * sweep, sweep, true, paint);
            canvas.save();
            canvas.rotate((i + 0.5f) * sweep, size / 2, size / 2);
            paint.setColor(Color.BLACK);
            canvas.drawText(items.get(i).topText, size / 2, size / 6, paint);
            canvas.restore();
        }
    }
}
