/*
 * A scan listener with only empty methods, so a caller overrides just the events it handles:
 * start, each device found, the final list, failure, and requests for permission, Bluetooth, GPS
 * or location.
 */
package com.vallelia.veryfitpro.common.ble;

import com.id.app.comm.lib.device.scan.IScanDeviceListener;
import com.vallelia.ble.bluetooth.device.BLEDevice;

import java.util.List;

public class IScanDeviceListenerWrapper implements IScanDeviceListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onNeedBluetoothPermission() {
    }

    @Override
    public void onNeedOpenBluetooth() {
    }

    @Override
    public void onNeedOpenGPS() {
    }

    @Override
    public void onNeedOpenLocation() {
    }

    @Override
    public void onFindOne(BLEDevice device) {
    }

    @Override
    public void onFinished(List<BLEDevice> devices) {
    }

    @Override
    public void onFailed() {
    }
}
