/*
 * Fills the three parts of a title bar found by id in an activity's layout. Each setter empties a
 * part and adds a fresh text or image view, so calling it again replaces what was there.
 * addTitleLeftAndMid builds the usual back button and title, and addMiddleAndRightText builds the
 * title and a right-side text action.
 */
package com.vallelia.veryfitpro.module.bind.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelia.veryfitpro.R;

/**
 * The title bar of layout_title_bar: layout_parent holding layout_left, layout_mid and
 * layout_right.
 */
public class CommonTitleBarUtil {

    public static LinearLayout getTitleLayoutLeft(Activity activity) {
        // findViewById returns null when the layout lacks these ids, so the bar must be part of
        // the activity's content.
        return activity.findViewById(R.id.layout_left);
    }

    public static LinearLayout getTitleLayoutMid(Activity activity) {
        return activity.findViewById(R.id.layout_mid);
    }

    public static LinearLayout getTitleLayoutRight(Activity activity) {
        return activity.findViewById(R.id.layout_right);
    }

    public static void setTitleLayoutAllBackground(Activity activity, Drawable background) {
        activity.findViewById(R.id.layout_parent).setBackground(background);
    }

    public static TextView setText(LinearLayout layout, String text) {
        // The old children go first, so the part holds only this text.
        layout.removeAllViews();
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        // White text at 17: setTextSize with one argument takes sp.
        textView.setTextColor(layout.getResources().getColor(R.color.white));
        textView.setTextSize(17);
        layout.addView(textView);
        return textView;
    }

    public static void addMiddleAndRightText(Activity activity, String mid, String right, View.OnClickListener rightClick) {
        setText(getTitleLayoutMid(activity), mid);
        setText(getTitleLayoutRight(activity), right);
        // A null listener removes any earlier click handler on the right part.
        getTitleLayoutRight(activity).setOnClickListener(rightClick);
    }

    /** leftRes 0 shows the word "back"; a null listener finishes the screen. */
    public static void addTitleLeftAndMid(final Activity activity, int leftRes, String mid, View.OnClickListener leftClick) {
        LinearLayout left = getTitleLayoutLeft(activity);
        if (leftRes == 0) {
            setText(left, activity.getString(R.string.back));
        } else {
            // Cleared before the icon is added, as setText does in the text case.
            left.removeAllViews();
            ImageView icon = new ImageView(activity);
            icon.setImageResource(leftRes);
            left.addView(icon);
        }
        // The default handler closes the screen.
        left.setOnClickListener(leftClick != null ? leftClick : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        setText(getTitleLayoutMid(activity), mid);
    }
}
