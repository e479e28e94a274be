/*
 * Drives ScanDeviceActivity end to end under Robolectric. SimulatedBand supplies the nearby bands,
 * and a local AppServer, whose URL is stored under HttpClient.SERVER_URL_KEY, handles the HTTP
 * calls. Each test adds bands, opens the activity, and grants fine location if the activity asks
 * for it. It then clicks list rows, buttons and dialog buttons and checks the visible views, the
 * latest dialog, saved preferences, the server's device logs and the next started activity.
 * Bluetooth and the GPS provider start enabled in setUp, so tests that need a blocked step switch
 * one of them off themselves.
 */
package com.vallelia.veryfitpro.module.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.ble.SimulatedBand;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.http.HttpClient;
import com.vallelia.veryfitpro.module.bind.personinfo.PersonInfoActivity;
import com.vallelia.veryfitpro.module.device.DeviceUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ScanDeviceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    private ScanDeviceActivity activity;

    @Before
    public void setUp() throws Exception {
        SimulatedBand.reset();
        server = new AppServer();
        // Points the app's HTTP client at this test's server before the activity is created.
        SPUtils.put(HttpClient.SERVER_URL_KEY, server.url());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a band to the in-range list and returns it. Every band uses device id 650, which the
     * bind test later finds in DEVICE_ID and in the server's device logs.
     */
    private static BLEDevice band(String address, int rssi, boolean dfu) {
        BLEDevice device = new BLEDevice();
        device.mDeviceAddress = address;
        device.mDeviceName = "Band " + address;
        device.mDeviceId = 650;
        device.mRssi = rssi;
        device.mIsInDfuMode = dfu;
        SimulatedBand.inRange.add(device);
        return device;
    }

    /**
     * Alternates short real sleeps with draining the looper twenty times, so work from other
     * threads can post back to the main thread, and only then advances virtual time by the given
     * millis.
     */
    private void idle(long millis) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Creates and sets up the activity, gives the scan two seconds, then answers a location
     * request if one was made.
     */
    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
        idle(2000);
        allowLocationWhenAsked();
    }

    private void allowLocationWhenAsked() throws InterruptedException {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Does nothing when no permission was requested, so it can also run after steps that may
        // not ask.
        if (asked != null) {
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // Granting in the shadow application alone is not enough; the result is also passed to
            // the activity so it carries on as if the user had allowed.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            idle(2000);
        }
    }

    /**
     * Reads a text view from the most recent dialog, so it has to be called while the dialog being
     * checked is the latest one shown.
     */
    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void click(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Clicks the first row, which is the strongest band, and gives the connection three seconds.
     */
    private void connectFirst() throws InterruptedException {
        shadowOf(activity.lvDevice).performItemClick(0);
        idle(3000);
    }

    /**
     * RSSI -50 beats -65 beats -80, so B comes first and A last; a count of three shows each band
     * is listed once.
     */
    @Test
    public void listsBandsInRangeStrongestFirstOnce() throws Exception {
        band("A", -80, false);
        band("B", -50, false);
        band("C", -65, false);
        open();
        assertEquals(View.VISIBLE, activity.afterScanDevice.getVisibility());
        assertEquals(activity.getString(R.string.select_device_str), activity.scanTitleTv.getText().toString());
        assertEquals(3, activity.lvDevice.getCount());
        assertEquals("B", ((BLEDevice) activity.lvDevice.getItemAtPosition(0)).mDeviceAddress);
        assertEquals("A", ((BLEDevice) activity.lvDevice.getItemAtPosition(2)).mDeviceAddress);
    }

    @Test
    public void connectsBindsAndOpensPersonInfo() throws Exception {
        band("A", -60, false);
        open();
        connectFirst();
        assertEquals(View.VISIBLE, activity.btnBind.getVisibility());
        // After the connection the bind button is visible, and clicking it starts the bind.
        activity.btnBind.performClick();
        idle(200);
        assertEquals(activity.getString(R.string.bind_success), dialogText(R.id.dialog_message));
        // The success dialog appears within 200 ms; after another 600 ms the bind's follow-up work
        // is finished.
        idle(600);
        assertTrue((Boolean) SPUtils.get("FIRST_SYNC", false));
        assertEquals(650, SPUtils.get("DEVICE_ID", 0));
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The server log for device 650 contains the band's name, "Band A", followed by its
        // address.
        assertTrue(server.deviceLogs("650").toString().contains("Band A A"));
    }

    @Test
    public void bindRetriedAfterAFailureShowsSuccessAndMarkedBandGoesOn() throws Exception {
        band("Pom2222", -60, false);
        // Contacts and phone-state permissions are granted beforehand for this band.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        open();
        connectFirst();
        // The band refuses the first bind, which must show the failure text.
        SimulatedBand.bindAccepted = false;
        activity.btnBind.performClick();
        idle(2000);
        assertEquals(activity.getString(R.string.bind_failed), dialogText(R.id.dialog_message));
        SimulatedBand.bindAccepted = true;
        // Refresh scans again, and the band has to be reconnected before the retry succeeds.
        activity.btnRefresh.performClick();
        idle(2000);
        connectFirst();
        activity.btnBind.performClick();
        idle(200);
        assertEquals(activity.getString(R.string.bind_success), dialogText(R.id.dialog_message));
        idle(600);
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindAuthCountsDownThenFails() throws Exception {
        band("A", -60, false);
        open();
        connectFirst();
        // With BindAuth in the function table and a band that never answers, the bind waits for
        // confirmation on the band and then times out.
        SimulatedBand.functionTable.BindAuth = true;
        SimulatedBand.answers = false;
        SimulatedBand.basicInfo.deivceId = 650;
        activity.btnBind.performClick();
        Dialog bindDialog = ShadowDialog.getLatestDialog();
        // The bind dialog appears at once, without the looper being advanced.
        assertEquals(activity.getString(R.string.bind_tips_long), dialogText(R.id.tvBindTips));
        idle(1000);
        // One second in, the countdown reads 9S.
        assertEquals("9S", ((TextView) bindDialog.findViewById(R.id.tvTime)).getText().toString());
        // After twelve more seconds the countdown dialog has closed, the failure dialog is shown,
        // and the device list has been emptied.
        idle(12000);
        assertFalse(bindDialog.isShowing());
        assertEquals(activity.getString(R.string.bind_failed), dialogText(R.id.dialog_message));
        assertEquals(0, activity.lvDevice.getCount());
    }

    @Test
    public void everyThirdConnectFailureShowsTheTip() throws Exception {
        band("A", -60, false);
        open();
        // Every connect attempt fails, and the loop checks that no dialog is showing before each
        // of the first three attempts.
        SimulatedBand.connectable = false;
        for (int i = 0; i < 3; i++) {
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            connectFirst();
            idle(2000);
        }
        // The third failure is the one that shows the connect-timeout tip.
        assertEquals(activity.getString(R.string.device_connect_timeout), dialogText(R.id.dialog_title));
    }

    @Test
    public void eachGateShowsItsPrompt() throws Exception {
        // Bluetooth is off at start, so a prompt to turn it on is shown instead of scan results.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        band("A", -60, false);
        open();
        assertEquals(activity.getString(R.string.open_bluetools_to_connect_to_the_device), dialogText(R.id.dialog_message));
        click(R.id.dialog_right);
        // The STATE_ON broadcast is what lets scanning go on after the dialog button is clicked;
        // the location step follows and finds the one band.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(2000);
        allowLocationWhenAsked();
        assertEquals(1, activity.lvDevice.getCount());

        // With fine location denied, refresh asks for it again, and the denied result is passed
        // straight in with request code 3.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.btnRefresh.performClick();
        activity.onRequestPermissionsResult(3, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.scan_fail_str), activity.scanTitleTv.getText().toString());
        // On the next refresh, with the permission still denied, a dialog explains why fine
        // location is needed.
        activity.btnRefresh.performClick();
        assertEquals(activity.getString(R.string.access_fine_location), dialogText(R.id.dialog_message));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted but the GPS provider off, refresh asks for GPS to be turned
        // on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.btnRefresh.performClick();
        assertEquals(activity.getString(R.string.open_gps_tips), dialogText(R.id.dialog_message));
    }

    @Test
    public void noBandFoundShowsFailureAndTheGuideOnce() throws Exception {
        // No band is in range, so after ten seconds the scan-failure image and the scan layout are
        // shown.
        open();
        idle(10000);
        assertEquals(View.VISIBLE, activity.scanFailIv.getVisibility());
        assertEquals(View.VISIBLE, activity.layoutScan.getVisibility());
        // The isFirstScanFail flag is cleared once the failure has been handled.
        assertFalse((Boolean) SPUtils.get("isFirstScanFail", true));
    }

    @Test
    public void bandInDfuModeOffersTheUpdate() throws Exception {
        // A band in DFU mode makes the activity offer to continue the upgrade as soon as it is
        // found.
        band("D", -60, true);
        open();
        assertEquals(activity.getString(R.string.otaContinueUpgrade), dialogText(R.id.dialog_message));
        click(R.id.dialog_right);
        // idle(0) runs the work posted by the click without moving virtual time.
        idle(0);
        assertEquals(DeviceUpdateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
