// Stand-in for the band SDK's LiveData model.
package com.vallelia.ble.protocol.model;

public class LiveData {
    public int step;
    public int calories;
    public int distance;
    public int heartRate;
}
