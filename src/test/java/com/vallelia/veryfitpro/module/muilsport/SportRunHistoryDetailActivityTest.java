/*
 * Robolectric tests that sync a walk, a swim and a run from the simulated band, open the latest
 * run from the home screen, and check the run detail screen. They cover its summary labels, split
 * list, heart rate zone bars, map and heart tab toggles, the back action, and sharing through the
 * FakeActivity host. There is no @Before, so each test must call openLatestRun() first. That call
 * resets the shared band and sync state and sets the detail field that click() and texts() read.
 */
package com.vallelia.veryfitpro.module.muilsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.id.app.comm.lib.utils.SPUtils;
import com.mob.tools.FakeActivity;
import com.vallelia.ble.SimulatedBand;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.data.manage.database.HealthActivity;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.DeviceSynchPresenter;
import com.vallelia.veryfitpro.common.http.HttpClient;
import com.vallelia.veryfitpro.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SportRunHistoryDetailActivityTest {
    private SportRunHistoryDetailActivity detail;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds an activity for 7:00 on the given March 2024 day, adds it to the band's list, and
     * returns it so the caller can set more fields before the sync.
     */
    private static HealthActivity record(int day, int type, int durations) {
        HealthActivity a = new HealthActivity();
        a.year = 2024;
        a.month = 3;
        a.day = day;
        a.hour = 7;
        a.type = type;
        a.durations = durations;
        SimulatedBand.activities.add(a);
        return a;
    }

    /** Syncs a walk, a swim and then a 2.25 km run from the band and opens the run from home. */
    private void openLatestRun() {
        // Clears the singleton sync state and the static band lists, because this class has no
        // @Before to do it.
        DeviceSynchPresenter.getInstance().closeResouce();
        SimulatedBand.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        record(4, 1, 600);
        record(5, 5, 900);
        HealthActivity run = record(6, 2, 495);
        run.distance = 2250;
        run.calories = 150;
        run.hrInterval = 60;
        run.heartRates = new int[]{0, 100, 140, 170, 170, 90};
        // m is degrees of latitude per metre, taking 111194.9266 m for one degree on a sphere of
        // radius 6371 km. The points therefore lie 750, 1500 and 2250 m north of the start. The
        // third value of each point is its time in seconds: 0, 225, 405 and 495.
        double m = 1 / 111194.9266;
        run.gps = new double[][]{{0, 0, 0}, {750 * m, 0, 225}, {1500 * m, 0, 405}, {2250 * m, 0, 495}};
        BLEDevice band = new BLEDevice();
        band.mDeviceAddress = "C0:00:00:00:00:01";
        SimulatedBand.inRange.add(band);
        BleSdkWrapper.connect(band);
        idle(2000);
        BleSdkWrapper.bind();
        idle(1000);
        DeviceSynchPresenter.getInstance().startSynch();
        idle(5000);
        // Points the server URL at a local port, so no real server is contacted while the screens
        // load.
        SPUtils.put(HttpClient.SERVER_URL_KEY, "http://127.0.0.1:1/");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_latest_run).performClick();
        detail = Robolectric.buildActivity(SportRunHistoryDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the view, runs 100 ms of main looper tasks so the click's effects are applied, and
     * returns the view again for state checks.
     */
    private View click(int id) {
        detail.findViewById(id).performClick();
        idle(100);
        return detail.findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Joins the texts of the views with single spaces, in the order the ids are given.
     */
    private String texts(int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            all.append(text(detail.findViewById(id))).append(' ');
        }
        return all.toString().trim();
    }

    @Test
    public void syncedRunOpenedFromHomeShowsItsDetail() {
        openLatestRun();
        // 495 s is shown as 00:08:15. The pace is 495 s / 2.25 km = 220 s per km, shown as 03:40.
        // The heart rate is the mean of the non-zero samples, (100 + 140 + 170 + 170 + 90) / 5 =
        // 134.
        assertEquals("Run 2024-03-06 07:00 00:08:15 2.25 03:40 150 134 2", texts(R.id.sport_type_tv,
                R.id.sport_time_tv, R.id.history_record_time_tv, R.id.history_record_distance_tv,
                R.id.history_record_pace_tv, R.id.history_record_carloy_tv, R.id.history_record_hr_tv, R.id.run_count));
        ListView lv = detail.findViewById(R.id.lv);
        // Row 2 is the last of three split rows. It covers the final 0.25 km, so it is labelled <3
        // km and its separator line is hidden.
        View last = lv.getAdapter().getView(2, null, lv);
        assertEquals("<3 km", text(last.findViewById(R.id.item_mileage_tv)));
        assertEquals(View.GONE, last.findViewById(R.id.line).getVisibility());
        assertEquals("2 min 1 min 1 min", texts(R.id.limit_brv, R.id.hr_brv, R.id.fat_brv));

        // Turning on the heart rate path dims the info panel to half opacity and shows the hide
        // map tip.
        click(R.id.see_hr_path_iv);
        assertEquals(0.5f, detail.findViewById(R.id.ll_info).getAlpha(), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvHideMapTips).getVisibility());
        ImageView markers = (ImageView) click(R.id.km_hr_path_iv);
        assertEquals(R.drawable.km_hr_path, shadowOf(markers.getDrawable()).getCreatedFromResId());
        click(R.id.heart_rb);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_heart_rate_root).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_map_root).getVisibility());

        // Going back finishes the screen without starting another activity.
        detail.onBackPressed();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shareFromTheMapTabSendsTheMapShotThroughThePlugIn() throws Exception {
        openLatestRun();
        click(R.id.layout_right);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_title).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        idle(100);
        assertEquals(View.GONE, detail.findViewById(R.id.share_title).getVisibility());

        // Confirming the share dialog starts the FakeActivity host, and building the host from
        // that intent runs the share page.
        Intent hostIntent = shadowOf(detail).getNextStartedActivity();
        ShadowActivity host = shadowOf(Robolectric.buildActivity(FakeActivity.HostActivity.class, hostIntent).setup().get());
        ShadowActivity.IntentForResult sent = null;
        // Polls for up to 500 × 10 ms, about 5 s, until an ACTION_SEND result request appears. The
        // sleeps give work on other threads real time to finish.
        for (int i = 0; i < 500 && (sent == null || !Intent.ACTION_SEND.equals(sent.intent.getAction())); i++) {
            Thread.sleep(10);
            sent = host.getNextStartedActivityForResult();
        }
        assertEquals("image/*", sent.intent.getType());
        // The shared image is a file whose path comes from the EXTRA_STREAM Uri. Its name starts
        // with run_ and it must exist on disk.
        File shot = new File(((Uri) sent.intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shot.getName().startsWith("run_") && shot.exists());
        // Replying RESULT_OK with data is what makes the screen show the share completed toast.
        host.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("{}")));
        idle(100);
        assertEquals(detail.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());
    }
}
