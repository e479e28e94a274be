/*
 * Checks the phone's Bluetooth adapter and turns it on, either directly or through the system's
 * enable prompt.
 */
package com.vallelia.veryfitpro.common.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BleHelper {
    /** ScanDeviceActivity.onActivityResult matches this code. */
    public static final int REQUEST_OPEN_BLE = 101;

    public static boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false on a device without Bluetooth, where getDefaultAdapter gives null.
        return adapter != null && adapter.isEnabled();
    }

    /** True when the adapter started turning on; it may not be on yet. */
    public static boolean openBLE() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    public static void openBLE(Activity activity) {
        // Asks the user through the system dialog; the answer arrives in onActivityResult with
        // REQUEST_OPEN_BLE.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_OPEN_BLE);
    }
}
