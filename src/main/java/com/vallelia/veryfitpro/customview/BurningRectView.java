/*
 * Draws a filled bar behind its text, with a width equal to value's share of max, and sets the
 * text to value's minutes.
 */
package com.vallelia.veryfitpro.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallelia.veryfitpro.R;

/**
 * A bar as long as value is of max, with the minutes of value written on it.
 */
public class BurningRectView extends TextView {
    private final Paint paint = new Paint();
    private float fraction;

    public BurningRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF7043);
    }

    public void setData(int value, int max) {
        // Capped at 1, and a max of 0 or less gives an empty bar. Example: value 30 and max 120
        // fill a quarter of the width.
        fraction = max > 0 ? Math.min(1f, (float) value / max) : 0;
        setText(getContext().getString(R.string.zone_minutes, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
        // super draws after the bar, so the text lies over it.
        super.onDraw(canvas);
    }
}
