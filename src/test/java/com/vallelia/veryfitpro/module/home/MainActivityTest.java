/*
 * Starts MainActivity from the app's launch intent under Robolectric, with a local AppServer
 * holding one account whose login is saved in SPUtils. The OTA cache holds one record, and the
 * simulated band reports device id 650, firmware 44 and 4321 steps, while the server lists
 * firmware 45 for that device. An unbound start must hand over to the bind screen. A bound start
 * must sync when tapped, upload the last-use time and the cached OTA record, set the update flag,
 * post a notification and show live steps. With no network, a wrong password and no notification
 * due, none of that work may happen.
 */
package com.vallelia.veryfitpro.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.ble.SimulatedBand;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.DeviceSynchPresenter;
import com.vallelia.veryfitpro.common.http.HttpClient;
import com.vallelia.veryfitpro.data.CacheHelper;
import com.vallelia.veryfitpro.module.bind.ScanDeviceActivity;
import com.vallelia.veryfitpro.module.device.DevicePresenter;
import com.vallelia.veryfitpro.module.me.login.LoginOrRegisterPresenter;
import com.vallelia.veryfitpro.util.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // The presenter singleton and the cached user id survive between tests, so both are reset
        // before each one.
        DeviceSynchPresenter.getInstance().closeResouce();
        SimulatedBand.reset();
        CacheHelper.getInstance().setUserId(null);
        server = new AppServer();
        SPUtils.put(HttpClient.SERVER_URL_KEY, server.url());
        userId = server.addAccount("runner@example.com", "secret");
        SPUtils.put(LoginOrRegisterPresenter.ACCOUNT_KEY, "runner@example.com");
        SPUtils.put(LoginOrRegisterPresenter.PASSWORD_KEY, "secret");
        // commit writes synchronously, so the record is already stored when the activity first
        // reads the OTA cache.
        app.getSharedPreferences(CacheHelper.OTA_CACHE, Context.MODE_PRIVATE).edit().putString("r1", "{\"to\":45}").commit();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BLEDevice band = new BLEDevice();
        band.mDeviceAddress = "C0:00:00:00:00:02";
        SimulatedBand.inRange.add(band);
        SimulatedBand.basicInfo.deivceId = 650;
        SimulatedBand.basicInfo.firmwareVersion = 44;
        SimulatedBand.liveData.step = 4321;
        // The server lists firmware 45 for device 650, and the band reports 44.
        server.setFirmware(650, 45);
    }

    @After
    public void tearDown() {
        server.stop();
        DeviceSynchPresenter.getInstance().closeResouce();
    }

    /**
     * Connects to the in-range band, requests its basic info and binds it, waiting for each state
     * change instead of a fixed time.
     */
    private void bindBand() {
        BleSdkWrapper.connect(SimulatedBand.inRange.get(0));
        idleUntil(BleSdkWrapper::isConnected);
        BleSdkWrapper.getBasicInfo();
        BleSdkWrapper.bind();
        idleUntil(BleSdkWrapper::isBind);
    }

    /**
     * Runs up to 200 rounds of 100 ms of virtual time with a 5 ms real sleep between rounds, and
     * stops as soon as the condition holds. It never fails by itself, so a timeout shows up in the
     * asserts that follow; with a condition that is always false it runs all rounds, 20 virtual
     * seconds.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the launcher entry resolves to MainActivity, so the test starts the screen a
        // user would.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void unboundStartOpensTheBindScreen() {
        MainActivity activity = start();
        assertEquals(ScanDeviceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boundStartSyncsOnTapShowsLiveDataAndDoesTheStartupWork() throws Exception {
        bindBand();
        // A next-notify time one second in the past makes the notification due at startup.
        SPUtils.put(NotificationHelper.NEXT_NOTIFY_KEY, System.currentTimeMillis() - 1000);
        MainActivity activity = start();
        TextView state = activity.findViewById(R.id.tv_sync_state);
        assertEquals(activity.getString(R.string.tap_to_sync), state.getText().toString());
        state.performClick();
        // Sync, the last-use upload, the OTA upload and clearing the cache finish in different
        // orders, so the wait only ends when all four are done.
        idleUntil(() -> server.lastUseTime(userId) != null && !server.otaRecords().isEmpty()
                && app.getSharedPreferences(CacheHelper.OTA_CACHE, Context.MODE_PRIVATE).getAll().isEmpty()
                && activity.getString(R.string.sync_success).equals(state.getText().toString()));
        // The server keeps the last-use time as "yyyy-MM-dd HH:mm:ss" text; parsed in the default
        // time zone, it must be within two minutes of now.
        Date stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(server.lastUseTime(userId));
        assertTrue(Math.abs(System.currentTimeMillis() - stored.getTime()) < 120000);
        // The cached OTA record reaches the server unchanged, and the cache is emptied afterwards.
        assertEquals("{\"to\":45}", server.otaRecords().get(0));
        assertTrue(app.getSharedPreferences(CacheHelper.OTA_CACHE, Context.MODE_PRIVATE).getAll().isEmpty());
        // With the band on 44 and the server listing 45, NEED_UPDATE_KEY is set to true.
        assertTrue((Boolean) SPUtils.get(DevicePresenter.NEED_UPDATE_KEY, false));
        assertEquals(activity.getString(R.string.sync_success), state.getText().toString());
        // The notification is posted after one more virtual second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, notifications());
        // Live data keeps arriving after the sync, and the live text begins with the simulated
        // step count.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_live)).getText().toString().contains("4321"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_live)).getText().toString().startsWith("Steps 4321"));
    }

    @Test
    public void offlineRefusedAndNotDueSkipTheirWork() {
        bindBand();
        // A notify time one minute ahead, a wrong saved password and no active network each block
        // one part of the startup work.
        SPUtils.put(NotificationHelper.NEXT_NOTIFY_KEY, System.currentTimeMillis() + 60000);
        SPUtils.put(LoginOrRegisterPresenter.PASSWORD_KEY, "wrong");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        // Runs all 200 rounds, so each thing checked below has had the full 20 virtual seconds to
        // happen.
        idleUntil(() -> false);
        assertTrue(server.otaRecords().isEmpty());
        assertFalse((Boolean) SPUtils.get(DevicePresenter.NEED_UPDATE_KEY, false));
        assertEquals(0, notifications());
        assertNull(server.lastUseTime(userId));
    }
}
