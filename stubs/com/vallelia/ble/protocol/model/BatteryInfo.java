// Stand-in for the band SDK's BatteryInfo model.
package com.vallelia.ble.protocol.model;

public class BatteryInfo {
}
