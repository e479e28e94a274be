/*
 * Writes debug messages to logcat under the fixed tag DebugLog.
 */
package com.vallelia.veryfitpro.util;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
