/*
 * Holds app-wide state in one shared instance: the signed-in user id, two refresh flags and the
 * sport records read from the band's local store. getAllActivity reads the records once and
 * returns the same list until forceRefreshCache or clearCache marks it stale. uploadOTACacheData
 * sends stored firmware-update records to the server and removes each one only when its upload
 * succeeds.
 */
package com.vallelia.veryfitpro.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.id.app.comm.lib.IdoApp;
import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.log.LogUtil;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.data.manage.database.HealthActivity;
import com.vallelia.veryfitpro.common.bean.LatLngBean;
import com.vallelia.veryfitpro.common.http.HttpClient;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Cache of the data the screens show; a finished sync marks it stale.
 */
public class CacheHelper {
    private static final CacheHelper instance = new CacheHelper();
    private boolean needRefreshTimeLineData;
    /**
     * Makes the next getAllActivity read the store again; that read resets it.
     */
    private boolean stale;
    /** Records of firmware updates not yet sent to the server, one entry each. */
    public static final String OTA_CACHE = "ota_cache";
    private String userId;
    private List<ProHealthActivity> activities;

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
        // Signed in means a user id has been set, so after setUserId(null) this returns false
        // again.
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
        // Every key/value pair in the preferences file is one record, and each value is sent as a
        // string whatever its stored type.
        for (final Map.Entry<String, ?> record : cache.getAll().entrySet()) {
            HttpClient.getInstance().uploadOTA(String.valueOf(record.getValue()), new IHttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Removed only on success, so a failed record stays and is sent again by the
                    // next call. The removal is written with apply, which does not wait for the
                    // disk.
                    cache.edit().remove(record.getKey()).apply();
                }

                @Override
                public void onFaild(HttpException e) {
                    LogUtil.d("OTA record upload failed: " + record.getKey());
                }
            });
        }
    }

    /** The synced sport records, oldest first; read again from the band's store once stale. */
    public List<ProHealthActivity> getAllActivity() {
        // Reads on first use and after a stale mark; otherwise it returns the cached list itself,
        // which all callers share.
        if (activities == null || stale) {
            activities = new ArrayList<>();
            for (HealthActivity a : LocalDataManager.getAllHealthActivity()) {
                activities.add(toProHealthActivity(a));
            }
            // Sorted by start date, oldest first, whatever order the store returns.
            Collections.sort(activities, (x, y) -> x.getDate().compareTo(y.getDate()));
            stale = false;
        }
        return activities;
    }

    private static ProHealthActivity toProHealthActivity(HealthActivity a) {
        Calendar start = Calendar.getInstance();
        // clear drops the current time's seconds and milliseconds, so start is exactly the
        // record's minute.
        start.clear();
        // Calendar months start at 0, and the -1 turns the record's month 3 into index 2, which is
        // March.
        start.set(a.year, a.month - 1, a.day, a.hour, a.minute);
        List<LatLngBean> route = new ArrayList<>();
        for (double[] point : a.gps) {
            // Each GPS entry holds three numbers: the first two are passed as given, and the third
            // is cut to an int.
            route.add(new LatLngBean(point[0], point[1], (int) point[2]));
        }
        return new ProHealthActivity(start.getTime(), a.type, a.durations, a.distance, a.calories,
                a.hrInterval, a.heartRates, route);
    }
}
