// Replacement for the common library's scan task: Bluetooth, location and GPS checks, then a bounded scan through the band SDK.
package com.id.app.comm.lib.device.scan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.id.app.comm.lib.IdoApp;
import com.id.app.comm.lib.utils.AppUtil;
import com.vallelia.ble.BLEManager;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.callback.ScanCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanDeviceTask {
    private static final long SCAN_TIME = 10 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopScan = BLEManager::stopScanDevices;

    public void start(final IScanDeviceListener listener) {
        handler.post(() -> scan(listener));
    }

    private void scan(final IScanDeviceListener listener) {
        Context context = IdoApp.getAppContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            listener.onFailed();
        } else if (!adapter.isEnabled()) {
            listener.onNeedOpenBluetooth();
        } else if (!granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            listener.onNeedOpenLocation();
        } else if (!AppUtil.isFineGpsOpen(context)) {
            listener.onNeedOpenGPS();
        } else {
            final List<BLEDevice> found = new ArrayList<>();
            listener.onStart();
            BLEManager.startScanDevices(new ScanCallBack.ICallBack() {
                @Override
                public void onFindDevice(BLEDevice device) {
                    found.add(device);
                    listener.onFindOne(device);
                }

                @Override
                public void onScanFinished() {
                    handler.removeCallbacks(stopScan);
                    Collections.sort(found);
                    listener.onFinished(found);
                }
            });
            handler.postDelayed(stopScan, SCAN_TIME);
        }
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
