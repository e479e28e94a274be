// Stand-in for the band SDK's scanned device: equal by address, strongest signal sorts first.
package com.vallelia.ble.bluetooth.device;

public class BLEDevice implements Comparable<BLEDevice> {
    public String mDeviceAddress;
    public String mDeviceName;
    public int mDeviceId;
    public int mRssi;
    public boolean mIsInDfuMode;

    @Override
    public boolean equals(Object o) {
        return o instanceof BLEDevice && mDeviceAddress != null && mDeviceAddress.equals(((BLEDevice) o).mDeviceAddress);
    }

    @Override
    public int hashCode() {
        return mDeviceAddress == null ? 0 : mDeviceAddress.hashCode();
    }

    @Override
    public int compareTo(BLEDevice o) {
        return Integer.compare(o.mRssi, mRssi);
    }

    @Override
    public String toString() {
        return mDeviceName + " " + mDeviceAddress;
    }
}
