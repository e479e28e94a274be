/*
 * Passes connection, binding, device-info and sync requests to the band SDK's static BLEManager
 * and LocalDataManager. These calls only start the work, and the results reach the callbacks
 * registered through the register methods, so a caller registers first, as getFunctionTables does.
 * syncAllData adds a main-thread timeout around the SDK sync and relays the SDK's callbacks to the
 * caller's ISyncProgressListener.
 */
package com.vallelia.veryfitpro.common.ble;

import android.os.Handler;
import android.os.Looper;

import com.id.app.comm.lib.device.sync.ISyncProgressListener;
import com.id.app.comm.lib.device.sync.SyncPara;
import com.vallelia.ble.BLEManager;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.callback.BindCallBack;
import com.vallelia.ble.callback.ConfigCallBack;
import com.vallelia.ble.callback.ConnectCallBack;
import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;

/**
 * The app's one door to the band SDK.
 */
public class BleSdkWrapper {
    /**
     * One handler serves every sync, and each sync and each outcome clears it, so at most one
     * timeout is pending.
     */
    private static final Handler syncTimeOut = new Handler(Looper.getMainLooper());

    public static boolean isBind() {
        return BLEManager.isBind();
    }

    public static boolean isConnected() {
        return BLEManager.isConnected();
    }

    public static void connect(BLEDevice device) {
        BLEManager.connect(device);
    }

    public static void autoConnect() {
        BLEManager.autoConnect();
    }

    public static void disConnect() {
        BLEManager.disConnect();
    }

    public static void bind() {
        BLEManager.bind();
    }

    public static void getBasicInfo() {
        BLEManager.getBasicInfo();
    }

    /**
     * Registers before asking, so the callback is already in place when the table arrives.
     */
    public static void getFunctionTables(GetDeviceInfoCallBackWrapper callBack) {
        registerGetDeviceInfoCallBack(callBack);
        BLEManager.getFunctionTables();
    }

    public static void getLiveData() {
        BLEManager.getLiveData();
    }

    public static SupportFunctionInfo getSupportFunctionInfo() {
        SupportFunctionInfo info = LocalDataManager.getSupportFunctionInfo();
        // Never returns null: with no stored table it returns a default-constructed
        // SupportFunctionInfo.
        return info == null ? new SupportFunctionInfo() : info;
    }

    /** 1 km, 2 miles. */
    public static int getDistanceUnit() {
        return LocalDataManager.getUnits().dist;
    }

    public static boolean isDistUnitKm() {
        // Any value other than 2 counts as kilometres.
        return getDistanceUnit() != 2;
    }

    /**
     * Config first when asked (its result goes to the registered config callbacks), then the health
     * data. para.timeoutMillisecond above 0 bounds the sync.
     */
    public static void syncAllData(SyncPara para) {
        final ISyncProgressListener listener = para.iSyncProgressListener;
        // Clears a timeout left by an earlier sync so that it cannot fail this one.
        syncTimeOut.removeCallbacksAndMessages(null);
        if (para.timeoutMillisecond > 0) {
            // Runs on the main looper after timeoutMillisecond. It stops the SDK sync and reports
            // failure through the caller's listener.
            syncTimeOut.postDelayed(() -> {
                BLEManager.stopSync();
                listener.onFailed();
            }, para.timeoutMillisecond);
        }
        BLEManager.startSync(para.isNeedSyncConfigData, new SyncCallBackWrapper() {
            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                // The timeout is cancelled before the listener is told, so a finished sync does
                // not also get a late onFailed from the timer.
                syncTimeOut.removeCallbacksAndMessages(null);
                listener.onSuccess();
            }

            @Override
            public void onFailed() {
                syncTimeOut.removeCallbacksAndMessages(null);
                listener.onFailed();
            }
        });
    }

    public static void registerConnectCallBack(ConnectCallBack.ICallBack callBack) {
        BLEManager.registerCallBack(callBack);
    }

    public static void unregisterConnectCallBack(ConnectCallBack.ICallBack callBack) {
        BLEManager.unregisterCallBack(callBack);
    }

    public static void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        BLEManager.registerGetDeviceInfoCallBack(callBack);
    }

    /**
     * Removal goes through the same unregisterCallBack that connect callbacks use.
     */
    public static void unregisterGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        BLEManager.unregisterCallBack(callBack);
    }

    /**
     * The config and bind registrations both call registerCallBack; Java picks the overload from
     * the argument's static type.
     */
    public static void registerSyncConfigCallBack(ConfigCallBack.ICallBack callBack) {
        BLEManager.registerCallBack(callBack);
    }

    public static void registerBindCallBack(BindCallBack.ICallBack callBack) {
        BLEManager.registerCallBack(callBack);
    }
}
