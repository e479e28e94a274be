/*
 * Holds one sport record as CacheHelper builds it from the band's store. Every field is set once
 * in the constructor and is only read after that.
 */
package com.vallelia.veryfitpro.data.database.bean;

import com.vallelia.veryfitpro.common.bean.LatLngBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One sport record as the sync stores it: durations in seconds, distance in metres, calories in
 * kcal, heart rates taken every hrInterval seconds (0 where none was taken) and the route.
 */
public class ProHealthActivity implements Serializable {
    private final Date date;
    private final int type;
    private final int durations;
    private final int distance;
    private final int calories;
    private final int hrInterval;
    private final int[] heartRates;
    /**
     * Declared as ArrayList, not List, so the field's type is itself Serializable.
     */
    private final ArrayList<LatLngBean> route;

    public ProHealthActivity(Date date, int type, int durations, int distance, int calories,
                             int hrInterval, int[] heartRates, List<LatLngBean> route) {
        this.date = date;
        this.type = type;
        this.durations = durations;
        this.distance = distance;
        this.calories = calories;
        this.hrInterval = hrInterval;
        this.heartRates = heartRates;
        // The route is copied, so later changes to the caller's list do not reach this record;
        // heartRates is kept as passed.
        this.route = new ArrayList<>(route);
    }

    public Date getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getDurations() {
        return durations;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getHrInterval() {
        return hrInterval;
    }

    /**
     * Returns the stored array itself, so writes through it change this record.
     */
    public int[] getHeartRates() {
        return heartRates;
    }

    /**
     * Returns the stored list itself, so changes made through it change this record.
     */
    public List<LatLngBean> getRoute() {
        return route;
    }
}
