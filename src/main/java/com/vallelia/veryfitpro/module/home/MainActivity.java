package com.vallelia.veryfitpro.module.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.DeviceSynchPresenter;
import com.vallelia.veryfitpro.module.bind.ScanDeviceActivity;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;

/**
 * The app's start: the bind screen while no band is bound, else home with the sync's state and the
 * band's live values.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements DeviceSynchPresenter.ISynchDeviceCallback, DeviceSynchPresenter.IGetLiveCallback {
    private static final String REFRESH_KEY = "refresh";
    private TextView syncState;
    private TextView live;

    /** Opens home and has it sync the band. */
    public static void startActivityAndRefresh(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra(REFRESH_KEY, true));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        if (!BleSdkWrapper.isBind()) {
            startActivityAndSelfFinish(ScanDeviceActivity.class);
            return;
        }
        CommonTitleBarUtil.setText(CommonTitleBarUtil.getTitleLayoutMid(this), getString(R.string.home));
        syncState = (TextView) findViewById(R.id.tv_sync_state);
        live = (TextView) findViewById(R.id.tv_live);
        mPersenter.appCreate();
        mPersenter.notification(this);
        DeviceSynchPresenter.getInstance().addSynchDeviceCallback(this).addGetLiveCallback(this).startGeLive();
        if (getIntent().getBooleanExtra(REFRESH_KEY, false)) {
            DeviceSynchPresenter.getInstance().startSynch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceSynchPresenter.getInstance().removeiSynchDeviceCallback(this);
        DeviceSynchPresenter.getInstance().removeGetLiveCallback(this);
    }

    @Override
    public void synchStart() {
        synchProgress(0);
    }

    @Override
    public void synchProgress(int progress) {
        syncState.setText(getString(R.string.sync_ing, progress));
    }

    @Override
    public void synchSuccess() {
        syncState.setText(R.string.sync_success);
    }

    @Override
    public void synchFaild() {
        syncState.setText(R.string.sync_failed);
    }

    @Override
    public void getLive(LiveData liveData) {
        live.setText(getString(R.string.live_data, liveData.step, liveData.calories, liveData.distance, liveData.heartRate));
    }
}
