/*
 * Drives the screen that scans for Bluetooth bands, lists the ones found and binds the one the
 * user picks. Before the presenter is asked to scan, the activity checks three things: that
 * Bluetooth is on, that fine-location permission is held, and that GPS is enabled. The presenter
 * answers through the IDeviceScanView callbacks, and these switch the layout between a searching
 * state, a device list and a failed state. Tapping a list item starts a connection, and a
 * successful connection reveals the bind button. A successful bind shows a result dialog and then
 * leaves for first-run setup or the main screen. Flags such as hasFindOne, isDelay and
 * isShowAnimation, together with values stored through SPUtils, carry state between these
 * callbacks.
 */
package com.vallelia.veryfitpro.module.bind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.log.LogUtil;
import com.id.app.comm.lib.utils.AppUtil;
import com.id.app.comm.lib.utils.PhoneInfoUtil;
import com.id.app.comm.lib.utils.SPUtils;
import com.id.app.comm.lib.utils.TimeUtil;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.veryfitpro.Constants;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.common.ble.BleHelper;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.dialog.CommonDialog;
import com.vallelia.veryfitpro.module.bind.adapter.ScanAdapter;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;
import com.vallelia.veryfitpro.module.bind.personinfo.PersonInfoActivity;
import com.vallelia.veryfitpro.module.device.DeviceUpdateActivity;
import com.vallelia.veryfitpro.module.home.MainActivity;
import com.vallelia.veryfitpro.util.DebugLog;
import com.vallelia.veryfitpro.util.DialogUtil;

import java.util.Collections;

/**
 * @className :ScanDeviceActivity
 * @description :扫描新设备页面
 */
public class ScanDeviceActivity extends BaseActivity<ScanDevicePresenter> implements IDeviceScanView, View.OnClickListener {

    /**
     * This request code is passed to requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ACCESS_FINE_LOCATION = 3;
    /**
     * When a result comes back to onActivityResult with this request code, scanning is restarted
     * through startScanBle.
     */
    private static final int REQUEST_CODE_QCODE = 4;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.layout_mid)
    LinearLayout layoutMid;
    @Bind(R.id.layout_right)
    LinearLayout layoutRight;
    @Bind(R.id.layout_parent)
    LinearLayout layoutParent;
    @Bind(R.id.scan_title_tv)
    TextView scanTitleTv;
    @Bind(R.id.scan_fail_iv)
    ImageView scanFailIv;
    @Bind(R.id.scan_device_dot)
    ImageView scanDeviceDot;
    @Bind(R.id.scan_device_mid)
    RelativeLayout scanDeviceMid;//滚动光标
    @Bind(R.id.start_scan_device)
    LinearLayout startScanDevice;//滚动光标父布局
    @Bind(R.id.lv_device)
    ListView lvDevice;//设备列表
    @Bind(R.id.after_scan_device)
    LinearLayout afterScanDevice;//选择设备后的父布局
    @Bind(R.id.scan_progress)
    ProgressBar scanProgress;
    @Bind(R.id.scan_titlestr_tv)
    TextView scanTitlestrTv;
    @Bind(R.id.scan_device_progress)
    FrameLayout scanDeviceProgress;//连接中布局
    @Bind(R.id.btn_refresh)
    Button btnRefresh;
    @Bind(R.id.btn_bind)
    Button btnBind;
    @Bind(R.id.layout_scan)
    RelativeLayout layoutScan;
    @Bind(R.id.layout_root)
    RelativeLayout layoutRoot;
    /**
     * Only onScanPrepare reads this flag, and it decides whether the dot animation starts. The
     * refresh button sets it true, and so does declining the upgrade dialog.
     */
    private boolean isShowAnimation = true;

    private ScanAdapter adapter;
    private AnimationDrawable animation = null;
    /**
     * Once true, showList stops offering the DFU upgrade dialog for as long as this activity
     * lives.
     */
    private boolean isCancelUpgrade = false;//是否取消升级标示

    /**
     * This handler is created together with the activity, so it posts to the main thread. It runs
     * the delayed list reveal, the step after a successful bind and the closing of the result
     * dialog.
     */
    private Handler mHandler = new Handler();
    /**
     * Captured in bindDevice from the selected device, and later handed to
     * PermissionsSettingActivity by jumpActivity.
     */
    private String mDeviceAddr = "";
    private LinearLayout mTitleLayoutRight;

    /**
     * Posted 1200 ms after each device is found, to move from the searching view to the device
     * list. If it runs after noFindDevice has cleared hasFindOne, it only shows refresh when the
     * adapter already holds entries. Setting isDelay at the end makes showList switch to the list
     * immediately for every later find.
     */
    private Runnable mReScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter.getEntities() != null && adapter.getEntities().size() != 0) {
                btnRefresh.setVisibility(View.VISIBLE);
            }
            if (hasFindOne && btnRefresh != null) {
                btnRefresh.setVisibility(View.VISIBLE);
                startScanDevice.setVisibility(View.GONE);
                afterScanDevice.setVisibility(View.VISIBLE);
                scanTitleTv.setText(R.string.select_device_str);
                btnBind.setVisibility(View.INVISIBLE);
            }
            isDelay = true;
        }

    };
    private AlertDialog bindDialog;
    private CommonDialog mCommonDialog;
    private Dialog mOpenGpsDialog;

    private Dialog permissionDialog;//权限关闭提示
    Dialog deviceUpgradeTipDialog;//是否升级OTA

    private Dialog bleEnabledialog;
    private Dialog bandResultDialog = null;
    /**
     * Set when the GPS dialog reports success. The next onResume then closes that dialog if it is
     * still showing.
     */
    private boolean isOpenGpsSetting = false;
    /**
     * True once a device has been reported since the last onScanPrepare. noFindDevice and
     * onScanPrepare clear it again.
     */
    private boolean hasFindOne = false;
    /**
     * Stays false until mReScanRunnable first runs after a scan starts. While it is false, found
     * devices are only collected, so the list appears once after the delay instead of flickering
     * on the first hit.
     */
    private boolean isDelay = false;
    /**
     * Counts connection failures since the last success. Every third one shows the timeout tip;
     * for example failures 3 and 6 show it, and 4 and 5 do not. connectSuccsee resets the count to
     * zero.
     */
    private int mConnectFailedCount = 0;//连接失败次数

    @Override
    public void initData() {

        //添加右侧说明，右侧关闭标签
        CommonTitleBarUtil.addMiddleAndRightText(mActivity, getString(R.string.add_device), getString(R.string.help),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加设备说明页面
                        WebViewActivity.startActivity(mActivity, 3);
                    }
                });
        // Both title areas start hidden. noFindDevice later shows the right one, which holds the
        // help link.
        mTitleLayoutRight = CommonTitleBarUtil.getTitleLayoutRight(mActivity);
        mTitleLayoutRight.setVisibility(View.INVISIBLE);
        CommonTitleBarUtil.getTitleLayoutLeft(mActivity).setVisibility(View.INVISIBLE);

        //标题栏背景色设置
        CommonTitleBarUtil.setTitleLayoutAllBackground(mActivity, getResources().getDrawable(R.drawable.scan_device_bg));

        adapter = new ScanAdapter(this);
        lvDevice.setAdapter(adapter);
        // A tap connects at once after the Bluetooth check. Binding only happens later, from the
        // bind button that connectSuccsee reveals.
        lvDevice.setOnItemClickListener((parent, view, position, id) -> {

            // The cast relies on the adapter supplying BLEDevice items.
            BLEDevice bleDevice = (BLEDevice) parent.getItemAtPosition(position);
            //连接手环前先判断蓝牙是否打开
            if (isOpenBluetooth()) {

                mPersenter.connect(bleDevice);

            }

        });

        startScanBle();
        btnBind.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
    }

    /**
     * Each gate shows its own prompt and stops the chain. With Bluetooth off, the enable dialog
     * appears. Without fine-location permission, checkLocationPermission asks for it. With GPS
     * off, the GPS dialog appears. The presenter scans only when all three checks pass.
     */
    private void startScanBle() {

        if (isOpenBluetooth()) {


            if (!checkSelfPermission(new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                checkLocationPermission(this);
            } else {

                // Permission is now held, so a permission dialog still showing from an earlier
                // refusal is closed.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                //开始扫描设备
                if (!AppUtil.isFineGpsOpen(this)) {
                    checkFineGpsState();
                } else {
                    mPersenter.startScanBle();
                }
            }
        }

    }

    /**
     * On API 23 and above, the first block creates the dialog, whose callbacks both end in
     * noFindDevice, or it re-shows the existing one. The second block then only shows the dialog
     * if it is hidden. Below API 23 only the second block runs, and its success callback also sets
     * isOpenGpsSetting so that onResume can close the dialog.
     */
    public void checkFineGpsState() {

        if (PhoneInfoUtil.getSystemVersion() >= 23) {

            if (mOpenGpsDialog == null) {
                mOpenGpsDialog = DialogUtil.showOpenGpsDialog(mActivity, new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        noFindDevice();
                    }

                    @Override
                    public void onFaild(HttpException e) {
                        noFindDevice();
                    }
                });
            } else {
                mOpenGpsDialog.dismiss();
                mOpenGpsDialog.show();
            }
        }

        if (mOpenGpsDialog == null) {
            mOpenGpsDialog = DialogUtil.showOpenGpsDialog(mActivity, new IHttpCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    isOpenGpsSetting = true;
                    noFindDevice();
                }

                @Override
                public void onFaild(HttpException e) {

                }
            });
        } else {
            if (!mOpenGpsDialog.isShowing()) {
                mOpenGpsDialog.show();
            }
        }

    }


    /**
     * Does nothing unless Bluetooth is on and a device has been selected through connecting. Both
     * buttons are disabled here. bindFail re-enables refresh, and noFindDevice re-enables both
     * buttons.
     */
    private void bindDevice() {
        if (isOpenBluetooth()) {
            if (adapter.checkDevice != null) {
                btnBind.setEnabled(false);
                btnRefresh.setEnabled(false);
                adapter.notifyDataSetChanged();

                mDeviceAddr = adapter.checkDevice.mDeviceAddress;

                final BasicInfo basicInfo = LocalDataManager.getBasicInfo();
                //某些平台的固件带绑定，这里带有版本判断
                if (BleSdkWrapper.getSupportFunctionInfo().BindAuth || (basicInfo != null && basicInfo.deivceId == 17 && basicInfo.firmwareVersion == 44)) {//支持带绑定的功能  采用另一种ui
                    bindDialog = DialogUtil.showBindDialog(this);
                    // For the four device ids listed here, the dialog's tip text is replaced with
                    // the longer message.
                    if (basicInfo != null && (basicInfo.deivceId == 650 || basicInfo.deivceId == 5597 || basicInfo.deivceId == 652 || basicInfo.deivceId == 5598)) {
                        TextView message = bindDialog.findViewById(R.id.tvBindTips);
                        message.setText(R.string.bind_tips_long);
                    }
                } else {
                    scanDeviceProgress.setVisibility(View.VISIBLE);
                }
                // The presenter reports back through bindAutoProgress while the bind runs, and
                // through bindComplete when it ends.
                mPersenter.bindDevice();
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_scan;
    }

    /**
     * Each failed connection counts toward the timeout tip. Scanning then restarts at once through
     * the same Bluetooth, permission and GPS gates.
     */
    private void connFail() {
        mConnectFailedCount++;
        if (mConnectFailedCount % 3 == 0) {
            showTips();
        }
        LogUtil.d("connFail");
        startScanBle();
    }

    /**
     * The tip dialog is built once and reused. Its only button dismisses it, and the isShowing
     * check prevents it from being shown twice.
     */
    private void showTips() {
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog.Builder(this).setCancelable(false)
                    .setTitle(R.string.device_connect_timeout)
                    .setMessage(R.string.device_connect_tip)
                    .setRightButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCommonDialog.dismiss();
                        }
                    })
                    .create();
        }

        if (!mCommonDialog.isShowing()) {
            mCommonDialog.show();
        }
    }

    @Override
    public void onScanPrepare() {
        // Skipped while Bluetooth is off, in which case the enable dialog is shown, or while
        // popupWindowHelper reports a popup showing. In either case the current screen is left
        // unchanged.
        if (isOpenBluetooth() && !popupWindowHelper.isShowPop()) {
            //搜索时的动画
            if (isShowAnimation) {
                scanDeviceDot.setImageResource(R.drawable.scan_dot);
                animation = (AnimationDrawable) scanDeviceDot.getDrawable();
                animation.start();
            }

            mTitleLayoutRight.setVisibility(View.INVISIBLE);
            adapter.clear();
            adapter.checkDevice = null;
            adapter.notifyDataSetChanged();

            scanTitleTv.setText(R.string.search_device_str);
            startScanDevice.setVisibility(View.VISIBLE);
            scanFailIv.setVisibility(View.GONE);
            afterScanDevice.setVisibility(View.GONE);
            scanDeviceProgress.setVisibility(View.GONE);

            btnRefresh.setVisibility(View.GONE);
            btnBind.setVisibility(View.GONE);
            // Clearing these flags and removing the pending runnable makes the first device of the
            // new scan wait the full 1200 ms reveal again.
            hasFindOne = false;
            isDelay = false;
            mHandler.removeCallbacks(mReScanRunnable);
        }


    }

    @Override
    public void onFindOne(BLEDevice bleDevice) {
        showList(bleDevice);
    }

    @Override
    public void scanFinished() {
        // The failed state appears only when the scan ends with an empty list. If any device is
        // listed, the list stays on screen.
        if (adapter.getCount() == 0) {
            noFindDevice();
        }
    }

    @Override
    public void onNeedBluetoothPermission() {
        checkLocationPermission(this);
        noFindDevice();
    }

    @Override
    public void onNeedOpenBluetooth() {
        // Checks Bluetooth again. If it is still off, this also shows the enable dialog, and the
        // failed state follows.
        if (isOpenBluetooth()) {
            mPersenter.startScanBle();
        } else {
            noFindDevice();
        }
    }

    @Override
    public void onNeedOpenGPS() {

        if (adapter.getCount() == 0) {
            noFindDevice();
        }

    }

    public void checkLocationPermission(Activity activity) {
        //如果返回true表示application已被授权，可以继续操作
        if (!checkSelfPermission(new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            // The stored flag defaults to false, so a fresh install goes to the system permission
            // request first.
            Boolean isRequestFailed = (Boolean) SPUtils.get("isRequestGpsFailed", false);
            if (!isRequestFailed) {
                requestPermissions(REQUEST_CODE_ACCESS_FINE_LOCATION, new String[]{"android.permission.ACCESS_FINE_LOCATION"});

            } else {//已拒过

                // Once refusal has been recorded, a custom dialog replaces the system prompt. Both
                // of its buttons show the failed state, and confirm also opens the app's settings.
                // The dialog is built once and reused.
                if (permissionDialog == null) {
                    permissionDialog = new CommonDialog.Builder(activity)
                            .setCancelable(false).setMessage(R.string.access_fine_location)
                            .setMessageTextColor(R.color.tips_grey_color)
                            .setLeftTextColor(R.color.tips_grey_color).setRightTextColor(R.color.tips_blue_color)
                            .setLeftButton(R.string.app_cancel, (dialog, which) -> noFindDevice(true))
                            .setRightButton(R.string.sure, (dialog, which) -> {
                                noFindDevice(true);
                                AppUtil.jumpSetting(activity);
                            }).create();
                }

                permissionDialog.show();
            }
        } else {
            SPUtils.put("isRequestGpsFailed", true);
        }
    }

    @Override
    public void onNeedOpenLocation() {
        checkLocationPermission(this);
    }

    @Override
    public void connecting(BLEDevice bleDevice) {
        // Marks the chosen device in the adapter. The bind button is enabled but stays hidden
        // until connectSuccsee makes it visible.
        adapter.checkDevice = bleDevice;
        adapter.notifyDataSetChanged();
        btnBind.setEnabled(true);
        btnBind.setVisibility(View.INVISIBLE);
        adapter.setConnecting(true);
    }

    @Override
    public void connectComplete(boolean isSuccess) {
        if (isSuccess) {
            connectSuccsee();
        } else {
            connFail();
        }
    }

    @Override
    public void bindComplete(boolean isSuccess) {
        // The countdown dialog is closed before either outcome, so the result dialog does not open
        // on top of it.
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
        if (isSuccess) {
            bindSuccess();
        } else {
            bindFail();
        }
    }

    @Override
    public void bindAutoProgress(int progress) {
        if (bindDialog != null) {
            TextView time = bindDialog.findViewById(R.id.tvTime);
            // The countdown is shown in seconds; for example, a progress of 12 becomes "12S".
            // Without a countdown dialog, the value is dropped.
            time.setText(progress + "S");
        }
    }

    /**
     * Holds the two popups shown on the first failed scan. onScanPrepare checks it so that a new
     * scan does not reset the screen while they are open.
     */
    PopupWindowHelper popupWindowHelper = new PopupWindowHelper();

    /**
     * Anchors a highlight popup and a tips popup to the title bar's right area, and shows the
     * layoutScan overlay behind them. isFirstScanFail is stored as false only after the highlight
     * popup is placed. An exception before that point therefore hides the overlay and lets a later
     * failure try again.
     */
    private void showPopWindow(LinearLayout mTitleLayoutRight) {


        try {

            if (!isDestroyed() && !isFinishing()) {

                createHighLightPop();
                createTipsPop();

                int location[] = new int[2];
                mTitleLayoutRight.getLocationInWindow(location); //获取在当前窗体内的绝对坐标
                mTitleLayoutRight.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标


                // The location array holds screen coordinates. For example, an area at (900, 60)
                // that is 120 wide and 80 high puts the highlight centre at (960, 100) and the
                // tips popup at its bottom-right corner, (1020, 140).
                popupWindowHelper.showAtLocationHighLightPop(mTitleLayoutRight, location[0] + mTitleLayoutRight.getWidth() / 2, location[1] + mTitleLayoutRight.getHeight() / 2);

                SPUtils.put("isFirstScanFail", false);

                popupWindowHelper.showAtLocationTipsPop(mTitleLayoutRight, location[0] + mTitleLayoutRight.getWidth(), location[1] + mTitleLayoutRight.getHeight());


                layoutScan.setVisibility(View.VISIBLE);


            }

        } catch (Exception e) {

            e.printStackTrace();

            layoutScan.setVisibility(View.GONE);
        }


    }


    private void createTipsPop() {

        // The callback given to each popup hides the overlay and dismisses the other popup, so
        // closing one through it closes both.
        popupWindowHelper.initTipsPop(this, () -> {
            layoutScan.setVisibility(View.GONE);
            popupWindowHelper.dismissHighLightPop();
        });

    }


    private void createHighLightPop() {

        popupWindowHelper.initHighLightPop(this, () -> {
            layoutScan.setVisibility(View.GONE);
            popupWindowHelper.dismissTipsPop();
        });

    }

    /**
     * Returns false and shows the enable dialog when Bluetooth is off. The scan, connect and bind
     * paths all call this first.
     */
    private boolean isOpenBluetooth() {
        if (!BleHelper.isBluetoothOpen()) {
            showBleEnableDialog(mActivity);
            return false;
        }
        return true;
    }

    /**
     * Confirm first tries openBLE(). If that succeeds and Bluetooth is already on, the presenter
     * is told to scan once Bluetooth is ready. Otherwise the activity-based openBLE is used, and
     * onActivityResult handles REQUEST_OPEN_BLE. If openBLE() fails, the system Bluetooth settings
     * open and the failed state is shown.
     */
    private void showBleEnableDialog(Context context) {

        if (bleEnabledialog == null) {
            bleEnabledialog = new CommonDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(R.string.open_bluetools_to_connect_to_the_device)
                    .setMessageTextColor(R.color.tips_grey_color)
                    .setLeftTextColor(R.color.tips_grey_color)
                    .setRightTextColor(R.color.tips_blue_color)
                    .setLeftButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            noFindDevice();
                        }
                    }).setRightButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (BleHelper.openBLE()) {
                                if (BleHelper.isBluetoothOpen()) {
                                    mPersenter.setBleOnNeedScan(true);
                                } else {
                                    BleHelper.openBLE(ScanDeviceActivity.this);
                                }
                            } else {
                                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                noFindDevice();
                            }
                        }
                    }).create();
        }
        if (!bleEnabledialog.isShowing()) {
            bleEnabledialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // After the enable request returns, the scan chain runs again only if Bluetooth is
        // actually on. Otherwise the failed state is shown.
        if (requestCode == BleHelper.REQUEST_OPEN_BLE) {//开启蓝牙
            if (BleHelper.isBluetoothOpen()) {
                startScanBle();
            } else {
                noFindDevice();
            }
        } else if (requestCode == REQUEST_CODE_QCODE) {
            startScanBle();

        }
    }

    private void noFindDevice() {
        // Short form for callers that have no flag to pass.
        noFindDevice(true);
    }

    private void noFindDevice(boolean isShowGpsTips) {

        // Posting through runOnUiThread lets any thread call this. The first failure after install
        // also shows the help popups, gated by the stored isFirstScanFail flag.
        runOnUiThread(() -> {

            if (animation != null) {
                animation.stop();
            }
            mTitleLayoutRight.setVisibility(View.VISIBLE);

            if ((Boolean) SPUtils.get("isFirstScanFail", true)) {
                showPopWindow(mTitleLayoutRight);
            }

            scanDeviceDot.setImageResource(R.drawable.scan_dot7);
            startScanDevice.setVisibility(View.VISIBLE);
            afterScanDevice.setVisibility(View.GONE);
            btnRefresh.setEnabled(true);
            btnBind.setEnabled(true);
            // Clearing hasFindOne stops a pending mReScanRunnable from switching back to the list
            // view.
            hasFindOne = false;
            btnRefresh.setVisibility(View.VISIBLE);
            btnBind.setVisibility(View.GONE);

            scanFailIv.setVisibility(View.VISIBLE);
            scanTitleTv.setText(R.string.scan_fail_str);
        });

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. It closes a GPS dialog that is still showing after its
        // success callback set isOpenGpsSetting.
        if (isOpenGpsSetting) {
            if (mOpenGpsDialog != null && mOpenGpsDialog.isShowing()) {
                mOpenGpsDialog.dismiss();
            }

        }
        super.onResume();
    }

    /**
     * @param device
     * @name :showList
     * @description :显示设备列表
     */
    private void showList(final BLEDevice device) {
        // Before mReScanRunnable first runs, isDelay is false and devices are only collected.
        // After that, each new device switches the screen to the list at once.
        if (isDelay) {
            if (animation != null) {
                animation.stop();
            }
            startScanDevice.setVisibility(View.GONE);
            afterScanDevice.setVisibility(View.VISIBLE);
            btnBind.setVisibility(View.INVISIBLE);
            scanTitleTv.setText(R.string.select_device_str);
        }

        hasFindOne = true;

        // Each find posts another run without removing the earlier posts. Three finds therefore
        // run it three times, each 1200 ms after its own find, until onScanPrepare or onDestroy
        // removes them.
        mHandler.postDelayed(mReScanRunnable, 1200);

        // Devices already in the list, as judged by equals, are not added again. Sorting uses the
        // natural order of BLEDevice, and a failure to sort is only logged.
        if (!adapter.getEntities().contains(device)) {
            adapter.setAdapterData(device);
        }
        try {
            //设备列表排序
            Collections.sort(adapter.getEntities());
        } catch (Exception e) {
            LogUtil.dAndSave("设备列表排序错误:", Constants.BUG_PATH);
            LogUtil.dAndSave(e.toString(), Constants.BUG_PATH);
        }
        adapter.notifyDataSetChanged();
        BLEDevice lastDevice = LocalDataManager.getLastConnectedDeviceInfo();
        String myDeviceAdd = null;
        if (lastDevice != null) {
            myDeviceAdd = lastDevice.mDeviceAddress;
        }


        //正常模式
        if (device.mDeviceAddress.equals(myDeviceAdd) && !device.mIsInDfuMode) {
            SPUtils.put("DFU_MODEL", false);
        }
        //DFU模式
        if (device.mIsInDfuMode && !isCancelUpgrade && device.mRssi > -75) {
            showDeviceUpgradeDialog(device.mDeviceId, device.mDeviceAddress, device.mDeviceName);
        }
    }


    /**
     * @param mDeviceId
     * @param mDeviceAddress
     * @param mDeviceName
     * @name :showDeviceUpgradeDialog
     * @description :是否升级
     */
    private void showDeviceUpgradeDialog(final int mDeviceId, final String mDeviceAddress, final String mDeviceName) {
        // The dialog is built and shown only while the field is null. Declining keeps the field
        // set, so the dialog never returns. Accepting clears the field, stops scanning and opens
        // DeviceUpdateActivity for this device.
        if (deviceUpgradeTipDialog == null) {
            deviceUpgradeTipDialog = new CommonDialog.Builder(mActivity)
                    .setCancelable(false)
                    .setMessage(R.string.otaContinueUpgrade)
                    .setLeftTextColor(R.color.color_4b4b4b)
                    .setRightTextColor(R.color.color_30B0FB)
                    .setLeftButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isCancelUpgrade = true;
                            isShowAnimation = true;

                        }
                    })
                    .setRightButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //DFU模式
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPersenter.stopScanDevice();
                                        deviceUpgradeTipDialog = null;
                                        DeviceUpdateActivity.startActivity(mActivity, mDeviceId, mDeviceAddress, mDeviceName);
                                    }
                                });
                            }
                        }
                    }).create();
            deviceUpgradeTipDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops it from touching the views after the activity is
        // destroyed.
        mHandler.removeCallbacks(mReScanRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                bindDevice();
                break;
            case R.id.btn_refresh:
                // Refresh turns the searching animation back on before it rescans.
                isShowAnimation = true;
                startScanBle();
                break;
            default:
                break;

        }
    }

    /**
     * @name :connectSuccsee
     * @description :连接成功执行下面的方法
     */
    public void connectSuccsee() {
        // Resetting the count means the timeout tip again needs three new failures in a row.
        // Showing the bind button lets the user finish the pairing.
        mConnectFailedCount = 0;
        LogUtil.d("connectSuccsee");
        btnBind.setVisibility(View.VISIBLE);
        adapter.setConnecting(false);


    }

    /**
     * @name :jumpActivity
     * @description :判断如果是第一次进入软件，那么进入个人信息页面，否则进入主页面
     */
    private void jumpActivity() {

        // "first_start_app" chooses between first-run setup and the main screen. For names
        // containing the marker, PermissionsSettingActivity opens first while contacts or
        // phone-state permission or notification access is missing.
        closeDialog(bandResultDialog);
        //判断是否为第一次启动APP
        if ((Boolean) SPUtils.get("first_start_app", true)) {
            if (adapter.checkDevice != null && adapter.checkDevice.mDeviceName.contains("Pom2222")) {
                if (!checkSelfPermission("android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE") || !AppUtil.isNotificationEnabled(this)) {
                    PermissionsSettingActivity.startActivity(this, mDeviceAddr);
                    finish();
                } else {
                    startActivityAndSelfFinish(PersonInfoActivity.class);
                }

            } else {
                //如果是第一次进入程序，那么需要进入个人信息页面
                startActivityAndSelfFinish(PersonInfoActivity.class);
            }
        } else {//如果不是第一次进入程序，那么绑定成功后跳转进入主页面
            MainActivity.startActivityAndRefresh(this);
            finish();

        }
    }

    /**
     * @param dialog
     * @name :closeDialog
     * @description :关闭弹窗
     */
    private void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ACCESS_FINE_LOCATION:
                // An empty grantResults array counts as a refusal. On a grant, scanning resumes at
                // the GPS check. On a refusal, isRequestGpsFailed is stored so that
                // checkLocationPermission shows its own dialog next time, and the failed state is
                // shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                    //百度统计
                    setBaiduStat("A8", "定位权限允许");

                    //开始扫描设备
                    if (!AppUtil.isFineGpsOpen(this)) {
                        checkFineGpsState();
                    } else {
                        mPersenter.startScanBle();
                    }

                } else {//拒绝


                    //不再询问的标记
                    SPUtils.put("isRequestGpsFailed", true);

                    //百度统计
                    setBaiduStat("A9", "定位权限拒绝");

                    noFindDevice();

                }
                break;
            default:
                break;

        }
    }


    /**
     * Stores the bind time as LAST_SYS_TIME and shows the success dialog. After 500 ms,
     * jumpActivity closes that dialog and leaves this screen.
     */
    public void bindSuccess() {
        adapter.notifyDataSetChanged();
        scanDeviceProgress.setVisibility(View.INVISIBLE);
        //更新同步时间
        SPUtils.put("LAST_SYS_TIME", TimeUtil.timeStamp2Date(System.currentTimeMillis()));
        DebugLog.d("bindSuccess()    dev : " + TimeUtil.timeStamp2Date(System.currentTimeMillis()));
        showBandResultDialog(R.string.bind_success);
        mHandler.postDelayed(() -> {
            jumpActivity();
        }, 500);
    }

    /**
     * Shows the failure dialog, empties the list, clears the selection and returns to the list
     * view with refresh enabled. The result dialog closes itself after 1000 ms.
     */
    public void bindFail() {
        showBandResultDialog(R.string.bind_failed);
        adapter.clear();
        scanDeviceProgress.setVisibility(View.GONE);
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }

        startScanDevice.setVisibility(View.GONE);
        afterScanDevice.setVisibility(View.VISIBLE);
        scanTitleTv.setText(R.string.select_device_str);
        btnRefresh.setVisibility(View.VISIBLE);
        btnBind.setVisibility(View.INVISIBLE);
        btnRefresh.setEnabled(true);
        lvDevice.setEnabled(true);
        adapter.checkDevice = null;
        adapter.notifyDataSetChanged();
        mHandler.postDelayed(() -> {
            closeDialog(bandResultDialog);
        }, 1000);
    }


    /**
     * A showing result dialog is replaced by one for strId. With BindAuth, a showing bind dialog
     * also closes and the result is the success or timeout dialog.
     */
    private void showBandResultDialog(int strId) {
        // Without BindAuth, the generic result dialog receives strId as it is. With BindAuth, the
        // choice depends only on the id: bind_success gives the OK dialog, and any other id, such
        // as bind_failed, gives the overtime dialog.
        if (!BleSdkWrapper.getSupportFunctionInfo().BindAuth) {
            closeDialog(bandResultDialog);
            bandResultDialog = DialogUtil.showBoundResultDialog(mActivity, strId, 0, false);
        } else {
            if (bindDialog != null) {
                if (bindDialog.isShowing()) {
                    bindDialog.dismiss();
                    bindDialog = null;
                }
            }
            if (bandResultDialog != null) {
                if (bandResultDialog.isShowing()) {
                    bandResultDialog.dismiss();
                    bandResultDialog = null;
                }
            }

            if (strId == R.string.bind_success) {
                bandResultDialog = DialogUtil.showBindOkDialog(this);
            } else {
                bandResultDialog = DialogUtil.showBindOverTimeDialog(this);
            }
        }
        // The final show covers a dialog returned unshown, and leaves one that is already showing
        // alone.
        if (!bandResultDialog.isShowing()) {
            bandResultDialog.show();
        }

    }
}
