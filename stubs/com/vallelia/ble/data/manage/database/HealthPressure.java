// Stand-in for the band SDK's stored stress day; startTime is minutes after midnight.
package com.vallelia.ble.data.manage.database;

public class HealthPressure {
    public int year;
    public int month;
    public int day;
    public int startTime;
}
