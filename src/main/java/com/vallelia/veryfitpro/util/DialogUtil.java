/*
 * Builds and shows the app's dialogs and returns each one so the caller can dismiss it. Most
 * dialogs use CommonDialog.Builder; the bind dialog uses a platform AlertDialog. The GPS dialog
 * reports its answer through an IHttpCallback, which serves as a yes/no callback.
 */
package com.vallelia.veryfitpro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.dialog.CommonDialog;
import com.vallelia.veryfitpro.common.share.ShareHelper;

public class DialogUtil {

    /** Sure opens the location settings and reports success; cancel reports a failure. */
    public static Dialog showOpenGpsDialog(final Activity activity, final IHttpCallback<String> callback) {
        // The dialog cannot be cancelled, so the user must press one of the two buttons, and that
        // press reports the outcome.
        Dialog dialog = new CommonDialog.Builder(activity).setCancelable(false)
                .setMessage(R.string.open_gps_tips)
                .setLeftButton(R.string.app_cancel, (d, which) -> callback.onFaild(new HttpException()))
                .setRightButton(R.string.sure, (d, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    // Success is reported with a null result as soon as the settings screen is
                    // opened, before the user has changed anything.
                    callback.onSuccess(null);
                }).create();
        dialog.show();
        return dialog;
    }

    /** The bind-auth dialog: tvBindTips and the countdown in tvTime. */
    public static AlertDialog showBindDialog(Activity activity) {
        // show() both builds and displays the dialog; it cannot be cancelled, so the caller must
        // dismiss it.
        return new AlertDialog.Builder(activity).setView(R.layout.dialog_bind).setCancelable(false).show();
    }

    public static Dialog showBoundResultDialog(Activity activity, int strId, int iconId, boolean cancelable) {
        Dialog dialog = new CommonDialog.Builder(activity).setCancelable(cancelable).setMessage(strId).create();
        dialog.show();
        return dialog;
    }

    public static Dialog showBindOkDialog(Activity activity) {
        // Neither bind result dialog can be cancelled, so the caller must dismiss it.
        return showBoundResultDialog(activity, R.string.bind_success, 0, false);
    }

    public static Dialog showBindOverTimeDialog(Activity activity) {
        return showBoundResultDialog(activity, R.string.bind_failed, 0, false);
    }

    /** Offers the share platform the app carries; choosing it shares the helper's last shot. */
    public static Dialog showShareDialog(Activity activity, ShareHelper shareHelper) {
        // Cancel passes a null listener, so that button only dismisses.
        Dialog dialog = new CommonDialog.Builder(activity).setMessage(R.string.share_to)
                .setLeftButton(R.string.app_cancel, null)
                .setRightButton(R.string.share_linkedin, (d, which) -> shareHelper.shareToLinkedIn())
                .create();
        dialog.show();
        return dialog;
    }
}
