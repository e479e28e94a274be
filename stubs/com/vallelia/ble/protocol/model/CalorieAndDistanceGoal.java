// Stand-in for the band SDK's calorie and distance goal model.
package com.vallelia.ble.protocol.model;

public class CalorieAndDistanceGoal {
    public int calorie;
    public int distance;
}
