package com.vallelia.veryfitpro.module.bind.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One screen's title bar, the one CommonTitleBarUtil sets up, set in a chain.
 */
public class CommonTitleBarHelper {
    public static final int TYPE_BACK = 1;
    private final Activity activity;

    public CommonTitleBarHelper(Activity activity) {
        this.activity = activity;
    }

    /** TYPE_BACK puts the back button on the left, finishing the screen. */
    public CommonTitleBarHelper initLayout(int type) {
        if (type == TYPE_BACK) {
            CommonTitleBarUtil.addTitleLeftAndMid(activity, 0, "", null);
        }
        return this;
    }

    public CommonTitleBarHelper setTitle(int title) {
        CommonTitleBarUtil.setText(CommonTitleBarUtil.getTitleLayoutMid(activity), activity.getString(title));
        return this;
    }

    public CommonTitleBarHelper setRightImg(int image) {
        LinearLayout right = CommonTitleBarUtil.getTitleLayoutRight(activity);
        right.removeAllViews();
        ImageView icon = new ImageView(activity);
        icon.setImageResource(image);
        right.addView(icon);
        return this;
    }

    public CommonTitleBarHelper setRightOnClick(View.OnClickListener listener) {
        CommonTitleBarUtil.getTitleLayoutRight(activity).setOnClickListener(listener);
        return this;
    }

    public CommonTitleBarHelper setLeftOnClick(View.OnClickListener listener) {
        CommonTitleBarUtil.getTitleLayoutLeft(activity).setOnClickListener(listener);
        return this;
    }
}
