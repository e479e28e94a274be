/*
 * A flat holder for the run detail screen. The text fields come ready to show, and the lists carry
 * the route, the splits and the heart-rate series.
 */
package com.vallelia.veryfitpro.common.bean;

import java.util.List;

/**
 * What the run detail screen shows; an empty string is a value the run does not have.
 */
public class SportRunHistoryBean {
    public String detailDate;
    public String sportType;
    public String sportDuration;
    public String distance;
    public String pace;
    public String carloy;
    public String avgHeartRate;
    public String quickSpeed;
    public String sportCount;
    public List<LatLngBean> latLngBeans;
    public List<HistoryRecordDetailsData> recordDetailsDataList;
    public HeartRateDataModel dataMode;
    /** Minutes in each heart-rate zone, and the largest of the three. */
    public int limitMins;
    public int aerobicMins;
    public int fatMins;
    public int maxValue;
}
