package com.vallelia.veryfitpro.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.id.app.comm.lib.IdoApp;
import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.log.LogUtil;
import com.vallelia.veryfitpro.common.http.HttpClient;

import java.util.Map;

/**
 * Cache of the data the screens show; a finished sync marks it stale.
 */
public class CacheHelper {
    private static final CacheHelper instance = new CacheHelper();
    private boolean needRefreshTimeLineData;
    private boolean stale;
    /** Records of firmware updates not yet sent to the server, one entry each. */
    public static final String OTA_CACHE = "ota_cache";
    private String userId;

    public static CacheHelper getInstance() {
        return instance;
    }

    public void setNeedRefreshTimeLineData(boolean needRefreshTimeLineData) {
        this.needRefreshTimeLineData = needRefreshTimeLineData;
    }

    public void forceRefreshCache() {
        stale = true;
    }

    /** A new band was bound: nothing cached belongs to it. */
    public void clearCache() {
        needRefreshTimeLineData = true;
        stale = true;
    }

    public boolean isLogin() {
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Sends each cached OTA record and drops it once the server has it. */
    public void uploadOTACacheData() {
        final SharedPreferences cache = IdoApp.getAppContext().getSharedPreferences(OTA_CACHE, Context.MODE_PRIVATE);
        for (final Map.Entry<String, ?> record : cache.getAll().entrySet()) {
            HttpClient.getInstance().uploadOTA(String.valueOf(record.getValue()), new IHttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    cache.edit().remove(record.getKey()).apply();
                }

                @Override
                public void onFaild(HttpException e) {
                    LogUtil.d("OTA record upload failed: " + record.getKey());
                }
            });
        }
    }
}
