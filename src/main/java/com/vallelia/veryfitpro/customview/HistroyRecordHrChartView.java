/*
 * Plots a heart-rate series from a HeartRateDataModel as a line across the view. x comes from each
 * item's offset over the last item's offset, and y from its value between the series' low and
 * high. initDatas replaces the items and redraws, and a dot is drawn at each point when showPoints
 * is set.
 */
package com.vallelia.veryfitpro.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vallelia.veryfitpro.common.bean.HeartRateDataModel;
import com.vallelia.veryfitpro.common.bean.TimeLineHeartRateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through a run's heart rates over its time, the lowest at the bottom and the highest at
 * the top; with showPoints a dot on each.
 */
public class HistroyRecordHrChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TimeLineHeartRateItem> items = new ArrayList<>();
    private boolean showPoints;

    public HistroyRecordHrChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE53935);
        paint.setStrokeWidth(4);
    }

    public void initDatas(HeartRateDataModel data, boolean showPoints) {
        items = data.getItems();
        this.showPoints = showPoints;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These starting values are replaced by any reading in 0–255; with no items the path stays
        // empty and nothing is drawn.
        int min = 255, max = 0;
        for (TimeLineHeartRateItem item : items) {
            min = Math.min(min, item.value);
            max = Math.max(max, item.value);
        }
        // The last item's offset spans the full width, so the items are taken to be in time order.
        // It is at least 1 to avoid dividing by zero.
        float end = items.isEmpty() ? 1 : Math.max(1, items.get(items.size() - 1).offset);
        // At least 1, so a flat series does not divide by zero and lies along the top.
        float range = Math.max(1, max - min);
        Path path = new Path();
        // Fill is used for the dots. The paint switches to stroke only for the line, which is
        // drawn last and so lies over them.
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < items.size(); i++) {
            float x = getWidth() * items.get(i).offset / end;
            // There is a 4 px margin at top and bottom. Example: with min 60, max 180 and height
            // 248, value 120 gives y = 4 + 240·60/120 = 124.
            float y = 4 + (getHeight() - 8) * (max - items.get(i).value) / range;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (showPoints) {
                canvas.drawCircle(x, y, 4, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
