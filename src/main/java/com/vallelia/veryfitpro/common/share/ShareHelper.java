/*
 * Draws either the whole window or a map with its overlays into a bitmap, writes it as a PNG in
 * the app cache and keeps its path in imagePath. shareToLinkedIn then hands that path to the
 * LinkedIn share screen and shows a toast with the outcome, so a shot must be saved before
 * sharing. After a failed save the path is null. The map shot runs in a posted task, so it may not
 * be done when shotWithMapView returns.
 */
package com.vallelia.veryfitpro.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.linkedin.LinkedInShareActivity;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.customview.RouteMapView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;

/**
 * Saves a shot of the screen or of the map in the cache and shares it as an image through the
 * share plug-in, then shows how the share ended.
 */
public class ShareHelper {
    private final Activity activity;
    private String imagePath;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** Once laid out: the map, then each visible overlay where it lies in root, the logo with showLogo. */
    public void shotWithMapView(RouteMapView map, ViewGroup root, boolean showLogo, View logo, View... overlays) {
        // Posted to the root's queue so the work runs later on the main thread rather than inside
        // this call.
        root.post(() -> {
            Bitmap bitmap = bitmap(root);
            Canvas canvas = new Canvas(bitmap);
            // The map is drawn first and each later drawIn paints over it, so the order of these
            // calls is the stacking order.
            drawIn(canvas, root, map);
            if (showLogo) {
                drawIn(canvas, root, logo);
            }
            for (View overlay : overlays) {
                if (overlay.getVisibility() == View.VISIBLE) {
                    drawIn(canvas, root, overlay);
                }
            }
            // Named after the map's shot name, so later shots of the same run overwrite the same
            // file.
            save(bitmap, map.getShotName());
        });
    }

    public void shot() {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = bitmap(screen);
        screen.draw(new Canvas(bitmap));
        save(bitmap, "screen");
    }

    public void shareToLinkedIn() {
        LinkedInShareActivity share = new LinkedInShareActivity();
        share.setShareContent(activity.getString(R.string.app_name), null, null, null, 2, imagePath);
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // A null result counts as canceled and anything else as completed.
                toast(res == null ? R.string.share_canceled : R.string.share_completed);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toast(R.string.share_failed);
            }
        }, new Platform("LinkedIn", Collections.<String, String>emptyMap()));
        share.show(activity);
    }

    private void toast(int text) {
        // Goes through runOnUiThread so that a callback on any thread can show the toast.
        activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show());
    }

    private static Bitmap bitmap(View view) {
        // At least 1×1, because createBitmap rejects a zero width or height, as a view that is not
        // yet laid out would give.
        return Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    }

    private static void drawIn(Canvas canvas, ViewGroup root, View view) {
        canvas.save();
        // Adds the offset of the view and of each ancestor up to root, so the view lands where it
        // sits inside root. Example: an overlay at left 20 inside a child at left 100 is shifted
        // by 120.
        for (View v = view; v != root; v = (View) v.getParent()) {
            canvas.translate(v.getLeft(), v.getTop());
        }
        view.draw(canvas);
        // Restore undoes the translation, so the next view starts again from root's origin.
        canvas.restore();
    }

    private void save(Bitmap bitmap, String name) {
        File file = new File(activity.getCacheDir(), name + ".png");
        // try-with-resources closes the stream even when compress or the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imagePath = file.getAbsolutePath();
        } catch (Exception e) {
            // On any failure no path is kept, so a later share sends no image.
            imagePath = null;
        }
    }
}
