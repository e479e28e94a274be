// Stand-in for the band SDK's units model: dist 1 km, 2 miles; temp 1 Celsius, 2 Fahrenheit.
package com.vallelia.ble.protocol.model;

public class Units {
    public int dist = 1;
    public int temp = 1;
    public int language;
}
