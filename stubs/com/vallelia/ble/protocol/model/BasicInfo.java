// Stand-in for the band SDK's basic info model.
package com.vallelia.ble.protocol.model;

public class BasicInfo {
    public int deivceId;
    public int firmwareVersion;
}
