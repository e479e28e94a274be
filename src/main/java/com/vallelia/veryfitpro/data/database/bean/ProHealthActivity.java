package com.vallelia.veryfitpro.data.database.bean;

import com.vallelia.veryfitpro.common.bean.LatLngBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One sport record as the sync stores it: durations in seconds, distance in metres, calories in
 * kcal, heart rates sampled every hrInterval seconds (0 where none was taken) and the route.
 */
public class ProHealthActivity implements Serializable {
    private final Date date;
    private final int type;
    private final int durations;
    private final int distance;
    private final int calories;
    private int hrInterval;
    private int[] heartRates = new int[0];
    private ArrayList<LatLngBean> route = new ArrayList<>();

    public ProHealthActivity(Date date, int type, int durations, int distance, int calories) {
        this.date = date;
        this.type = type;
        this.durations = durations;
        this.distance = distance;
        this.calories = calories;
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

    public int[] getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(int hrInterval, int[] heartRates) {
        this.hrInterval = hrInterval;
        this.heartRates = heartRates;
    }

    public List<LatLngBean> getRoute() {
        return route;
    }

    public void setRoute(List<LatLngBean> route) {
        this.route = new ArrayList<>(route);
    }
}
