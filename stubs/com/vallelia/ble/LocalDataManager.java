// Stand-in for the band SDK's local store: what the band synced, the last connected device, basic info, function table and units.
package com.vallelia.ble;

import com.vallelia.ble.bluetooth.device.BLEDevice;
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
    static Units units;
    private static final List<HealthPressure> pressures = new ArrayList<>();
    private static final List<HealthPressureItem> pressureItems = new ArrayList<>();

    static {
        reset();
    }

    static void reset() {
        lastConnected = null;
        basicInfo = null;
        functionInfo = null;
        units = new Units();
        pressures.clear();
        pressureItems.clear();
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

    /** Replaces what the store holds for the day of key with the band's records of that day. */
    static void putPressureDay(int key, List<HealthPressure> bandDays, List<HealthPressureItem> bandItems) {
        pressures.removeAll(days(pressures, key, key));
        pressureItems.removeAll(items(pressureItems, key, key));
        pressures.addAll(days(bandDays, key, key));
        pressureItems.addAll(items(bandItems, key, key));
    }

    public static HealthPressure getHealthPressureByDay(int year, int month, int day) {
        List<HealthPressure> found = days(pressures, key(year, month, day), key(year, month, day));
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<HealthPressureItem> getHealthPressureItemByDay(int year, int month, int day) {
        return items(pressureItems, key(year, month, day), key(year, month, day));
    }

    /** index 0 is the current week, 1 the week before; startWeekDay is a Calendar day of week. */
    public static List<HealthPressureItem> getHealthPressureItemByWeek(int index, int startWeekDay) {
        Calendar calendar = Calendar.getInstance();
        while (calendar.get(Calendar.DAY_OF_WEEK) != startWeekDay) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.add(Calendar.DATE, -7 * index);
        int from = key(calendar);
        calendar.add(Calendar.DATE, 6);
        return items(pressureItems, from, key(calendar));
    }

    public static List<HealthPressureItem> getHealthPressureItemByMonth(int year, int month) {
        return items(pressureItems, key(year, month, 1), key(year, month, 31));
    }

    public static List<HealthPressureItem> getHealthPressureItemByYear(int year) {
        return items(pressureItems, key(year, 1, 1), key(year, 12, 31));
    }

    static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int key(Calendar calendar) {
        return key(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    private static List<HealthPressure> days(List<HealthPressure> from, int firstKey, int lastKey) {
        List<HealthPressure> found = new ArrayList<>();
        for (HealthPressure p : from) {
            int k = key(p.year, p.month, p.day);
            if (k >= firstKey && k <= lastKey) {
                found.add(p);
            }
        }
        return found;
    }

    private static List<HealthPressureItem> items(List<HealthPressureItem> from, int firstKey, int lastKey) {
        List<HealthPressureItem> found = new ArrayList<>();
        for (HealthPressureItem item : from) {
            int k = key(item.getYear(), item.getMonth(), item.getDay());
            if (k >= firstKey && k <= lastKey) {
                found.add(item);
            }
        }
        return found;
    }
}
