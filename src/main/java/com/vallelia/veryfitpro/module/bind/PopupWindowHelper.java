/*
 * Builds and shows two popups: a ring image and an inflated tip layout. Each init must run before
 * its show, since show uses the popup without a null check. Both popups are focusable, close on a
 * touch outside or a tap on their content, and report closing to the listener given at init.
 */
package com.vallelia.veryfitpro.module.bind;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vallelia.veryfitpro.R;

/**
 * The first-failure guide: a ring highlighting "help" and a tip beside it; a tap closes either.
 */
public class PopupWindowHelper {
    private PopupWindow highLightPop;
    private PopupWindow tipsPop;

    public boolean isShowPop() {
        // True while either popup is on screen.
        return (highLightPop != null && highLightPop.isShowing()) || (tipsPop != null && tipsPop.isShowing());
    }

    public void initHighLightPop(Activity activity, PopupWindow.OnDismissListener onDismiss) {
        ImageView ring = new ImageView(activity);
        ring.setImageResource(R.drawable.highlight_ring);
        highLightPop = create(ring, onDismiss);
    }

    public void initTipsPop(Activity activity, PopupWindow.OnDismissListener onDismiss) {
        tipsPop = create(LayoutInflater.from(activity).inflate(R.layout.popup_tips, null), onDismiss);
    }

    private PopupWindow create(View content, PopupWindow.OnDismissListener onDismiss) {
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // open.
        final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(onDismiss);
        content.setOnClickListener(v -> pop.dismiss());
        return pop;
    }

    public void showAtLocationHighLightPop(View parent, int x, int y) {
        // NO_GRAVITY places the popup's top left at x and y in the parent's window.
        highLightPop.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public void showAtLocationTipsPop(View parent, int x, int y) {
        tipsPop.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public void dismissHighLightPop() {
        // Guarded, so it can be called before init or after the popup has closed.
        if (highLightPop != null && highLightPop.isShowing()) {
            highLightPop.dismiss();
        }
    }

    public void dismissTipsPop() {
        if (tipsPop != null && tipsPop.isShowing()) {
            tipsPop.dismiss();
        }
    }
}
