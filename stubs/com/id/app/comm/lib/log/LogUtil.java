// Replacement for the common library's logger: logcat, and dAndSave also appends to a log file under the app's files folder.
package com.id.app.comm.lib.log;

import android.util.Log;

import com.id.app.comm.lib.IdoApp;
import com.id.app.comm.lib.utils.TimeUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void dAndSave(String msg, String path) {
        d(msg);
        File file = new File(IdoApp.getAppContext().getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(TimeUtil.timeStamp2Date(System.currentTimeMillis()) + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }
}
