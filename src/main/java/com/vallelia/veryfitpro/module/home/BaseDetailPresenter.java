/*
 * Turns a span type and an index into calendar fields, x-axis labels and a date label, which
 * subclasses read in getByDate; load then passes getByDate's result to the view. select must run
 * before load, because select sets every field that getByDate relies on. The week start comes from
 * a stored Calendar day of week and is Monday when nothing is stored.
 */
package com.vallelia.veryfitpro.module.home;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.veryfitpro.base.BasePresenter;
import com.vallelia.veryfitpro.base.IBaseView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The selected day, week, month or year of a detail screen; the view's showDetail(T) gets the result. */
public abstract class BaseDetailPresenter<V extends IBaseView, T> extends BasePresenter<V> {
    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;
    public static final int YEAR = 3;
    /** A Calendar day of week. */
    public static final String START_WEEK_DAY_KEY = "START_WEEK_DAY";

    protected int timeType;
    protected int year;
    /** 1 to 12. */
    protected int month;
    protected int day;
    /**
     * 0 is the current span; each step up goes one span further back.
     */
    protected int index;
    /**
     * Set only by a WEEK select; other types leave it as it was.
     */
    protected Date weekStart;
    protected Calendar calendar;
    protected String[] xLables;
    protected String dateLabel;

    public abstract T getByDate();

    public void load() {
        callBack("showDetail", getByDate());
    }

    /** index counts back from today in days, weeks, months or years. */
    public void select(int timeType, int index) {
        this.timeType = timeType;
        this.index = index;
        calendar = Calendar.getInstance();
        switch (timeType) {
            case DAY:
                // Index 1 is yesterday, at the current time of day.
                calendar.add(Calendar.DATE, -index);
                xLables = new String[]{"00:00", "06:00", "12:00", "18:00"};
                break;
            case WEEK:
                // Walks back to the stored start day. For example, a Thursday with a Monday start
                // steps back 3 days; a day that already is the start day stays put.
                while (calendar.get(Calendar.DAY_OF_WEEK) != getStartWeekDay()) {
                    calendar.add(Calendar.DATE, -1);
                }
                calendar.add(Calendar.DATE, -7 * index);
                weekStart = calendar.getTime();
                xLables = new String[7];
                Calendar c = (Calendar) calendar.clone();
                for (int i = 0; i < 7; i++) {
                    // Adding 0 at i == 0 keeps the first label on the start day, so the seven
                    // labels are consecutive dates and c ends on the week's last day.
                    c.add(Calendar.DATE, i == 0 ? 0 : 1);
                    xLables[i] = String.valueOf(c.get(Calendar.DATE));
                }
                // Built here because the shared label below skips WEEK; its shape is yyyy-MM-dd ~
                // MM-dd, with the end date losing its year through substring(5).
                dateLabel = ymd(calendar) + " ~ " + ymd(c).substring(5);
                break;
            case MONTH:
                // Day 1 is set before stepping back, so day and dateLabel refer to the month's
                // start.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, -index);
                // One slot per day of the target month, for example 29 for a leap February.
                xLables = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
                for (int i = 0; i < xLables.length; i++) {
                    // Only the slots for days 1, 8, 15, 22 and 29 get a label; the rest stay empty
                    // strings.
                    xLables[i] = i % 7 == 0 ? String.valueOf(i + 1) : "";
                }
                break;
            case YEAR:
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                calendar.add(Calendar.YEAR, -index);
                xLables = new String[12];
                for (int i = 0; i < 12; i++) {
                    xLables[i] = String.valueOf(i + 1);
                }
                break;
            default:
                break;
        }
        // For WEEK these fields hold the week's first day; for MONTH and YEAR they hold the first
        // day of that month or year.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        if (timeType != WEEK) {
            // Cuts yyyy-MM-dd down to 10, 7 or 4 characters. An unknown type falls to 4, giving
            // the year only, and keeps the previous xLables.
            dateLabel = ymd(calendar).substring(0, timeType == DAY ? 10 : timeType == MONTH ? 7 : 4);
        }
    }

    private static String ymd(Calendar c) {
        // Locale.US keeps the digits ASCII, so the fixed substring offsets used by select hold.
        return String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    public int getStartWeekDay() {
        // Casts the stored value to int; Calendar.MONDAY is the default when the key is absent.
        return (int) SPUtils.get(START_WEEK_DAY_KEY, Calendar.MONDAY);
    }

    public int getDayInYear(int year) {
        // Decides leap years with GregorianCalendar's rules.
        return new GregorianCalendar().isLeapYear(year) ? 366 : 365;
    }
}
