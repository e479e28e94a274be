// Stand-in for the band SDK's local store: what the band synced (stress, sport records), the last connected device, basic info, function table and units.
package com.vallelia.ble;

import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.data.manage.database.HealthActivity;
import com.vallelia.ble.data.manage.database.HealthPressure;
import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;
import com.vallelia.ble.protocol.model.Units;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocalDataManager {
    static BLEDevice lastConnected;
    static BasicInfo basicInfo;
    static SupportFunctionInfo functionInfo;
    static Units units = new Units();
    private static final List<HealthPressure> pressures = new ArrayList<>();
    private static final List<HealthPressureItem> pressureItems = new ArrayList<>();
    private static final List<HealthActivity> activities = new ArrayList<>();

    static void reset() {
        lastConnected = null;
        basicInfo = null;
        functionInfo = null;
        units = new Units();
        pressures.clear();
        pressureItems.clear();
        activities.clear();
    }

    public static BLEDevice getLastConnectedDeviceInfo() {
        return lastConnected;
    }

    public static BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public static SupportFunctionInfo getSupportFunctionInfo() {
        return functionInfo;
    }

    public static Units getUnits() {
        return units;
    }

    /** Replaces what the store holds for the day with the band's records of that day. */
    static void putPressureDay(int day, List<HealthPressure> bandDays, List<HealthPressureItem> bandItems) {
        pressures.removeAll(between(pressures, day, day));
        pressureItems.removeAll(between(pressureItems, day, day));
        pressures.addAll(between(bandDays, day, day));
        pressureItems.addAll(between(bandItems, day, day));
    }

    static void putActivityDay(int day, List<HealthActivity> bandActivities) {
        activities.removeAll(between(activities, day, day));
        activities.addAll(between(bandActivities, day, day));
    }

    public static List<HealthActivity> getAllHealthActivity() {
        return new ArrayList<>(activities);
    }

    public static HealthPressure getHealthPressureByDay(int year, int month, int day) {
        List<HealthPressure> found = between(pressures, key(year, month, day), key(year, month, day));
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<HealthPressureItem> getHealthPressureItemByDay(int year, int month, int day) {
        return between(pressureItems, key(year, month, day), key(year, month, day));
    }

    /** index 0 is the current week, 1 the week before; startWeekDay is a Calendar day of week. */
    public static List<HealthPressureItem> getHealthPressureItemByWeek(int index, int startWeekDay) {
        Calendar calendar = Calendar.getInstance();
        while (calendar.get(Calendar.DAY_OF_WEEK) != startWeekDay) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.add(Calendar.DATE, -7 * index);
        int first = key(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        calendar.add(Calendar.DATE, 6);
        int last = key(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        return between(pressureItems, first, last);
    }

    public static List<HealthPressureItem> getHealthPressureItemByMonth(int year, int month) {
        return between(pressureItems, key(year, month, 1), key(year, month, 31));
    }

    public static List<HealthPressureItem> getHealthPressureItemByYear(int year) {
        return between(pressureItems, key(year, 1, 1), key(year, 12, 31));
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /** The day of a HealthPressure, HealthPressureItem or HealthActivity as yyyyMMdd. */
    static int key(Object record) {
        if (record instanceof HealthActivity) {
            HealthActivity a = (HealthActivity) record;
            return key(a.year, a.month, a.day);
        }
        if (record instanceof HealthPressure) {
            HealthPressure p = (HealthPressure) record;
            return key(p.year, p.month, p.day);
        }
        HealthPressureItem item = (HealthPressureItem) record;
        return key(item.getYear(), item.getMonth(), item.getDay());
    }

    private static <T> List<T> between(List<T> records, int firstDay, int lastDay) {
        List<T> found = new ArrayList<>();
        for (T record : records) {
            if (key(record) >= firstDay && key(record) <= lastDay) {
                found.add(record);
            }
        }
        return found;
    }
}
