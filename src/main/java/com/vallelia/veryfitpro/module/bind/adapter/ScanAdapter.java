/*
 * Lists scanned bands, each row showing the name and signal strength. The state column marks
 * checkDevice: "connecting" while setConnecting(true) is in effect, and a tick otherwise.
 */
package com.vallelia.veryfitpro.module.bind.adapter;

import android.content.Context;

import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.adapter.LuAdapter;
import com.vallelia.veryfitpro.common.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The bands found by a scan; checkDevice is the one being connected, and its row shows
 * "connecting" while setConnecting(true).
 */
public class ScanAdapter extends LuAdapter<BLEDevice> {
    /**
     * Set from outside and matched against rows with equals.
     */
    public BLEDevice checkDevice;
    private boolean connecting;

    public ScanAdapter(Context context) {
        super(context, new ArrayList<BLEDevice>(), R.layout.item_scan_device);
    }

    public List<BLEDevice> getEntities() {
        return list;
    }

    public void setAdapterData(BLEDevice device) {
        // Adds without notifying, so the row appears only after the next notifyDataSetChanged. A
        // band found twice is listed twice.
        list.add(device);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, int position) {
        BLEDevice device = list.get(position);
        boolean checked = device.equals(checkDevice);
        helper.setString(R.id.item_device_name, device.mDeviceName + "  " + device.mRssi + " dBm")
                .setString(R.id.item_device_state, checked && connecting ? context.getString(R.string.connecting) : checked ? "✓" : "");
    }
}
