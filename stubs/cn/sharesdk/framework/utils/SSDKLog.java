// Stand-in for the share framework (cn.sharesdk): its log, on android.util.Log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public class SSDKLog {
    private static final SSDKLog INSTANCE = new SSDKLog();

    public static SSDKLog getInstance() {
        return INSTANCE;
    }

    public void d(Throwable t) {
        Log.d("SSDKLog", Log.getStackTraceString(t));
    }
}
