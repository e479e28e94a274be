/*
 * Draws the stress items given by setData, which swaps the list and labels and calls invalidate so
 * onDraw runs again. The plot fills the view above a strip kept for label text. The text size is
 * set once in the constructor from the scaled density.
 */
package com.vallelia.veryfitpro.module.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.veryfitpro.R;

import java.util.ArrayList;
import java.util.List;

/** A bar per item at its offset on the 1440-minute axis, bar height value of 100; the x labels evenly under it. */
public class PressureChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<HealthPressureItem> items = new ArrayList<>();
    private String[] labels = new String[0];

    public PressureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 11 sp in pixels, which also sizes the label strip in onDraw.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<HealthPressureItem> items, String[] labels) {
        this.items = items;
        this.labels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // Keeps one and a half text heights below the plot for the labels.
        float bottom = getHeight() - paint.getTextSize() * 1.5f;
        // A bar is 1 % of the width and at least 2 px wide; a 720 px wide view gives 7.2 px.
        float bar = Math.max(2, width / 100);
        paint.setColor(getResources().getColor(R.color.color_30B0FB));
        for (HealthPressureItem item : items) {
            // Scales minutes to pixels: offset 720 on a 1080 px view lands at x 540.
            float x = item.getOffset() * width / 1440;
            // Values above 100 are capped so bars stay inside the plot; a value of 50 reaches half
            // of bottom.
            canvas.drawRect(x, bottom * (1 - Math.min(item.getValue(), 100) / 100f), x + bar, bottom, paint);
        }
        paint.setColor(getResources().getColor(R.color.tips_grey_color));
        for (int i = 0; i < labels.length; i++) {
            // Label i starts at i/n of the width, left-aligned, on a baseline a third of a text
            // size above the view's bottom.
            canvas.drawText(labels[i], i * width / labels.length, getHeight() - paint.getTextSize() / 3, paint);
        }
    }
}
