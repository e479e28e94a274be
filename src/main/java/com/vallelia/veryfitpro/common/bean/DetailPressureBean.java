/*
 * Holds one period's stress summary for display: numeric level figures in pressure, their text
 * forms in the string fields, the chart's x labels and date, and the timed readings in items.
 */
package com.vallelia.veryfitpro.common.bean;

import com.vallelia.ble.data.manage.database.HealthPressureItem;

import java.util.List;

/** The stress detail of a day, week, month or year; level minutes in pressure, shown as strings. */
public class DetailPressureBean {
    public Pressure pressure = new Pressure();
    public int avgPressure;
    public String maxPressure;
    public String midPressure;
    public String minPressure;
    public String easyPressure;
    public String[] xLables;
    public String date;
    /** Offsets are minutes on the 1440-minute axis. */
    public List<HealthPressureItem> items;

    public static class Pressure {
        public int startTime;
        public int maxPressure;
        public int midPressure;
        public int minPressure;
        public int easyPressure;
    }
}
