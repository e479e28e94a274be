/*
 * Turns the system's Bluetooth state broadcast into an app-wide event, so screens listening on the
 * event bus can react when the adapter comes on.
 */
package com.vallelia.veryfitpro.common.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallelia.veryfitpro.base.BaseMessage;
import com.vallelia.veryfitpro.util.EventBusHelper;

/** Posts BaseMessage type 300 when Bluetooth turns on. */
public class BleStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of -1 matches no state, so a broadcast without the extra is ignored. Off and
        // in-between states post nothing.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            EventBusHelper.post(new BaseMessage(300));
        }
    }
}
