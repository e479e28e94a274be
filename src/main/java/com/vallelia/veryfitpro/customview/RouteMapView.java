package com.vallelia.veryfitpro.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallelia.veryfitpro.common.bean.LatLngBean;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own map: the route drawn from its points, fitted to the view and dragged by touch,
 * on a background that tells the normal map from the satellite one (plain when the map is
 * hidden), with a marker at each whole unit of distance when they are on.
 */
public class RouteMapView extends View {
    private static final int NORMAL = 0xFFEDE7D9;
    private static final int SATELLITE = 0xFF2F4F2F;
    private static final int HIDDEN = 0xFF303030;
    public boolean isHideMapView;
    private boolean normal = true;
    private boolean marker = true;
    private List<LatLngBean> points = new ArrayList<>();
    private String shotName = "map";
    private float dragX;
    private float dragY;
    private float touchX;
    private float touchY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RouteMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsHideMapView(boolean hide) {
        isHideMapView = hide;
        invalidate();
    }

    public void setMapType(boolean normal) {
        this.normal = normal;
        invalidate();
    }

    public void setIsMarker(boolean marker) {
        this.marker = marker;
    }

    /** Puts the whole route back in the middle of the view. */
    public void ajustMapView() {
        dragX = 0;
        dragY = 0;
        invalidate();
    }

    public void setLatLngBeanList(List<LatLngBean> points) {
        this.points = points;
    }

    /** Draws the route of the run that started at time, whose shots are named after it. */
    public void drawAllAndShot(long time, int type) {
        shotName = "run_" + time + "_" + type;
        ajustMapView();
    }

    public String getShotName() {
        return shotName;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragX += event.getX() - touchX;
            dragY += event.getY() - touchY;
            invalidate();
        }
        touchX = event.getX();
        touchY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(isHideMapView ? HIDDEN : normal ? NORMAL : SATELLITE);
        if (points.size() < 2) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLngBean p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double spanX = Math.max((maxLng - minLng) * cos, 1e-9);
        double spanY = Math.max(maxLat - minLat, 1e-9);
        float margin = 40;
        double scale = Math.min((getWidth() - 2 * margin) / spanX, (getHeight() - 2 * margin) / spanY);
        float left = (float) (getWidth() - spanX * scale) / 2 + dragX;
        float top = (float) (getHeight() - spanY * scale) / 2 + dragY;
        Path path = new Path();
        float[] xs = new float[points.size()];
        float[] ys = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            xs[i] = left + (float) ((points.get(i).longitude - minLng) * cos * scale);
            ys[i] = top + (float) ((maxLat - points.get(i).latitude) * scale);
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF1E88E5);
        canvas.drawPath(path, paint);
        if (marker) {
            drawMarkers(canvas, xs, ys);
        }
    }

    private void drawMarkers(Canvas canvas, float[] xs, float[] ys) {
        double unit = UnitUtil.getUnitMeters(BleSdkWrapper.getDistanceUnit());
        double walked = 0;
        int next = 1;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 1; i < points.size(); i++) {
            walked += points.get(i - 1).distanceTo(points.get(i));
            for (; walked >= next * unit; next++) {
                paint.setColor(0xFFFB8C00);
                canvas.drawCircle(xs[i], ys[i], 16, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(next), xs[i], ys[i] + 6, paint);
            }
        }
    }
}
