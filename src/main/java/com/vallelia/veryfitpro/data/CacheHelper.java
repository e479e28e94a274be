package com.vallelia.veryfitpro.data;

/**
 * Cache of the data the screens show; a finished sync marks it stale.
 */
public class CacheHelper {
    private static final CacheHelper instance = new CacheHelper();
    private boolean needRefreshTimeLineData;
    private boolean stale;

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
}
