package com.vallelia.veryfitpro.module.bind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.veryfitpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bands found by a scan; checkDevice is the one being connected, and its row shows
 * "connecting" while setConnecting(true).
 */
public class ScanAdapter extends BaseAdapter {
    private final Context context;
    private final List<BLEDevice> entities = new ArrayList<>();
    public BLEDevice checkDevice;
    private boolean connecting;

    public ScanAdapter(Context context) {
        this.context = context;
    }

    public List<BLEDevice> getEntities() {
        return entities;
    }

    public void setAdapterData(BLEDevice device) {
        entities.add(device);
    }

    public void clear() {
        entities.clear();
        notifyDataSetChanged();
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public BLEDevice getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_device, parent, false);
        }
        BLEDevice device = entities.get(position);
        ((TextView) convertView.findViewById(R.id.item_device_name)).setText(device.mDeviceName + "  " + device.mRssi + " dBm");
        boolean checked = device.equals(checkDevice);
        ((TextView) convertView.findViewById(R.id.item_device_state)).setText(
                checked && connecting ? context.getString(R.string.connecting) : checked ? "✓" : "");
        return convertView;
    }
}
