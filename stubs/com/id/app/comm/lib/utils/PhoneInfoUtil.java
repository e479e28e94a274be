// Replacement for the common library's phone info helper.
package com.id.app.comm.lib.utils;

import android.os.Build;

public class PhoneInfoUtil {

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }
}
