/*
 * Home screen that sends an unbound user to the scan screen. Otherwise it registers with the
 * DeviceSynchPresenter singleton for sync progress and live band values and writes both into text
 * views. A sync starts when the user taps the sync state or when the screen is launched with the
 * refresh extra. After each successful sync it rebuilds the link to the newest run from the cached
 * activities, and onDestroy removes the two callbacks that initData adds.
 */
package com.vallelia.veryfitpro.module.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.DeviceSynchPresenter;
import com.vallelia.veryfitpro.common.ble.SportDataHelper;
import com.vallelia.veryfitpro.data.CacheHelper;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;
import com.vallelia.veryfitpro.module.bind.ScanDeviceActivity;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;
import com.vallelia.veryfitpro.module.muilsport.SportRunHistoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the bind screen while no band is bound, else home with the sync's state, the
 * band's live values and the way to the latest synced run.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements DeviceSynchPresenter.ISynchDeviceCallback, DeviceSynchPresenter.IGetLiveCallback {
    private static final String REFRESH_KEY = "refresh";
    private TextView syncState;
    private TextView live;
    private TextView latestRun;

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
        // Returns before any view lookup, so the view fields stay null and no callback is
        // registered on this path.
        if (!BleSdkWrapper.isBind()) {
            startActivityAndSelfFinish(ScanDeviceActivity.class);
            return;
        }
        CommonTitleBarUtil.setText(CommonTitleBarUtil.getTitleLayoutMid(this), getString(R.string.home));
        syncState = findViewById(R.id.tv_sync_state);
        // Tapping the state text starts a sync by hand; the progress comes back through
        // synchProgress.
        syncState.setOnClickListener(v -> DeviceSynchPresenter.getInstance().startSynch());
        live = findViewById(R.id.tv_live);
        findViewById(R.id.tv_pressure).setOnClickListener(v -> startActivity(new Intent(this, PressureDetailActivity.class)));
        latestRun = findViewById(R.id.tv_latest_run);
        showLatestRun();
        mPersenter.appCreate();
        mPersenter.notification(this);
        // Both callbacks are added before startGeLive, so the first live values can reach getLive.
        DeviceSynchPresenter.getInstance().addSynchDeviceCallback(this).addGetLiveCallback(this).startGeLive();
        // Checked after registration, so the progress of this sync shows in syncState.
        if (getIntent().getBooleanExtra(REFRESH_KEY, false)) {
            DeviceSynchPresenter.getInstance().startSynch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the adds in initData so later sync and live events do not reach this
        // destroyed screen.
        DeviceSynchPresenter.getInstance().removeiSynchDeviceCallback(this);
        DeviceSynchPresenter.getInstance().removeGetLiveCallback(this);
    }

    @Override
    public void synchStart() {
        // A start shows the progress text with 0.
        synchProgress(0);
    }

    @Override
    public void synchProgress(int progress) {
        syncState.setText(getString(R.string.sync_ing, progress));
    }

    @Override
    public void synchSuccess() {
        syncState.setText(R.string.sync_success);
        showLatestRun();
    }

    /** Opens the detail of the newest run with the count of runs, so that back returns here. */
    private void showLatestRun() {
        // A fresh list on each call, so the click listener keeps the snapshot taken when it was
        // set.
        List<ProHealthActivity> runs = new ArrayList<>();
        for (ProHealthActivity run : CacheHelper.getInstance().getAllActivity()) {
            // Keeps only runs with a positive duration for which getTimeAxisType is true.
            if (run.getDurations() > 0 && SportDataHelper.getTimeAxisType(run)) {
                runs.add(run);
            }
        }
        // With no matching run the view and its listener are left untouched.
        if (!runs.isEmpty()) {
            latestRun.setVisibility(View.VISIBLE);
            // The last kept entry counts as the newest, so this follows the order that
            // getAllActivity returns; the count passed on is the number of kept runs.
            latestRun.setOnClickListener(v -> SportRunHistoryDetailActivity.startActivity(this, runs.get(runs.size() - 1), runs.size()));
        }
    }

    @Override
    public void synchFaild() {
        syncState.setText(R.string.sync_failed);
    }

    @Override
    public void getLive(LiveData liveData) {
        // The live_data string takes step, calories, distance and heart rate in that order.
        live.setText(getString(R.string.live_data, liveData.step, liveData.calories, liveData.distance, liveData.heartRate));
    }
}
