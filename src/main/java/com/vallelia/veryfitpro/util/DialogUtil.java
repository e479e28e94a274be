package com.vallelia.veryfitpro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.dialog.CommonDialog;
import com.vallelia.veryfitpro.common.share.ShareHelper;

public class DialogUtil {

    /** Offers the share platform the app carries; choosing it shares the helper's last shot. */
    public static Dialog showShareDialog(Activity activity, final ShareHelper shareHelper) {
        Dialog dialog = new CommonDialog.Builder(activity)
                .setMessage(R.string.share_to)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.share_linkedin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareHelper.shareToLinkedIn();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
