// Stand-in for the band SDK's BatteryInfo model (no fields are read yet).
package com.vallelia.ble.protocol.model;

public class BatteryInfo {
}
