// Replacement for the common library's scan listener.
package com.id.app.comm.lib.device.scan;

import com.vallelia.ble.bluetooth.device.BLEDevice;

import java.util.List;

public interface IScanDeviceListener {
    void onStart();

    void onNeedBluetoothPermission();

    void onNeedOpenBluetooth();

    void onNeedOpenGPS();

    void onNeedOpenLocation();

    void onFindOne(BLEDevice device);

    void onFinished(List<BLEDevice> devices);

    void onFailed();
}
