// Stand-in for the band SDK's stored sport record: durations in seconds, distance in metres, heart rates every
// hrInterval seconds (0 where none was taken), gps points as {latitude, longitude, seconds after the start}.
package com.vallelia.ble.data.manage.database;

public class HealthActivity {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int type;
    public int durations;
    public int distance;
    public int calories;
    public int hrInterval;
    public int[] heartRates = new int[0];
    public double[][] gps = new double[0][];
}
