package com.vallelia.veryfitpro.util;

import android.app.Activity;
import android.app.Dialog;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.dialog.CommonDialog;
import com.vallelia.veryfitpro.common.share.ShareHelper;

public class DialogUtil {

    /** Offers the share platform the app carries; choosing it shares the helper's last shot. */
    public static Dialog showShareDialog(Activity activity, ShareHelper shareHelper) {
        Dialog dialog = new CommonDialog.Builder(activity).setMessage(R.string.share_to)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.share_linkedin, (d, which) -> shareHelper.shareToLinkedIn())
                .create();
        dialog.show();
        return dialog;
    }
}
