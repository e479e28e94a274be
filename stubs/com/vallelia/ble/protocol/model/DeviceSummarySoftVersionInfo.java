// Stand-in for the band SDK's DeviceSummarySoftVersionInfo model (no fields are read yet).
package com.vallelia.ble.protocol.model;

public class DeviceSummarySoftVersionInfo {
}
