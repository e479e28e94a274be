/*
 * Drives data synchronisation with a bound wearable over BLE, and polls its live data, as one
 * shared instance. A sync starts in startSynch. If the device is not connected, it registers a
 * connect callback, starts auto-connect and arms a deadline, and onConnectSuccess later runs
 * realSyn after a short delay. If the device is already connected, realSyn runs at once. realSyn
 * picks a configuration sync or a health-data sync, and the SDK progress listener ends the run in
 * handSynSuccess or handSynFaild, which notify every registered ISynchDeviceCallback. Timeouts are
 * Runnables on one main-looper handler, while a second main-looper handler repeats the live-data
 * request between startGeLive and stopGetLive.
 */
package com.vallelia.veryfitpro.common.ble;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.id.app.comm.lib.device.sync.SyncPara;
import com.id.app.comm.lib.log.LogUtil;
import com.id.app.comm.lib.utils.LogPath;
import com.id.app.comm.lib.utils.SPUtils;
import com.id.app.comm.lib.utils.ThreadUtil;
import com.vallelia.ble.BLEManager;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.protocol.model.ActivityDataCount;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.BatteryInfo;
import com.vallelia.ble.protocol.model.CanDownLangInfo;
import com.vallelia.ble.protocol.model.CanDownLangInfoV3;
import com.vallelia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.vallelia.ble.protocol.model.FlashBinInfo;
import com.vallelia.ble.protocol.model.HIDInfo;
import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.ble.protocol.model.NoticeSwitchInfo;
import com.vallelia.ble.protocol.model.SNInfo;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;
import com.vallelia.ble.protocol.model.SystemTime;
import com.vallelia.ble.protocol.model.Units;
import com.vallelia.veryfitpro.Constants;
import com.vallelia.veryfitpro.GlobalParas;
import com.vallelia.veryfitpro.data.CacheHelper;
import com.vallelia.veryfitpro.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceSynchPresenter {

    public static final int SYNCH_STATE_NONE = -1;//初始状态
    public static final int SYNCH_STATE_SYNING = 0;//同步中
    public static final int SYNCH_STATE_SUCCESS = 1;//同步成功
    public static final int SYNCH_STATE_FAILD = 2;//同步失败
    public static final int SYNCH_STATE_CONNECTING = 3;//连接中
    /**
     * Bounds a whole sync and also the wait for the connection that a sync
     * triggers.
     */
    private static int SYNCH_TIME_OUT = 120 * 1000;
    private static int CONNT_TIME_OUT = 20 * 1000;
    private static final int TIME_LIVE_DELAY = 2000;//实时数据时间间隔
    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach it, so all callers share the state, listeners and handlers below.
     */
    private static DeviceSynchPresenter deviceSynchPresenter = new DeviceSynchPresenter();
    /**
     * initSyn sets it to SYNCH_STATE_SYNING, and it becomes SUCCESS or FAILD when a run ends;
     * startSynch reads it to refuse a second sync, and liveTask reads it to pause polling during
     * one.
     */
    private int state = SYNCH_STATE_NONE;//同步状态
    /**
     * Set to CONN_ING when startSynch starts an auto-connect, so repeat calls while connecting
     * return early; onConnectSuccess sets CONN_SUCCESS and connTimeOut sets CONN_FAILD.
     */
    private int connState = CONN_NONE;//连接状态
    static final int CONN_NONE = -1;//初始状态
    static final int CONN_ING = 1;//连接中
    static final int CONN_FAILD = 2;//连接失败
    static final int CONN_SUCCESS = 3;//连接成功
    static final int CONN_TIME_OUT = 4;//连接超时
    /**
     * Gate read by liveTask on each tick; while the device stays bound the task keeps rescheduling
     * even when this is false, it just sends nothing.
     */
    private boolean isSend; //是否发送实时数据标志位

    /**
     * True when a sync should start as soon as the pending connection completes; onConnectSuccess
     * reads it, and success, failure and closeResouce reset it to false.
     */
    private boolean isConnectedSynch = false; //是否是连接上后同步

    /**
     * Last percentage reported by the SDK progress listener, reset to 0 at the start of each run
     * and by closeResouce.
     */
    private int syncProgress = 0;

    private List<ISynchDeviceCallback> iSynchDeviceCallbackList = new ArrayList<ISynchDeviceCallback>();
    private List<IGetLiveCallback> iGetLiveCallbacks = new ArrayList<IGetLiveCallback>();
    /**
     * Carries the connect and sync timeout tasks; realSyn, handSynFaild and handSynSuccess empty
     * it with removeCallbacksAndMessages(null), so anything posted here is dropped whenever a run
     * starts or ends.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setIsConnectedSynch(boolean isConnectedSynch) {
        LogUtil.dAndSave("setIsConnectedSynch()设置isConnectedSynch = true;", LogPath.SYCN_PATH);
        this.isConnectedSynch = isConnectedSynch;
    }

    public static DeviceSynchPresenter getInstance() {
        return deviceSynchPresenter;
    }

    private DeviceSynchPresenter() {

    }

    public boolean isSynchDataIng() {
        return state == SYNCH_STATE_SYNING;
    }

    /**
     * Kept apart from handler so that the sync code's removeCallbacksAndMessages(null) calls do
     * not cancel live polling.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int ON_LIVE_PERIOD_TIME = 2 * 1000;  //获取实时数据的频次
    //绑定期间定时发送实时数据命令
    private Runnable liveTask = new Runnable() {
        @Override
        public void run() {
            // The bind check comes before rescheduling, so unbinding ends the loop; the later
            // checks come after it, so a tick skipped for isSend, no connection or an active sync
            // keeps the 2 s cadence. For example, during a 30 s sync about 15 ticks pass without a
            // request, and polling resumes on the first tick after the sync ends.
            if (!BleSdkWrapper.isBind()) {
                LogUtil.d("is not  bind ");
                return;
            }
            mHandler.postDelayed(this, ON_LIVE_PERIOD_TIME);
            if (!isSend) {
                LogUtil.d("isSend is false ");
                return;
            }
            if (!BleSdkWrapper.isConnected()) {
                return;
            }

            if (state == SYNCH_STATE_SYNING) {
                LogUtil.d("is   SYNCH_STATE_SYNING  ");
                return;
            }
            LogUtil.d("......发送实时命令  ");
            // Registers the wrapper before each request so the reply reaches onGetLiveData, which
            // hands the LiveData to every IGetLiveCallback in turn.
            BleSdkWrapper.registerGetDeviceInfoCallBack(getDeviceInfoCallBackWrapper);
            BleSdkWrapper.getLiveData();

        }
    };
    private GetDeviceInfoCallBackWrapper getDeviceInfoCallBackWrapper = new GetDeviceInfoCallBackWrapper() {

        @Override
        public void onGetLiveData(LiveData liveData) {
            super.onGetLiveData(liveData);
            for (IGetLiveCallback iGetLiveCallback : iGetLiveCallbacks) {
                iGetLiveCallback.getLive(liveData);
            }
        }
    };

    /**
     * Calls stopGetLive first because posting liveTask while an earlier chain is still scheduled
     * would run two chains and halve the interval; the first tick then runs at once rather than
     * after 2 s.
     */
    public void startGeLive() {
        stopGetLive();
        isSend = true;
        mHandler.post(liveTask);
    }

    /**
     * Clears isSend, detaches the live callback and removes any pending tick, so no request is
     * sent again until startGeLive.
     */
    public void stopGetLive() {
        isSend = false;
        BleSdkWrapper.unregisterGetDeviceInfoCallBack(getDeviceInfoCallBackWrapper);
        mHandler.removeCallbacks(liveTask);
    }


    /**
     * Full teardown: stops live polling, returns both state fields to their initial values,
     * forgets every registered listener, empties both handlers and unregisters the connect
     * callback, so callers must register listeners again before the next startSynch.
     */
    public void closeResouce() {
        stopGetLive();
        state = SYNCH_STATE_NONE;
        syncProgress = 0;
        activityValue = 0;
        isConnectedSynch = false;
        LogUtil.dAndSave("closeResouce()设置isConnectedSynch = false;", LogPath.SYCN_PATH);
        iSynchDeviceCallbackList.clear();
        iGetLiveCallbacks.clear();
        connState = CONN_NONE;
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        BleSdkWrapper.unregisterConnectCallBack(connectCallBack);
    }


    /**
     * Posted by startSynch with SYNCH_TIME_OUT as its delay. It fails the sync only if the
     * connection is still pending, and in either case it leaves connState at CONN_FAILD, so the
     * next startSynch tries to connect again instead of returning early.
     */
    private Runnable connTimeOut = new Runnable() {
        @Override
        public void run() {
            if (connState == CONN_ING) {
                LogUtil.dAndSave("同步超时了", Constants.SYCN_PATH);
                handSynFaild();
            }
            connState = CONN_FAILD;
        }
    };

    /**
     * Shared failure path for the timeouts, SDK failure, a missing binding and Bluetooth switched
     * off mid-sync. It records FAILD, disarms start-on-connect and cancels every pending timeout
     * before telling listeners; connState is left as it is.
     */
    private void handSynFaild() {
        LogUtil.dAndSave("同步失败", Constants.SYCN_PATH);
        state = SYNCH_STATE_FAILD;
        isConnectedSynch = false;
        LogUtil.dAndSave("handSynFaild()设置isConnectedSynch = false;", LogPath.SYCN_PATH);
        handler.removeCallbacksAndMessages(null);
        for (ISynchDeviceCallback iSynchDeviceCallback : iSynchDeviceCallbackList) {
            iSynchDeviceCallback.synchFaild();
        }

    }


    /**
     * Progress listener placed in every SyncPara this class builds; through it the SDK ends a run
     * in handSynSuccess or handSynFaild.
     */
    SyncProgressListenerWrapper syncProgressListenerWrapper = new SyncProgressListenerWrapper() {
        @Override
        public void onProgress(int progress) {
            super.onProgress(progress);
            syncProgress = progress;
            syncActivityProgress(progress);
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            handSynSuccess();
        }

        @Override
        public void onFailed() {
            super.onFailed();
            LogUtil.dAndSave("SyncProgressListenerWrapper回调", Constants.SYCN_PATH);
            handSynFaild();
        }


    };

    /**
     * While true, startConfigData pushes settings into the SDK via
     * DeviceConfigHelper.updateSDKConfig before syncing and then clears it, so each
     * setUpdateSdkConfig(true) yields one push.
     */
    private boolean isUpdateSdkConfig = true;

    BaseConnCallBack connectCallBack = new BaseConnCallBack() {


        @Override
        public void onInitCompleted() {
            super.onInitCompleted();
            LogUtil.d("蓝牙连接后初始化成功，是否要同步数据:" + isConnectedSynch);

        }

        @Override
        public void onConnectFailed() {
            super.onConnectFailed();
            // Connect failures are ignored unless a sync or connect is pending and Bluetooth is
            // off; other failures are left to connTimeOut or timeOutTask.
            if (state == SYNCH_STATE_SYNING || connState == CONN_ING) {
                if (!BleHelper.isBluetoothOpen()) {//如果是同步中手机蓝牙关闭了，需要直接同步失败，否则会等到120秒
                    LogUtil.dAndSave("同步中关闭蓝牙，直接同步失败", Constants.SYCN_PATH);
                    handSynFaild();
                }
            }

        }


        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            LogUtil.d("DeviceSynchPresenter  onConnectSuccess test wjy");
            // Waits 5 s after a reboot-triggered reconnect and 3 s otherwise before deciding
            // whether to sync; the reboot flag is cleared here, so only the first connection after
            // a reboot gets the longer wait.
            final int delayTime = GlobalParas.isRebootSyn ? 5 * 1000 : 3 * 1000;
            GlobalParas.isRebootSyn = false;
            ThreadUtil.delayTask(new Runnable() {
                @Override
                public void run() {
                    connState = CONN_SUCCESS;
                    LogUtil.dAndSave("连接成功，是否要同步数据..........." + isConnectedSynch, Constants.SYCN_PATH);
                    // Needs both the armed flag and a current binding; otherwise no sync starts
                    // and connTimeOut stays posted.
                    if (isConnectedSynch && BLEManager.isBind()) {
                        realSyn();
                    }
                }
            }, delayTime);

        }
    };


    SyncCallBackWrapper healthCallBack = new SyncCallBackWrapper() {
        @Override
        public void onProgress(int progress) {
            super.onProgress(progress);
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
        }


    };

    /**
     * Skips a listener already in the list (matched by equals) and returns this so registrations
     * can be chained.
     */
    public DeviceSynchPresenter addSynchDeviceCallback(ISynchDeviceCallback iSynchDeviceCallback) {
        if (!iSynchDeviceCallbackList.contains(iSynchDeviceCallback)) {
            iSynchDeviceCallbackList.add(iSynchDeviceCallback);
        }
        return this;
    }

    public DeviceSynchPresenter addGetLiveCallback(IGetLiveCallback iGetLiveCallback) {
        if (!iGetLiveCallbacks.contains(iGetLiveCallback)) {
            iGetLiveCallbacks.add(iGetLiveCallback);
        }
        return this;
    }

    public void removeGetLiveCallback(IGetLiveCallback iGetLiveCallback) {
        iGetLiveCallbacks.remove(iGetLiveCallback);

    }

    public void removeiSynchDeviceCallback(ISynchDeviceCallback iSynchDeviceCallback) {
        iSynchDeviceCallbackList.remove(iSynchDeviceCallback);

    }

    /**
     * Posted by realSyn after the SDK sync has been started, with a 120000 ms delay; it fails the
     * run only if state is still SYNCH_STATE_SYNING, since both success and failure change state
     * and empty handler.
     */
    private Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (state == SYNCH_STATE_SYNING) {
                LogUtil.dAndSave("timeOutTask超时了....", Constants.SYCN_PATH);
                handSynFaild();
            }
        }
    };
    /**
     * Number of successful runs since start or since the last setSynchSuccess; handSynSuccess
     * increments it.
     */
    private int synchSuccess = 0;


    public void setSynchSuccess(int synchSuccess) {
        this.synchSuccess = synchSuccess;
    }

    /**
     * Stores the completion time in SharedPreferences under SYNCH_TIME_KEY, cancels the timeout,
     * flags timeline data for refresh and forces a cache refresh before notifying. Each listener
     * then receives synchProgress(100) followed by synchSuccess, even if the SDK never reported
     * 100.
     */
    private void handSynSuccess() {
        state = SYNCH_STATE_SUCCESS;
        isConnectedSynch = false;
        LogUtil.dAndSave("handSynSuccess()设置isConnectedSynch = false;", Constants.SYCN_PATH);
        SPUtils.put("SYNCH_TIME_KEY", System.currentTimeMillis());
        handler.removeCallbacksAndMessages(null);
        synchSuccess++;
        CacheHelper.getInstance().setNeedRefreshTimeLineData(true);
        CacheHelper.getInstance().forceRefreshCache();
        for (ISynchDeviceCallback iSynchDeviceCallback : iSynchDeviceCallbackList) {
            iSynchDeviceCallback.synchProgress(100);
            LogUtil.d("synchProgress(100)");
            iSynchDeviceCallback.synchSuccess();
        }
        LogUtil.d("synchSuccess");
    }

    private int activityValue = 0;

    /**
     * Forwards the stored syncProgress, which onProgress has just set to the same value, to every
     * listener.
     */
    private void syncActivityProgress(int value) {
        for (ISynchDeviceCallback iSynchDeviceCallback : iSynchDeviceCallbackList) {
            iSynchDeviceCallback.synchProgress(syncProgress);
        }
    }


    /**
     * Checks run in order. With no binding, the sync fails at once and listeners are told. With
     * Bluetooth off, it returns with no callback. Otherwise, the connection status decides between
     * connecting first and syncing now.
     */
    public void startSynch() {

        if (!BleSdkWrapper.isBind()) {
            LogUtil.dAndSave("没有绑定....不同步", Constants.SYCN_PATH);
            handSynFaild();
            return;
        }

        if (!BleHelper.isBluetoothOpen()) {
            LogUtil.dAndSave("蓝牙未打开....不同步", Constants.SYCN_PATH);
            return;
        }
        if (!BleSdkWrapper.isConnected()) {
            if (connState == CONN_ING) {
                LogUtil.dAndSave("已经在连接设备了........", Constants.SYCN_PATH);
                return;
            }
            LogUtil.dAndSave("设备未连接.....先去连接设备........", Constants.SYCN_PATH);
            BleSdkWrapper.registerConnectCallBack(connectCallBack);
            BleSdkWrapper.autoConnect();
            connState = CONN_ING;
            isConnectedSynch = true;
            // Empties handler before arming connTimeOut, so only one connect deadline is pending.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(connTimeOut, SYNCH_TIME_OUT);
        } else { //如果设备已连接，则不用再回调连接成功回调函数再同步了，因此需要手动再判断
            // With the device connected, a call made during a running sync is dropped rather than
            // restarting the sync.
            if (state == SYNCH_STATE_SYNING) {
                DebugLog.d("已经在同步了....");
                LogUtil.dAndSave("已经在同步了...........", Constants.SYCN_PATH);
            } else {
                DebugLog.d("开始同步.....");
                LogUtil.dAndSave("开始同步...........", Constants.SYCN_PATH);
                realSyn();
            }
        }
    }


    /**
     * Only forwards to startSynch; nothing is posted to the main thread here.
     */
    public void startSynchCallBackOnMainThread() {
        startSynch();
    }


    private void initSyn() {
        state = SYNCH_STATE_SYNING;
        activityValue = 0;
        syncProgress = 0;
    }

    /**
     * Removes connTimeOut because a connection now exists, and listeners hear synchStart before
     * the SDK sync begins. After the sync is started, handler is emptied and timeOutTask is armed,
     * replacing any deadline still pending.
     */
    private void realSyn() {

        initSyn();

        handler.removeCallbacks(connTimeOut);
        for (ISynchDeviceCallback iSynchDeviceCallback : iSynchDeviceCallbackList) {
            iSynchDeviceCallback.synchStart();
        }
        boolean isFirstSyn = isFirstSyn();
        LogUtil.dAndSave("是否同步配置信息..........." + isFirstSyn, Constants.SYCN_PATH);
        if (isFirstSyn) {
            startConfigData();
        } else {
            startSyncHealthData();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeOutTask, SYNCH_TIME_OUT);

    }

    /**
     * Defaults to false, so the configuration path runs only when FIRST_SYNC has been stored as
     * true; the config success callback in startConfigData writes it back to false.
     */
    private boolean isFirstSyn() {
        return (boolean) SPUtils.get("FIRST_SYNC", false);
    }

    public void setUpdateSdkConfig(boolean isUpdateSdkConfig) {
        this.isUpdateSdkConfig = isUpdateSdkConfig;
    }

    /**
     * Syncs configuration along with data and sets no timeoutMillisecond, unlike
     * startSyncHealthData, so only timeOutTask bounds this run. The config callback only updates
     * FIRST_SYNC, and the run still ends through syncProgressListenerWrapper. A config failure
     * leaves FIRST_SYNC true, so the next run tries the configuration again.
     */
    private void startConfigData() {
        SyncPara syncPara = new SyncPara();
        syncPara.isNeedSyncConfigData = true;
        syncPara.iSyncDataListener = new SyncDataListenerWrapper();
        syncPara.iSyncProgressListener = syncProgressListenerWrapper;
        LogUtil.dAndSave("同步配置数据到手环-->isUpdateSdkConfig：" + isUpdateSdkConfig, Constants.SYCN_PATH);

        if (isUpdateSdkConfig) {
            DeviceConfigHelper.updateSDKConfig();
            isUpdateSdkConfig = false;
        }
        BleSdkWrapper.registerSyncConfigCallBack(new IConfigCallBackWrapper() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LogUtil.dAndSave("第一次绑定手环同步配置数据到手环成功", Constants.SYCN_PATH);
                //保证下次不再同步配置数据
                SPUtils.put("FIRST_SYNC", false);
            }

            @Override
            public void onFailed() {
                LogUtil.dAndSave("第一次绑定手环同步配置数据到手环失败" + isUpdateSdkConfig, Constants.SYCN_PATH);
                super.onFailed();

            }
        });
        BleSdkWrapper.syncAllData(syncPara);

    }

    /**
     * Also passes SYNCH_TIME_OUT to the SDK, so the SDK and timeOutTask work to the same 120 s
     * limit.
     */
    private void startSyncHealthData() {
        LogUtil.dAndSave("开始同步健康数据...........", Constants.SYCN_PATH);
        SyncPara syncPara = new SyncPara();
        syncPara.isNeedSyncConfigData = false;
        syncPara.iSyncDataListener = new SyncDataListenerWrapper();
        syncPara.iSyncProgressListener = syncProgressListenerWrapper;
        syncPara.timeoutMillisecond = SYNCH_TIME_OUT;
        BleSdkWrapper.syncAllData(syncPara);
    }


    /**
     * Asks the device which languages it can download; the answer arrives in
     * onGetCanDownloadLangInfo, and every other callback here does nothing with its data.
     */
    private void requestWatchLanguageMsg() {
        GetDeviceInfoCallBack.ICallBack iCallBack = new GetDeviceInfoCallBack.ICallBack() {
            @Override
            public void onGetBasicInfo(BasicInfo basicInfo) {
                Log.d("12", "2134");
            }

            @Override
            public void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo) {
            }

            @Override
            public void onGetTime(SystemTime systemTime) {
            }

            @Override
            public void onGetMacAddress(String s) {

            }

            @Override
            public void onGetBatteryInfo(BatteryInfo batteryInfo) {
            }

            @Override
            public void onGetSNInfo(SNInfo snInfo) {
            }

            @Override
            public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo) {
            }

            @Override
            public void onGetLiveData(LiveData liveData) {
            }

            @Override
            public void onGetHIDInfo(HIDInfo hidInfo) {
            }

            @Override
            public void onGetActivityCount(ActivityDataCount activityDataCount) {
            }

            @Override
            public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo) {
            }

            @Override
            public void onGetCanDownloadLangInfo(CanDownLangInfo canDownLangInfo) {
                Units units = LocalDataManager.getUnits();

                // When the device reports an empty language list, its FixedLang count equals that
                // list size and its useLang equals the app's current language, the unit language
                // is set to 2 and the units are queued with setUnitPending.
                if (canDownLangInfo.langArray == null || canDownLangInfo.langArray.size() == 0) {
                    if (canDownLangInfo.langArray.size() == canDownLangInfo.FixedLang && canDownLangInfo.useLang == units.language) {
                        units.language = 2;
                        BLEManager.setUnitPending(units);
                    }
                }
            }

            @Override
            public void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {
            }

            @Override
            public void onGetCanDownloadLangInfoV3(CanDownLangInfoV3 canDownLangInfoV3) {
            }
        };

        BLEManager.registerGetDeviceInfoCallBack(iCallBack);
        BLEManager.getCanDownloadLangInfo();
    }

    /**
     * Within a run, calls come in this order: synchStart from realSyn, synchProgress as the SDK
     * reports, then synchProgress(100) and synchSuccess, or else synchFaild. synchFaild can also
     * arrive with no synchStart, for example when startSynch finds no binding or the connect
     * deadline expires.
     */
    public interface ISynchDeviceCallback {
        void synchStart();

        void synchProgress(int progress);

        void synchSuccess();

        void synchFaild();
    }

    /**
     * Receives each LiveData reply while polling is on, at most one request per
     * ON_LIVE_PERIOD_TIME (2 s).
     */
    public interface IGetLiveCallback {
        void getLive(LiveData liveData);
    }
}
