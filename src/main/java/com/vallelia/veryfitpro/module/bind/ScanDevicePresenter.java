/*
 * Drives the scan, connect and bind steps for a BLE device and reports each step to the attached
 * view through callBack method names. Scanning runs ScanDeviceTask on a new thread and passes
 * found devices and prompts to the view. connect stops scanning, registers connCallBack and, once
 * linked, waits 1.5 s, reads basic info and then the function table before it reports
 * connectComplete. bindDevice then binds either automatically with a 10-tick countdown or manually
 * with a timeout, and a successful bind resets sync state and queues default settings. The
 * isConning and isBinding flags block overlapping attempts, callBack clears them, and the Handlers
 * hold pending timeouts that detachView removes.
 */
package com.vallelia.veryfitpro.module.bind;

import android.os.Handler;

import com.id.app.comm.lib.device.scan.ScanDeviceTask;
import com.id.app.comm.lib.log.LogUtil;
import com.id.app.comm.lib.utils.AppUtil;
import com.id.app.comm.lib.utils.LogPath;
import com.id.app.comm.lib.utils.SPUtils;
import com.id.app.comm.lib.utils.ThreadUtil;
import com.vallelia.ble.BLEManager;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.callback.BindCallBack;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.CalorieAndDistanceGoal;
import com.vallelia.ble.protocol.model.SportModeSort;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;
import com.vallelia.veryfitpro.Constants;
import com.vallelia.veryfitpro.base.BaseMessage;
import com.vallelia.veryfitpro.base.BasePresenter;
import com.vallelia.veryfitpro.common.ble.BaseConnCallBack;
import com.vallelia.veryfitpro.common.ble.BindCallBackWrapper;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.DeviceSynchPresenter;
import com.vallelia.veryfitpro.common.ble.GetDeviceInfoCallBackWrapper;
import com.vallelia.veryfitpro.common.ble.IScanDeviceListenerWrapper;
import com.vallelia.veryfitpro.data.CacheHelper;
import com.vallelia.veryfitpro.module.device.IDeviceSetView;
import com.vallelia.veryfitpro.util.DebugLog;
import com.vallelia.veryfitpro.util.EventBusHelper;
import com.vallelia.veryfitpro.util.UploadDeviceLogUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanDevicePresenter extends BasePresenter<IDeviceScanView> {

    /**
     * The connect timeout, and also the default bindTimeOut for
     * manual binding.
     */
    private static final int TIME_OUT_CONNECT = 60 * 1000;

    /**
     * Ticks left in the automatic-bind countdown; bindAuto sets it to 10 and each one-second tick
     * lowers it by one.
     */
    private int bindAuthTime;

    /**
     * Device from the latest accepted connect call; the bind success handler stores its id, and
     * onConnectBreak reconnects to it.
     */
    BLEDevice connectDevice;
    /**
     * Read only when bindDevice posts the manual-bind timeout, in milliseconds.
     */
    int bindTimeOut = TIME_OUT_CONNECT;

    /**
     * 是否绑定中
     */
    private boolean isBinding = false;
    /**
     * 是否连接中
     */
    private boolean isConning = false;
    /**
     * Method names that callBack intercepts to clear the matching in-progress flag and pending
     * task before it forwards the call.
     */
    private static final String METHOD_BIND_COMPLETE = "bindComplete";
    private static final String METHOD_CONNECT_COMPLETE = "connectComplete";

    /**
     * Registered by connect and removed by startScanBle and detachView; it turns link events into
     * connectComplete results.
     */
    BaseConnCallBack connCallBack = new BaseConnCallBack() {
        @Override
        public void onConnectBreak() {
            super.onConnectBreak();
            LogUtil.d("isDisconnectByUser " + isDisconnectByUser + ",isConning:" + isConning);
            // A break during connect counts as failure unless connect caused it by dropping an
            // existing link. In that case isConning is cleared first so that the repeated connect
            // call is not ignored.
            if (isConning) {
                if (!isDisconnectByUser) {
                    callBack(METHOD_CONNECT_COMPLETE, false);
                } else {
                    isConning = false;//主动断连之后需要重新去连接
                    connect(connectDevice);
                }
            } else {
                //未在连接中时断开，视为连接失败
                callBack(METHOD_CONNECT_COMPLETE, false);
            }
        }

        @Override
        public void onConnectFailed() {
            super.onConnectFailed();
            callBack(METHOD_CONNECT_COMPLETE, false);
        }

        @Override
        public void onConnectSuccess() {
            // Basic info is read first and the function table only after it arrives, so
            // connectComplete true comes after both reads; a function-table error reports false
            // instead.
            super.onConnectSuccess();
            //延时获取基本信息，之后再获取功能表
            ThreadUtil.delayTask(new Runnable() {
                @Override
                public void run() {
                    BleSdkWrapper.registerGetDeviceInfoCallBack(mBasicInfoCallBack);
                    BleSdkWrapper.getBasicInfo();
                }
            }, 1500);
        }
    };

    /**
     * One-shot listener: on the first basic-info reply it starts the function-table read and then
     * unregisters itself.
     */
    private GetDeviceInfoCallBackWrapper mBasicInfoCallBack = new GetDeviceInfoCallBackWrapper() {

        @Override
        public void onGetBasicInfo(BasicInfo info) {
            getFunction();
            BleSdkWrapper.unregisterGetDeviceInfoCallBack(mBasicInfoCallBack);
        }
    };

    /**
     * Bind results are registered by bindDevice; each outcome except onNeedAuth ends the bind
     * through callBack.
     */
    BindCallBackWrapper bindCallBackWrapper = new BindCallBackWrapper() {

        @Override
        public void onSuccess() {
            super.onSuccess();
            // 保存新绑定设备的第一次同步标识
            SPUtils.put("FIRST_SYNC", true);
            // Writes the stored temperature unit back to itself, with 1 in China and 2 elsewhere
            // as the default when none is saved, so the key exists after any successful bind.
            if (AppUtil.isInChina()) {
                SPUtils.put("TEMPERATURE_UNIT"
                        , (int) SPUtils.get("TEMPERATURE_UNIT", 1));
            } else {
                SPUtils.put("TEMPERATURE_UNIT"
                        , (int) SPUtils.get("TEMPERATURE_UNIT", 2));
            }
            // 重置同步状态和数据
            DeviceSynchPresenter.getInstance().setSynchSuccess(0);
            // Together with the sync reset just above, this drops data left from any earlier
            // device before the new device id is saved.
            CacheHelper.getInstance().clearCache();
            SPUtils.put("DEVICE_ID", connectDevice.mDeviceId);
            LogUtil.dAndSave("绑定设备:" + connectDevice.toString(), LogPath.BUG_PATH);
            UploadDeviceLogUtil uploadDeviceLogUtil = new UploadDeviceLogUtil();
            uploadDeviceLogUtil.upload();
            // The bind result is reported before initDefaultData queues the default settings.
            callBack(METHOD_BIND_COMPLETE, true);
            //设置绑定成功默认值
            initDefaultData();
        }

        // Failure, cancel and reject all report bindComplete false, and that also stops the
        // auto-bind countdown held in mHandler.
        @Override
        public void onFailed(BindCallBack.BindFailedError error) {
            super.onFailed(error);
            callBack(METHOD_BIND_COMPLETE, false);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            callBack(METHOD_BIND_COMPLETE, false);
        }

        @Override
        public void onReject() {
            super.onReject();
            callBack(METHOD_BIND_COMPLETE, false);
        }

        // Nothing is reported here; the bind stays in progress until another callback, the
        // countdown or the manual timeout ends it.
        @Override
        public void onNeedAuth() {
            super.onNeedAuth();
        }
    };

    /**
     * Set while connect drops an existing link itself, so that onConnectBreak reconnects instead
     * of reporting failure.
     */
    private boolean isDisconnectByUser;
    private Handler bindTimeOutHandler = new Handler();
    private Handler conTimeOutHandler = new Handler();
    /**
     * Runs the auto-bind countdown ticks; a bindComplete callBack clears it.
     */
    private Handler mHandler = new Handler();
    private Handler scanTimeOutHandler = new Handler();
    private ScanDeviceTask scanDeviceTask = new ScanDeviceTask();
    /**
     * When set, the next message of type 300 starts a scan; any such message clears the flag.
     */
    private boolean isBleOnNeedScan;

    public void setBleOnNeedScan(boolean isOn) {
        isBleOnNeedScan = isOn;
    }

    @Override
    public void attachView(IDeviceScanView iDeviceScanView) {
        super.attachView(iDeviceScanView);
        // Registered here and unregistered in detachView, so handleMessage gets events only while
        // a view is attached.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(BaseMessage msg) {
        LogUtil.d(msg.toString() + ",isBleOnNeedScan:" + isBleOnNeedScan);
        // Only type 300 is handled. It scans once if setBleOnNeedScan armed the flag and disarms
        // the flag in either case.
        switch (msg.getType()) {
            case 300:
                if (isBleOnNeedScan) {
                    startScanBle();
                }
                isBleOnNeedScan = false;
                break;
        }
    }

    public boolean isConning() {
        return isConning;
    }

    private void getFunction() {
        //获取功能表
        BleSdkWrapper.getFunctionTables(new GetDeviceInfoCallBackWrapper(new IDeviceSetView() {
            @Override
            public void success(Object data) {
                LogUtil.dAndSave("getFunctionTables success", Constants.BLE_INFO_PATH);
                callBack(METHOD_CONNECT_COMPLETE, true);
            }

            @Override
            public void error(Exception e) {
                LogUtil.dAndSave("getFunctionTables error", Constants.BLE_INFO_PATH);
                callBack(METHOD_CONNECT_COMPLETE, false);
            }
        }
        ));
    }

    @Override
    public void detachView() {
        super.detachView();
        // Removes pending timeouts and countdown ticks so that none of them calls callBack after
        // the view is gone.
        BleSdkWrapper.unregisterConnectCallBack(connCallBack);
        bindTimeOutHandler.removeCallbacksAndMessages(null);
        conTimeOutHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        EventBusHelper.unregister(this);
    }

    /**
     * Ignored while a connection is in progress or when device is null. Stops scanning, then
     * connects, or first drops a current link and connects once onConnectBreak reports it. The
     * timeout reports failure after 60 s only if still connecting.
     */
    public void connect(BLEDevice device) {
        LogUtil.d("isConning " + isConning);
        //连接中或设备为空时不处理
        if (isConning || device == null) {
            return;
        }
        LogUtil.dAndSave("连接设备:" + device.toString(), LogPath.BUG_PATH);
        connectDevice = device;
        stopScanDevice();
        // Registering before any link change lets onConnectBreak see the disconnect issued below.
        BleSdkWrapper.registerConnectCallBack(connCallBack);
        isConning = true;
        LogUtil.d("BleSdkWrapper.isConnected():" + BLEManager.isConnected());
        isDisconnectByUser = false;//重置
        // This returns without a timeout. The break handler clears isConning and calls connect
        // again, which then takes the normal path with its own timeout.
        if (BLEManager.isConnected()) {
            isDisconnectByUser = true;//已连接时先主动断开
            BleSdkWrapper.disConnect();
            return;
        }
        BleSdkWrapper.connect(device);
        mWeak.get().connecting(device);
        //超时
        conTimeOutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks isConning because a finished connect clears it; callBack also removes
                // this task.
                if (isConning) {
                    LogUtil.d("连接超时了.....");
                    callBack(METHOD_CONNECT_COMPLETE, false);
                }
            }
        }, TIME_OUT_CONNECT);
    }

    /**
     * Completion names clear their flag and pending task before the base class forwards the call;
     * other names pass straight through, and the base's return value is returned.
     */
    @Override
    public Object callBack(String method, Object... arg) {
        if (method.equals(METHOD_BIND_COMPLETE)) {
            isBinding = false;
            mHandler.removeCallbacksAndMessages(null);
        } else if (method.equals(METHOD_CONNECT_COMPLETE)) {
            isConning = false;
            conTimeOutHandler.removeCallbacksAndMessages(null);
        }
        return super.callBack(method, arg);
    }

    /**
     * 设置绑定成功后的默认数据
     */
    private void initDefaultData() {
        // If no function table is stored locally, no defaults are queued.
        SupportFunctionInfo info = LocalDataManager.getSupportFunctionInfo();
        if (info != null) {
            if (info.sport_mode_sort) {
                //设置默认运动排序数据
                int[] types = new int[]{2, 1, 3, 4, 6, 12, 10, 18};
                // The eight preset types get positions 1 to 8 in array order; for example, item 0
                // gets index 1 with type 2.
                SportModeSort sportModeSort = new SportModeSort();
                sportModeSort.items = new SportModeSort.SportModeSortItem[8];
                for (int i = 0; i < sportModeSort.items.length; i++) {
                    sportModeSort.items[i] = new SportModeSort.SportModeSortItem();
                    sportModeSort.items[i].index = i + 1;
                    sportModeSort.items[i].type = types[i];
                }
                BLEManager.setSportModeSortInfoPending(sportModeSort);
            }

            // Only the goals the device supports are set, calorie to 1000 and distance to 10000;
            // an unsupported one is left unassigned.
            if (info.ex_main3_calorie_goal || info.ex_main3_distance_goal) {
                CalorieAndDistanceGoal goal = new CalorieAndDistanceGoal();
                if (info.ex_main3_calorie_goal) {
                    goal.calorie = 1000;
                }
                if (info.ex_main3_distance_goal) {
                    goal.distance = 1000 * 10;
                }
                BLEManager.setCalorieAndDistanceGoalPending(goal);
            }
        }
    }

    /**
     * 绑定设备，是否自动绑定取决于功能表里的绑定认证
     */
    public void bindDevice() {
        // Ignored while a bind is in progress.
        if (isBinding) {
            return;
        }
        boolean bindAuto = false;
        BasicInfo basicInfo = LocalDataManager.getBasicInfo();
        // Automatic binding is used when the function table reports BindAuth, or for the single
        // device id and firmware pair tested below; any other device gets a manual bind with the
        // bindTimeOut timer.
        if (BleSdkWrapper.getSupportFunctionInfo().BindAuth) {
            bindAuto = true;
        } else if (basicInfo != null && basicInfo.deivceId == 17
                && basicInfo.firmwareVersion == 44) {
            bindAuto = true;
        }
        isBinding = true;
        BleSdkWrapper.registerBindCallBack(bindCallBackWrapper);
        // Clears any earlier manual-bind timeout so that a stale one cannot end this attempt.
        bindTimeOutHandler.removeCallbacksAndMessages(null);
        if (bindAuto) {
            BLEManager.bindWithNoRetry();
            bindAuto();
        } else {
            BleSdkWrapper.bind();
            bindTimeOutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fails only if nothing else has ended the bind, since callBack clears
                    // isBinding.
                    if (isBinding) {
                        //绑定超时了
                        callBack(METHOD_BIND_COMPLETE, false);
                    }
                }
            }, bindTimeOut);
        }
    }

    /**
     * Reports bindAutoProgress with 9 down to 0 once per second, then reports bindComplete false
     * on the eleventh tick, about 11 s after the start, unless a bind result clears mHandler
     * first.
     */
    private void bindAuto() {
        bindAuthTime = 10;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindAuthTime--;
                if (bindAuthTime < 0) {
                    isBinding = false;
                    callBack(METHOD_BIND_COMPLETE, false);
                } else {
                    callBack("bindAutoProgress", bindAuthTime);
                    mHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Drops any connection attempt: clears isConning, stops listening for link events and breaks a
     * current link, then restarts scanning.
     */
    public void startScanBle() {
        isConning = false;
        BleSdkWrapper.unregisterConnectCallBack(connCallBack);
        LogUtil.d("BLEManager.isConnected():" + BLEManager.isConnected());
        if (BLEManager.isConnected()) {
            BleSdkWrapper.disConnect();
        }
        stopScanDevice();
        // onScanPrepare is reported before the scan starts, and ScanDeviceTask.start runs on a
        // separate thread rather than the caller's.
        callBack("onScanPrepare");
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanDeviceTask.start(scanDeviceListenerWrapper);
            }
        }).start();
    }

    public void stopScanDevice() {
        BLEManager.stopScanDevices();
    }

    /**
     * Passes scan events to the view and skips them when no view is held; permission and location
     * prompts go through callBack by name instead.
     */
    private IScanDeviceListenerWrapper scanDeviceListenerWrapper = new IScanDeviceListenerWrapper() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNeedBluetoothPermission() {
            super.onNeedBluetoothPermission();
            callBack("onNeedBluetoothPermission");
        }

        @Override
        public void onNeedOpenBluetooth() {
            super.onNeedOpenBluetooth();
            if (mWeak == null || mWeak.get() == null) {
                return;
            }
            mWeak.get().onNeedOpenBluetooth();
        }

        @Override
        public void onNeedOpenGPS() {
            super.onNeedOpenGPS();
            if (mWeak == null || mWeak.get() == null) {
                return;
            }
            mWeak.get().onNeedOpenGPS();
        }

        @Override
        public void onNeedOpenLocation() {
            super.onNeedOpenLocation();
            callBack("onNeedOpenLocation");
        }

        @Override
        public void onFindOne(BLEDevice newDevice) {
            super.onFindOne(newDevice);
            DebugLog.d("蓝牙扫描到设备信息===> " + newDevice.toString());
            if (mWeak == null || mWeak.get() == null) {
                return;
            }
            mWeak.get().onFindOne(newDevice);
        }

        // A finished scan and a failed scan both end with scanFinished; the list of found devices
        // is not passed on.
        @Override
        public void onFinished(List<BLEDevice> list) {
            super.onFinished(list);
            if (mWeak == null || mWeak.get() == null) {
                return;
            }
            mWeak.get().scanFinished();
        }

        @Override
        public void onFailed() {
            super.onFailed();
            if (mWeak == null || mWeak.get() == null) {
                return;
            }
            mWeak.get().scanFinished();
        }
    };
}
