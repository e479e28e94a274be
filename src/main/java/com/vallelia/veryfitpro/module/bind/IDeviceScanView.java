/*
 * Callbacks through which the scan and bind steps report to their screen: scan progress, missing
 * permissions or switches, connection and bind results, and auto-bind progress.
 */
package com.vallelia.veryfitpro.module.bind;

import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.veryfitpro.base.IBaseView;

public interface IDeviceScanView extends IBaseView {
    void onScanPrepare();

    void onFindOne(BLEDevice bleDevice);

    void scanFinished();

    void onNeedBluetoothPermission();

    void onNeedOpenBluetooth();

    void onNeedOpenGPS();

    void onNeedOpenLocation();

    void connecting(BLEDevice bleDevice);

    void connectComplete(boolean isSuccess);

    void bindComplete(boolean isSuccess);

    void bindAutoProgress(int progress);
}
