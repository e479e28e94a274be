/*
 * Wraps CommonTitleBarUtil for one activity, so the title, the right icon and the click handlers
 * can be set in a chain. Every call finds the bar's parts by id, so the activity's layout must
 * include the title bar.
 */
package com.vallelia.veryfitpro.module.bind.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One screen's title bar, the one of CommonTitleBarUtil, set in a chain.
 */
public class CommonTitleBarHelper {
    private final Activity activity;

    public CommonTitleBarHelper(Activity activity) {
        this.activity = activity;
    }

    /** Type 1 puts the back button on the left, finishing the screen. */
    public void initLayout(int type) {
        // Any other type leaves the bar as it is.
        if (type == 1) {
            CommonTitleBarUtil.addTitleLeftAndMid(activity, 0, "", null);
        }
    }

    public CommonTitleBarHelper setTitle(int title) {
        CommonTitleBarUtil.setText(CommonTitleBarUtil.getTitleLayoutMid(activity), activity.getString(title));
        return this;
    }

    public CommonTitleBarHelper setRightImg(int image) {
        LinearLayout right = CommonTitleBarUtil.getTitleLayoutRight(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(image);
        // Emptied first, so repeated calls show one icon rather than a row of them.
        right.removeAllViews();
        right.addView(icon);
        return this;
    }

    public void setRightOnClick(View.OnClickListener listener) {
        // The listener is set on the whole right layout, not on the icon alone.
        CommonTitleBarUtil.getTitleLayoutRight(activity).setOnClickListener(listener);
    }

    public void setLeftOnClick(View.OnClickListener listener) {
        CommonTitleBarUtil.getTitleLayoutLeft(activity).setOnClickListener(listener);
    }
}
