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
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Takes a shot of the screen or of the map, saves it in the cache and shares it as an image
 * through the share plug-in, then shows how the share ended.
 */
public class ShareHelper {
    public static final String PLATFORM = "LinkedIn";
    private static final int IMAGE = 2;
    private final Activity activity;
    private String imagePath;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Once the views are laid out: the map, then over it each visible overlay where it lies in
     * root; the logo only with showLogo.
     */
    public void shotWithMapView(final RouteMapView map, final ViewGroup root, final boolean showLogo,
                                final View logo, final View... overlays) {
        root.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = bitmap(root);
                Canvas canvas = new Canvas(bitmap);
                drawIn(canvas, root, map);
                if (showLogo) {
                    drawIn(canvas, root, logo);
                }
                for (View overlay : overlays) {
                    if (overlay.getVisibility() == View.VISIBLE) {
                        drawIn(canvas, root, overlay);
                    }
                }
                save(bitmap, map.getShotName());
            }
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
        share.setShareContent(activity.getString(R.string.app_name), null, null, null, IMAGE, imagePath);
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                toast(res == null ? R.string.share_canceled : R.string.share_completed);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toast(R.string.share_failed);
            }
        }, new Platform(PLATFORM, Collections.<String, String>emptyMap()));
        share.show(activity);
    }

    private void toast(final int text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static Bitmap bitmap(View view) {
        return Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    }

    private static void drawIn(Canvas canvas, ViewGroup root, View view) {
        float x = 0;
        float y = 0;
        for (View v = view; v != root; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restore();
    }

    private void save(Bitmap bitmap, String name) {
        File dir = new File(activity.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            imagePath = null;
        }
    }
}
