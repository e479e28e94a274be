// Replacement for the common library's thread helper: delayed tasks on the main looper.
package com.id.app.comm.lib.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void delayTask(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
