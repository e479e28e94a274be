/*
 * Builds a dialog from dialog_common. The Builder collects resource ids for texts and colours plus
 * two click listeners, and create applies only what was given. The title and each button appear
 * only when their text id is non-zero, and the message keeps the layout's own text when its id is
 * 0. Colours are always resolved from colour resource ids. Each visible button dismisses the
 * dialog first and then calls its listener with the matching DialogInterface button code.
 */
package com.vallelia.veryfitpro.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallelia.veryfitpro.R;

/**
 * A message with up to two buttons; a button closes the dialog and calls its listener.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Passed to Dialog.setCancelable: false blocks both the back key and taps outside the
         * dialog.
         */
        private boolean cancelable = true;
        /**
         * String resource ids, where 0 means not set.
         */
        private int title;
        private int message;
        /**
         * Colour resource ids, not colour values; create resolves them through getColor.
         */
        private int messageColor = R.color.color_4b4b4b;
        private int leftColor = R.color.color_4b4b4b;
        private int rightColor = R.color.color_30B0FB;
        private int leftText;
        private int rightText;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setMessageTextColor(int color) {
            messageColor = color;
            return this;
        }

        public Builder setLeftTextColor(int color) {
            leftColor = color;
            return this;
        }

        public Builder setRightTextColor(int color) {
            rightColor = color;
            return this;
        }

        public Builder setLeftButton(int text, DialogInterface.OnClickListener listener) {
            leftText = text;
            leftListener = listener;
            return this;
        }

        public Builder setRightButton(int text, DialogInterface.OnClickListener listener) {
            rightText = text;
            rightListener = listener;
            return this;
        }

        public CommonDialog create() {
            // Each create makes a new dialog, so one Builder can produce several identical
            // dialogs.
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setContentView(R.layout.dialog_common);
            dialog.setCancelable(cancelable);
            if (title != 0) {
                TextView titleView = dialog.findViewById(R.id.dialog_title);
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            TextView messageView = dialog.findViewById(R.id.dialog_message);
            if (message != 0) {
                messageView.setText(message);
            }
            // Resources.getColor throws NotFoundException when the id is not a colour resource.
            messageView.setTextColor(context.getResources().getColor(messageColor));
            // The left button maps to BUTTON_NEGATIVE and the right to BUTTON_POSITIVE, so a
            // listener shared by both can tell them apart by which.
            button(dialog, R.id.dialog_left, leftText, leftColor, leftListener, DialogInterface.BUTTON_NEGATIVE);
            button(dialog, R.id.dialog_right, rightText, rightColor, rightListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void button(final CommonDialog dialog, int id, int text, int color,
                            final DialogInterface.OnClickListener listener, final int which) {
            // With no text id the button is left as the layout has it and gets no listener, even
            // when one was set.
            if (text == 0) {
                return;
            }
            Button button = dialog.findViewById(id);
            button.setText(text);
            button.setTextColor(context.getResources().getColor(color));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it closes even when the
                    // listener throws.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
