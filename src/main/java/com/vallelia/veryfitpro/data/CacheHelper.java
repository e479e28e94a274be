package com.vallelia.veryfitpro.data;

import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.data.manage.database.HealthActivity;
import com.vallelia.veryfitpro.common.bean.LatLngBean;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Cache of the data the screens show; a finished sync marks it stale.
 */
public class CacheHelper {
    private static final CacheHelper instance = new CacheHelper();
    private boolean needRefreshTimeLineData;
    private boolean stale;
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

    /** The synced sport records, oldest first; read again from the band's store once stale. */
    public List<ProHealthActivity> getAllActivity() {
        if (activities == null || stale) {
            activities = new ArrayList<>();
            for (HealthActivity a : LocalDataManager.getAllHealthActivity()) {
                activities.add(toProHealthActivity(a));
            }
            Collections.sort(activities, (x, y) -> x.getDate().compareTo(y.getDate()));
            stale = false;
        }
        return activities;
    }

    private static ProHealthActivity toProHealthActivity(HealthActivity a) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(a.year, a.month - 1, a.day, a.hour, a.minute);
        List<LatLngBean> route = new ArrayList<>();
        for (double[] point : a.gps) {
            route.add(new LatLngBean(point[0], point[1], (int) point[2]));
        }
        return new ProHealthActivity(start.getTime(), a.type, a.durations, a.distance, a.calories,
                a.hrInterval, a.heartRates, route);
    }
}
