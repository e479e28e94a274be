/*
 * Lists the folder that holds BUG_PATH and sends each file in it, read as UTF-8 text, with the
 * stored device id. Every upload and read outcome is only logged.
 */
package com.vallelia.veryfitpro.util;

import com.id.app.comm.lib.IdoApp;
import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.log.LogUtil;
import com.id.app.comm.lib.utils.LogPath;
import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.veryfitpro.common.http.HttpClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sends each saved device log file to the app's server. */
public class UploadDeviceLogUtil {

    public void upload() {
        // Takes the parent of BUG_PATH under the files dir, so every entry in that folder is sent.
        // listFiles gives null when the folder is missing or cannot be read.
        File[] files = new File(IdoApp.getAppContext().getFilesDir(), LogPath.BUG_PATH).getParentFile().listFiles();
        if (files == null) {
            return;
        }
        // The stored id is sent as text, "0" when none is stored.
        String deviceId = String.valueOf(SPUtils.get("DEVICE_ID", 0));
        for (final File file : files) {
            try {
                // Reads the whole file into memory. A subfolder or an unreadable file throws; the
                // error is logged and the loop goes on with the next file.
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                // One upload starts per file without waiting for the others; files stay on disk
                // whatever the result.
                HttpClient.getInstance().uploadDeviceLog(deviceId, file.getName(), content, new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.d("device log uploaded: " + file.getName());
                    }

                    @Override
                    public void onFaild(HttpException e) {
                        LogUtil.d("device log upload failed: " + file.getName());
                    }
                });
            } catch (Exception e) {
                LogUtil.d("cannot read " + file + ": " + e);
            }
        }
    }
}
