/*
 * An empty connect callback, so a subclass overrides only the connection events it needs.
 */
package com.vallelia.veryfitpro.common.ble;

import com.vallelia.ble.callback.ConnectCallBack;

public class BaseConnCallBack implements ConnectCallBack.ICallBack {
    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onInitCompleted() {
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onConnectBreak() {
    }
}
