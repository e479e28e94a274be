// Stand-in for the band SDK's DeviceSummarySoftVersionInfo model.
package com.vallelia.ble.protocol.model;

public class DeviceSummarySoftVersionInfo {
}
