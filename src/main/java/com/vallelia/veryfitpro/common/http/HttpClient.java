/*
 * Posts url-encoded forms to the server for login, use time, device logs, firmware update checks
 * and OTA records. Each public call names a path and its key-value pairs. post encodes them, sends
 * the request on a new thread, and hands the reply body or a failure to the callback on the main
 * thread. The base address is read at send time, so a changed setting takes effect from the next
 * request.
 */
package com.vallelia.veryfitpro.common.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's server calls: form posts answered on the main thread. The server's address is the
 * setting SERVER_URL.
 */
public class HttpClient {
    public static final String SERVER_URL_KEY = "SERVER_URL";
    private static final String DEFAULT_SERVER_URL = "http://api.app.example/";
    /**
     * Created when the class loads and shared by every caller, together with its main-thread
     * handler.
     */
    private static final HttpClient instance = new HttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return instance;
    }

    public void uploadDeviceLog(String deviceId, String name, String content, IHttpCallback<String> callback) {
        post("device/log", callback, "deviceId", deviceId, "name", name, "content", content);
    }

    public void login(String account, String password, IHttpCallback<String> callback) {
        post("user/login", callback, "account", account, "password", password);
    }

    public void updateLastUseTime(String userId, String time, IHttpCallback<String> callback) {
        post("user/lastUseTime", callback, "userId", userId, "time", time);
    }

    public void getDeviceUpdateInfo(int deviceId, int firmwareVersion, IHttpCallback<String> callback) {
        // Numbers are sent as decimal text; firmware 105 goes out as version=105.
        post("device/update", callback, "deviceId", String.valueOf(deviceId), "version", String.valueOf(firmwareVersion));
    }

    public void uploadOTA(String record, IHttpCallback<String> callback) {
        post("device/ota", callback, "record", record);
    }

    /**
     * params alternate key and value: ("a","1","b","2") becomes a=1&b=2, with each part
     * percent-encoded. An odd count throws ArrayIndexOutOfBoundsException on the caller's thread,
     * before any request starts.
     */
    private void post(final String path, final IHttpCallback<String> callback, String... params) {
        Uri.Builder form = new Uri.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.appendQueryParameter(params[i], params[i + 1]);
        }
        final String body = form.build().getEncodedQuery();
        // A new thread per request keeps network work off the caller's thread, since Android
        // forbids network calls on the main thread.
        new Thread(() -> {
            String reply = null;
            try {
                // The base address and path are joined as plain text, so the stored address must
                // end with a slash.
                HttpURLConnection conn = (HttpURLConnection) new URL(SPUtils.get(SERVER_URL_KEY, DEFAULT_SERVER_URL) + path).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                // Only status 200 counts as success. Any other status, other 2xx codes included,
                // leaves reply null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                    }
                    reply = bytes.toString("UTF-8");
                }
                conn.disconnect();
            } catch (Exception ignored) {
            }
            // reply stays null after any exception or non-200 status, so each request ends in
            // exactly one onSuccess or onFaild.
            final String data = reply;
            // Posted to the main looper so the callbacks can touch views.
            mainHandler.post(() -> {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFaild(new HttpException());
                }
            });
        }).start();
    }
}
