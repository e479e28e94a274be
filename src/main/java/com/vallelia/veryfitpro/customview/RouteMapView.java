/*
 * Draws a run's GPS route by itself, without a map library. The points are fitted into the view
 * with their proportions kept and are shifted by the touch drag. A dot marks each point where the
 * walked distance passes a whole distance unit. The route, map type, hidden flag and marker flag
 * are set from outside, and drawAllAndShot names the shot that ShareHelper saves and recentres the
 * route.
 */
package com.vallelia.veryfitpro.customview;

import android.content.Context;
import android.graphics.Canvas;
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
 * The app's own map: the route fitted to the view and dragged by touch, on a background that
 * tells the normal map from the satellite one (plain while the map is hidden), with a dot at each
 * whole unit of distance while markers are on.
 */
public class RouteMapView extends View {
    public boolean isHideMapView;
    private boolean normal = true;
    private boolean marker = true;
    private List<LatLngBean> points = new ArrayList<>();
    private String shotName = "map";
    private float dragX, dragY, touchX, touchY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RouteMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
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
        // Takes effect only at the next redraw, since nothing is invalidated here.
        this.marker = marker;
    }

    /** Puts the whole route back in the middle. */
    public void ajustMapView() {
        dragX = 0;
        dragY = 0;
        invalidate();
    }

    public void setLatLngBeanList(List<LatLngBean> points) {
        // The list is kept, not copied, and no redraw is asked for; it shows at the next
        // invalidate, such as the one in ajustMapView.
        this.points = points;
    }

    /** Draws the route of the run of that start time and type, whose shots are named after it. */
    public void drawAllAndShot(long time, int type) {
        // Example: time 1500 and type 2 give the name run_1500_2, which ShareHelper saves as
        // run_1500_2.png.
        shotName = "run_" + time + "_" + type;
        ajustMapView();
    }

    public String getShotName() {
        return shotName;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves add to the drag, each by the step since the previous event. That position is
        // stored below for every action, so a new down resets the starting point.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragX += event.getX() - touchX;
            dragY += event.getY() - touchY;
            invalidate();
        }
        touchX = event.getX();
        touchY = event.getY();
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(isHideMapView ? 0xFF303030 : normal ? 0xFFEDE7D9 : 0xFF2F4F2F);
        // A route needs two points; with fewer, only the background is drawn.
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
        // A degree of longitude shrinks with the cosine of latitude, so x spans are scaled by it
        // at the route's middle latitude to keep shapes true.
        double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        // Floored so that a route of one repeated point does not divide by zero.
        double spanX = Math.max((maxLng - minLng) * cos, 1e-9);
        double spanY = Math.max(maxLat - minLat, 1e-9);
        // One scale serves both axes, leaving a 40 px margin on each side, and the tighter axis
        // decides it. Example: a 1080×1920 view with spans 0.01 and 0.02 gives min(100000, 92000)
        // = 92000 px per degree.
        double scale = Math.min((getWidth() - 80) / spanX, (getHeight() - 80) / spanY);
        // Centres the leftover space and then adds the drag, so zeroing the drag in ajustMapView
        // recentres the route.
        float left = (float) (getWidth() - spanX * scale) / 2 + dragX;
        float top = (float) (getHeight() - spanY * scale) / 2 + dragY;
        double unit = UnitUtil.getUnitMeters(BleSdkWrapper.getDistanceUnit());
        double walked = 0;
        Path path = new Path();
        paint.setColor(0xFFFB8C00);
        for (int i = 0; i < points.size(); i++) {
            float x = left + (float) ((points.get(i).longitude - minLng) * cos * scale);
            // Latitude grows northward but y grows downward, so y is measured from maxLat.
            float y = top + (float) ((maxLat - points.get(i).latitude) * scale);
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            path.lineTo(x, y);
            double before = walked;
            // Running distance along the route, in the same measure as unit.
            walked += points.get(i - 1).distanceTo(points.get(i));
            // A dot goes where the running total passes a whole unit. Example: with unit 1000, a
            // step from 980 to 1020 passes 1 and marks this point. A step that passes several
            // units still gets only one dot.
            if (marker && (int) (walked / unit) > (int) (before / unit)) {
                canvas.drawCircle(x, y, 12, paint);
            }
        }
        // The line is drawn after the dots, so it lies over them. The paint then goes back to fill
        // for the dots of the next draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1E88E5);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
