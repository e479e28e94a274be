// Stand-in for the band SDK's scan callback.
package com.vallelia.ble.callback;

import com.vallelia.ble.bluetooth.device.BLEDevice;

public class ScanCallBack {
    public interface ICallBack {
        void onFindDevice(BLEDevice device);

        void onScanFinished();
    }
}
