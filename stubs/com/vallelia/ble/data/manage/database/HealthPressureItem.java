// Stand-in for the band SDK's stored stress item; offset is minutes after the previous item.
package com.vallelia.ble.data.manage.database;

public class HealthPressureItem {
    private int year;
    private int month;
    private int day;
    private int offset;
    private int value;

    public HealthPressureItem() {
    }

    public HealthPressureItem(int year, int month, int day, int offset, int value) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.offset = offset;
        this.value = value;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
