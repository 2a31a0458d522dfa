/*
 * Draws a filled circle in the red colour resource, centred, with the shorter side as its
 * diameter. start() shows the view and fades it in over 300 ms.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A red dot that pulses once when start() is called.
 */
public class PointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Utils.getColor(R.color.red_ed2d32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 100×60 view gives radius 30 centred at (50, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }

    public void start() {
        setVisibility(VISIBLE);
        // Alpha is reset first so each call replays the fade, even on a visible view.
        setAlpha(0f);
        animate().alpha(1f).setDuration(300L).start();
    }
}
