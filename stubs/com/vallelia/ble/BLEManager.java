// Stand-in for the band SDK's manager: the phone's side of the link; answers on the main looper from SimulatedBand's state.
package com.vallelia.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.callback.BindCallBack;
import com.vallelia.ble.callback.ConfigCallBack;
import com.vallelia.ble.callback.ConnectCallBack;
import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.callback.ScanCallBack;
import com.vallelia.ble.callback.SyncCallBack;
import com.vallelia.ble.protocol.model.CalorieAndDistanceGoal;
import com.vallelia.ble.protocol.model.SportModeSort;
import com.vallelia.ble.protocol.model.Units;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class BLEManager {
    private static final long LINK_MS = 1000;
    private static final long REPLY_MS = 100;
    private static final long BAND_CONFIRM_MS = 3000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Object LINK = new Object();
    private static final Object SCAN = new Object();
    private static final Object SYNC = new Object();
    private static final Class<ConnectCallBack.ICallBack> CONNECT = ConnectCallBack.ICallBack.class;
    private static final Class<BindCallBack.ICallBack> BIND = BindCallBack.ICallBack.class;
    private static final Class<GetDeviceInfoCallBack.ICallBack> INFO = GetDeviceInfoCallBack.ICallBack.class;
    private static final Class<ConfigCallBack.ICallBack> CONFIG = ConfigCallBack.ICallBack.class;
    /** Connect, bind, device info and config callbacks; each event goes to those of its type. */
    private static final List<Object> callBacks = new ArrayList<>();
    private static final List<Object> pendingConfig = new ArrayList<>();
    private static BLEDevice link;
    private static BLEDevice bound;
    private static ScanCallBack.ICallBack scanCallBack;

    private interface Call<T> {
        void on(T callBack);
    }

    static void reset() {
        HANDLER.removeCallbacksAndMessages(null);
        callBacks.clear();
        pendingConfig.clear();
        link = null;
        bound = null;
        scanCallBack = null;
    }

    public static boolean isBind() {
        return bound != null;
    }

    public static boolean isConnected() {
        if (!bluetoothOn()) {
            link = null;
        }
        return link != null;
    }

    private static boolean bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void connect(BLEDevice device) {
        HANDLER.removeCallbacksAndMessages(LINK);
        attempt(device, false);
    }

    /** Keeps trying the bound band until it connects, connect or disConnect is called. */
    public static void autoConnect() {
        if (bound != null && !isConnected()) {
            HANDLER.removeCallbacksAndMessages(LINK);
            attempt(bound, true);
        }
    }

    private static void attempt(final BLEDevice device, final boolean retry) {
        later(LINK, LINK_MS, () -> {
            if (bluetoothOn() && SimulatedBand.connectable && SimulatedBand.inRange.contains(device)) {
                link = device;
                LocalDataManager.lastConnected = device;
                each(CONNECT, c -> {
                    c.onConnectSuccess();
                    c.onInitCompleted();
                });
            } else {
                each(CONNECT, c -> c.onConnectFailed());
                if (retry) {
                    attempt(device, true);
                }
            }
        });
    }

    public static void disConnect() {
        HANDLER.removeCallbacksAndMessages(LINK);
        if (link != null) {
            link = null;
            HANDLER.post(() -> each(CONNECT, c -> c.onConnectBreak()));
        }
    }

    public static void bind() {
        bindWithNoRetry();
    }

    /** A band whose function table has BindAuth asks its user, who confirms after BAND_CONFIRM_MS. */
    public static void bindWithNoRetry() {
        Runnable notConnected = () -> each(BIND, c -> c.onFailed(BindCallBack.BindFailedError.NOT_CONNECTED));
        Runnable answer = () -> {
            if (SimulatedBand.bindAccepted) {
                bound = link;
                each(BIND, c -> c.onSuccess());
            } else {
                each(BIND, c -> c.onReject());
            }
        };
        ask(LINK, () -> {
            if (SimulatedBand.functionTable != null && SimulatedBand.functionTable.BindAuth) {
                each(BIND, c -> c.onNeedAuth());
                later(LINK, BAND_CONFIRM_MS, () -> ask(LINK, answer, notConnected));
            } else {
                answer.run();
            }
        }, notConnected);
    }

    /** Finds the bands in range one after another until stopScanDevices. */
    public static void startScanDevices(final ScanCallBack.ICallBack callBack) {
        stopScanDevices();
        scanCallBack = callBack;
        for (int i = 0; i < SimulatedBand.inRange.size(); i++) {
            final BLEDevice band = SimulatedBand.inRange.get(i);
            later(SCAN, (i + 1) * 3 * REPLY_MS, () -> callBack.onFindDevice(band));
        }
    }

    public static void stopScanDevices() {
        HANDLER.removeCallbacksAndMessages(SCAN);
        if (scanCallBack != null) {
            HANDLER.post(scanCallBack::onScanFinished);
            scanCallBack = null;
        }
    }

    public static void getBasicInfo() {
        ask(null, () -> {
            LocalDataManager.basicInfo = SimulatedBand.basicInfo;
            each(INFO, c -> c.onGetBasicInfo(SimulatedBand.basicInfo));
        }, null);
    }

    public static void getFunctionTables() {
        ask(null, () -> {
            LocalDataManager.functionInfo = SimulatedBand.functionTable;
            each(INFO, c -> c.onGetFunctionTable(SimulatedBand.functionTable));
        }, null);
    }

    public static void getLiveData() {
        ask(null, () -> each(INFO, c -> c.onGetLiveData(SimulatedBand.liveData)), null);
    }

    public static void getCanDownloadLangInfo() {
        ask(null, () -> each(INFO, c -> c.onGetCanDownloadLangInfo(SimulatedBand.langInfo)), null);
    }

    public static void setUnitPending(Units units) {
        LocalDataManager.units = units;
        pendingConfig.add(units);
    }

    public static void setSportModeSortInfoPending(SportModeSort sportModeSort) {
        pendingConfig.add(sportModeSort);
    }

    public static void setCalorieAndDistanceGoalPending(CalorieAndDistanceGoal goal) {
        pendingConfig.add(goal);
    }

    /**
     * withConfig first writes the pending settings to the band (the config callbacks hear how that
     * went), then the band's stress and sport records move day by day into LocalDataManager. A new
     * sync drops the running one.
     */
    public static void startSync(boolean withConfig, final SyncCallBack.ICallBack callBack) {
        stopSync();
        TreeSet<Integer> keys = new TreeSet<>();
        for (Object record : SimulatedBand.pressures) {
            keys.add(LocalDataManager.key(record));
        }
        for (Object record : SimulatedBand.pressureItems) {
            keys.add(LocalDataManager.key(record));
        }
        for (Object record : SimulatedBand.activities) {
            keys.add(LocalDataManager.key(record));
        }
        final List<Integer> days = new ArrayList<>(keys);
        if (!withConfig) {
            transfer(days, 0, callBack);
            return;
        }
        ask(SYNC, () -> {
            SimulatedBand.settings.addAll(pendingConfig);
            pendingConfig.clear();
            each(CONFIG, c -> c.onSuccess());
            transfer(days, 0, callBack);
        }, () -> {
            each(CONFIG, c -> c.onFailed());
            callBack.onFailed();
        });
    }

    private static void transfer(final List<Integer> days, final int done, final SyncCallBack.ICallBack callBack) {
        ask(SYNC, () -> {
            if (done == days.size()) {
                callBack.onSuccess();
                return;
            }
            LocalDataManager.putPressureDay(days.get(done), SimulatedBand.pressures, SimulatedBand.pressureItems);
            LocalDataManager.putActivityDay(days.get(done), SimulatedBand.activities);
            callBack.onProgress((done + 1) * 100 / (days.size() + 1));
            transfer(days, done + 1, callBack);
        }, callBack::onFailed);
    }

    public static void stopSync() {
        HANDLER.removeCallbacksAndMessages(SYNC);
    }

    public static void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        registerCallBack(callBack);
    }

    /** For connect, bind and config callbacks. */
    public static void registerCallBack(Object callBack) {
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public static void unregisterCallBack(Object callBack) {
        callBacks.remove(callBack);
    }

    private static <T> void each(Class<T> type, Call<T> call) {
        for (Object callBack : new ArrayList<>(callBacks)) {
            if (type.isInstance(callBack)) {
                call.on(type.cast(callBack));
            }
        }
    }

    private static void later(Object token, long delayMillis, Runnable task) {
        HANDLER.postAtTime(task, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /** The band answers after REPLY_MS, only over a live link and only while it answers at all. */
    private static void ask(Object token, Runnable answer, Runnable noLink) {
        later(token, REPLY_MS, () -> {
            if (!isConnected()) {
                if (noLink != null) {
                    noLink.run();
                }
            } else if (SimulatedBand.answers) {
                answer.run();
            }
        });
    }
}
