/*
 * Tests the DeviceSynchPresenter singleton against SimulatedBand while Robolectric's main looper
 * is paused. Virtual time moves only through idle, so delays and timeouts are measured exactly in
 * simulated milliseconds. Each test resets the presenter and the simulated band, turns Bluetooth
 * on, puts one band in range and registers a callback that records sync events as strings. Tests
 * bind the band through BleSdkWrapper before syncing, then check the event list and what
 * LocalDataManager and SPUtils hold afterwards.
 */
package com.vallelia.veryfitpro.common.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.SimulatedBand;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.data.manage.database.HealthPressure;
import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.ble.protocol.model.Units;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceSynchPresenterTest {
    /**
     * The presenter is a shared singleton, so setUp and tearDown both call closeResouce to keep
     * one test's state out of the next.
     */
    private final DeviceSynchPresenter presenter = DeviceSynchPresenter.getInstance();
    private final List<String> events = new ArrayList<>();
    private final BLEDevice band = new BLEDevice();

    @Before
    public void setUp() {
        presenter.closeResouce();
        SimulatedBand.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band.mDeviceAddress = "C0:00:00:00:00:01";
        band.mDeviceName = "band";
        SimulatedBand.inRange.add(band);
        // Every callback appends a plain string, so a whole sync can be checked with one list
        // comparison.
        presenter.addSynchDeviceCallback(new DeviceSynchPresenter.ISynchDeviceCallback() {
            public void synchStart() { events.add("start"); }
            public void synchProgress(int progress) { events.add("progress " + progress); }
            public void synchSuccess() { events.add("success"); }
            public void synchFaild() { events.add("failed"); }
        });
    }

    @After
    public void tearDown() {
        presenter.closeResouce();
        SimulatedBand.reset();
    }

    /**
     * Connecting and binding both run as looper work, so the looper is advanced after each call;
     * the final assert stops the test at once if binding did not complete.
     */
    private void bindBand() {
        BleSdkWrapper.connect(band);
        idle(2000);
        BleSdkWrapper.bind();
        idle(1000);
        assertTrue(BleSdkWrapper.isBind());
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void syncOfAConnectedBandBringsItsRecordsIntoTheStore() {
        HealthPressure day = new HealthPressure();
        day.year = 2024;
        day.month = 3;
        day.day = 5;
        day.startTime = 480;
        SimulatedBand.pressures.add(day);
        SimulatedBand.pressureItems.add(new HealthPressureItem(2024, 3, 5, 30, 70));
        SimulatedBand.pressureItems.add(new HealthPressureItem(2024, 3, 6, 30, 90));
        bindBand();

        // The second call comes while the first sync is running, and the single start and single
        // success in the events show that it does not start another sync.
        presenter.startSynch();
        presenter.startSynch();
        idle(5000);

        // With pressure data on the band, this sync reports three progress steps that end at 100;
        // the syncs without data below report only 100.
        assertEquals(Arrays.asList("start", "progress 33", "progress 66", "progress 100", "success"), events);
        assertEquals(480, LocalDataManager.getHealthPressureByDay(2024, 3, 5).startTime);
        assertEquals(90, LocalDataManager.getHealthPressureItemByDay(2024, 3, 6).get(0).getValue());
        // Both items are returned by the month query, so items for different days are stored as
        // separate records.
        assertEquals(2, LocalDataManager.getHealthPressureItemByMonth(2024, 3).size());
        // A completed sync writes a nonzero SYNCH_TIME_KEY.
        assertTrue((long) SPUtils.get("SYNCH_TIME_KEY", 0L) > 0);
    }

    @Test
    public void syncOfADisconnectedBandConnectsAndSyncsThreeSecondsLater() {
        bindBand();
        BleSdkWrapper.disConnect();

        // The band is bound but disconnected, so startSynch must reconnect before it can sync.
        presenter.startSynch();
        // Polls for the connection in 100 ms steps, up to 50 steps or five virtual seconds,
        // instead of waiting a fixed time.
        for (int i = 0; i < 50 && !BleSdkWrapper.isConnected(); i++) {
            idle(100);
        }
        assertTrue(BleSdkWrapper.isConnected());
        // No event may appear for 2900 ms after the connection, and the full sequence must arrive
        // within the next second, which puts the sync start about three seconds after
        // reconnecting.
        idle(2900);
        assertTrue(events.isEmpty());
        idle(1000);
        assertEquals(Arrays.asList("start", "progress 100", "success"), events);
    }

    @Test
    public void syncFailsWhenUnboundAndWhenBluetoothGoesOffWhileConnecting() {
        // Without a bind, startSynch reports failed at once, before the looper is advanced.
        presenter.startSynch();
        assertEquals(Arrays.asList("failed"), events);

        bindBand();
        BleSdkWrapper.disConnect();
        SimulatedBand.inRange.clear();
        events.clear();
        presenter.startSynch();
        // With no band in range, the connect attempt neither succeeds nor fails in ten seconds;
        // turning Bluetooth off is what ends the sync with failed.
        idle(10_000);
        assertTrue(events.isEmpty());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        idle(1000);
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void firstSyncAfterABindSendsTheConfigFirstAndClearsFirstSync() {
        bindBand();
        // A set FIRST_SYNC flag plus setUpdateSdkConfig(true) make the sync send the units setting
        // first, so it is settings.get(0), and carries the stored temperature unit.
        SPUtils.put("FIRST_SYNC", true);
        SPUtils.put("TEMPERATURE_UNIT", 2);
        presenter.setUpdateSdkConfig(true);

        presenter.startSynch();
        idle(5000);

        assertEquals(Arrays.asList("start", "progress 100", "success"), events);
        assertFalse((boolean) SPUtils.get("FIRST_SYNC", true));
        assertEquals(2, ((Units) SimulatedBand.settings.get(0)).temp);
    }

    @Test
    public void syncFailsAfter120SecondsWhenTheBandStopsAnswering() {
        bindBand();
        // A band that stops answering leaves the sync hanging until its timeout.
        SimulatedBand.answers = false;

        presenter.startSynch();
        // At 119 s only start has been reported; at 120 s the sync fails.
        idle(119_000);
        assertEquals(Arrays.asList("start"), events);
        idle(1000);
        assertEquals(Arrays.asList("start", "failed"), events);
    }

    @Test
    public void liveDataReachesTheCallbackEachTickAndPausesDuringASync() {
        // 56 items over two months make the sync last long enough to see live data pause while it
        // runs.
        for (int month = 1; month <= 2; month++) {
            for (int day = 1; day <= 28; day++) {
                SimulatedBand.pressureItems.add(new HealthPressureItem(2024, month, day, 30, 50));
            }
        }
        bindBand();
        List<LiveData> live = new ArrayList<>();
        presenter.addGetLiveCallback(live::add);

        // 4500 ms of live updates give exactly three callbacks, and the last one is the simulated
        // band's own LiveData object, passed on as is.
        presenter.startGeLive();
        idle(4500);
        assertEquals(3, live.size());
        assertSame(SimulatedBand.liveData, live.get(2));

        presenter.startSynch();
        idle(4000);
        // Four seconds in, the sync is still running and no live data has arrived since it
        // started.
        assertTrue(presenter.isSynchDataIng());
        assertEquals(3, live.size());
        idle(6000);
        assertEquals("success", events.get(events.size() - 1));
        // Once the sync has succeeded, live updates resume.
        assertTrue(live.size() > 3);
    }
}
