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
import com.vallelia.ble.data.manage.database.HealthPressure;
import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.ble.protocol.model.CalorieAndDistanceGoal;
import com.vallelia.ble.protocol.model.SportModeSort;
import com.vallelia.ble.protocol.model.Units;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class BLEManager {
    private static final long LINK_MS = 1000;
    private static final long REPLY_MS = 100;
    private static final long SCAN_STEP_MS = 300;
    private static final long BAND_CONFIRM_MS = 3000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Object LINK = new Object();
    private static final Object SCAN = new Object();
    private static final Object SYNC = new Object();
    private static final List<ConnectCallBack.ICallBack> connectCallBacks = new ArrayList<>();
    private static final List<BindCallBack.ICallBack> bindCallBacks = new ArrayList<>();
    private static final List<GetDeviceInfoCallBack.ICallBack> infoCallBacks = new ArrayList<>();
    private static final List<ConfigCallBack.ICallBack> configCallBacks = new ArrayList<>();
    private static final List<Object> pendingConfig = new ArrayList<>();
    private static BLEDevice link;
    private static BLEDevice bound;
    private static ScanCallBack.ICallBack scanCallBack;

    private interface Call<T> {
        void on(T callBack);
    }

    static void reset() {
        HANDLER.removeCallbacksAndMessages(null);
        connectCallBacks.clear();
        bindCallBacks.clear();
        infoCallBacks.clear();
        configCallBacks.clear();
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
                each(connectCallBacks, callBack -> {
                    callBack.onConnectSuccess();
                    callBack.onInitCompleted();
                });
            } else {
                each(connectCallBacks, ConnectCallBack.ICallBack::onConnectFailed);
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
            HANDLER.post(() -> each(connectCallBacks, ConnectCallBack.ICallBack::onConnectBreak));
        }
    }

    public static void bind() {
        bindWithNoRetry();
    }

    /** A band whose function table has BindAuth asks its user first, who confirms after BAND_CONFIRM_MS. */
    public static void bindWithNoRetry() {
        Runnable notConnected = () -> each(bindCallBacks, callBack -> callBack.onFailed(BindCallBack.BindFailedError.NOT_CONNECTED));
        Runnable answer = () -> {
            if (!SimulatedBand.bindAccepted) {
                each(bindCallBacks, BindCallBack.ICallBack::onReject);
                return;
            }
            bound = link;
            each(bindCallBacks, BindCallBack.ICallBack::onSuccess);
        };
        ask(LINK, REPLY_MS, () -> {
            if (SimulatedBand.functionTable != null && SimulatedBand.functionTable.BindAuth) {
                each(bindCallBacks, BindCallBack.ICallBack::onNeedAuth);
                ask(LINK, BAND_CONFIRM_MS, answer, notConnected);
            } else {
                answer.run();
            }
        }, notConnected);
    }

    public static void startScanDevices(final ScanCallBack.ICallBack callBack) {
        stopScanDevices();
        scanCallBack = callBack;
        List<BLEDevice> bands = new ArrayList<>(SimulatedBand.inRange);
        for (int i = 0; i < bands.size(); i++) {
            final BLEDevice band = bands.get(i);
            later(SCAN, (i + 1) * SCAN_STEP_MS, () -> callBack.onFindDevice(band));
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
        ask(null, REPLY_MS, () -> {
            LocalDataManager.basicInfo = SimulatedBand.basicInfo;
            each(infoCallBacks, callBack -> callBack.onGetBasicInfo(SimulatedBand.basicInfo));
        }, null);
    }

    public static void getFunctionTables() {
        ask(null, REPLY_MS, () -> {
            LocalDataManager.functionInfo = SimulatedBand.functionTable;
            each(infoCallBacks, callBack -> callBack.onGetFunctionTable(SimulatedBand.functionTable));
        }, null);
    }

    public static void getLiveData() {
        ask(null, REPLY_MS, () -> each(infoCallBacks, callBack -> callBack.onGetLiveData(SimulatedBand.liveData)), null);
    }

    public static void getCanDownloadLangInfo() {
        ask(null, REPLY_MS, () -> each(infoCallBacks, callBack -> callBack.onGetCanDownloadLangInfo(SimulatedBand.langInfo)), null);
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

    /** Writes the pending settings to the band. */
    public static void startSyncConfigInfo() {
        ask(SYNC, REPLY_MS, () -> {
            SimulatedBand.settings.addAll(pendingConfig);
            pendingConfig.clear();
            each(configCallBacks, ConfigCallBack.ICallBack::onSuccess);
        }, () -> each(configCallBacks, ConfigCallBack.ICallBack::onFailed));
    }

    /** Takes the band's stress records day by day into LocalDataManager; a new start drops the running one. */
    public static void startSyncHealthData(SyncCallBack.ICallBack callBack) {
        stopSyncHealthData();
        TreeSet<Integer> days = new TreeSet<>();
        for (HealthPressure pressure : SimulatedBand.pressures) {
            days.add(LocalDataManager.key(pressure.year, pressure.month, pressure.day));
        }
        for (HealthPressureItem item : SimulatedBand.pressureItems) {
            days.add(LocalDataManager.key(item.getYear(), item.getMonth(), item.getDay()));
        }
        transfer(new ArrayList<>(days), 0, callBack);
    }

    private static void transfer(final List<Integer> days, final int done, final SyncCallBack.ICallBack callBack) {
        ask(SYNC, REPLY_MS, () -> {
            if (done == days.size()) {
                callBack.onSuccess();
                return;
            }
            LocalDataManager.putPressureDay(days.get(done), SimulatedBand.pressures, SimulatedBand.pressureItems);
            callBack.onProgress((done + 1) * 100 / days.size());
            transfer(days, done + 1, callBack);
        }, callBack::onFailed);
    }

    public static void stopSyncHealthData() {
        HANDLER.removeCallbacksAndMessages(SYNC);
    }

    public static void registerConnectCallBack(ConnectCallBack.ICallBack callBack) {
        add(connectCallBacks, callBack);
    }

    public static void unregisterConnectCallBack(ConnectCallBack.ICallBack callBack) {
        connectCallBacks.remove(callBack);
    }

    public static void registerBindCallBack(BindCallBack.ICallBack callBack) {
        add(bindCallBacks, callBack);
    }

    public static void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        add(infoCallBacks, callBack);
    }

    public static void unregisterGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        infoCallBacks.remove(callBack);
    }

    public static void registerSyncConfigCallBack(ConfigCallBack.ICallBack callBack) {
        add(configCallBacks, callBack);
    }

    public static void unregisterSyncConfigCallBack(ConfigCallBack.ICallBack callBack) {
        configCallBacks.remove(callBack);
    }

    private static <T> void add(List<T> list, T callBack) {
        if (!list.contains(callBack)) {
            list.add(callBack);
        }
    }

    private static <T> void each(List<T> list, Call<T> call) {
        for (T callBack : new ArrayList<>(list)) {
            call.on(callBack);
        }
    }

    private static void later(Object token, long delayMillis, Runnable task) {
        HANDLER.postAtTime(task, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /** The band answers only over a live link, and only while it answers at all. */
    private static void ask(Object token, long delayMillis, Runnable answer, Runnable noLink) {
        later(token, delayMillis, () -> {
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
