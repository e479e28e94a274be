/*
 * Robolectric tests for the stress detail screen and its presenter. Each test first loads day
 * records and their items into SimulatedBand's static lists with band() and then pulls them into
 * the app with syncFromBand(), so band() calls must come before the sync. After that a test either
 * opens the screen from the home activity and reads its labels, or sets the presenter's timeType
 * and date fields and reads the DetailPressureBean from getByDate(). The band lists and the
 * DeviceSynchPresenter singleton are shared by all tests, so reset() clears them around every
 * test.
 */
package com.vallelia.veryfitpro.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.ble.SimulatedBand;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.ble.data.manage.database.HealthPressure;
import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.DeviceSynchPresenter;
import com.vallelia.veryfitpro.common.bean.DetailPressureBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PressureDetailTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test starts with a fresh
     * presenter and its own field values.
     */
    private final PressureDetailPresenter presenter = new PressureDetailPresenter();

    /**
     * This runs both before and after each test, so band records and sync state from one test can
     * never reach the next test's sync.
     */
    @Before
    @After
    public void reset() {
        DeviceSynchPresenter.getInstance().closeResouce();
        SimulatedBand.reset();
    }

    /**
     * Advances the main looper clock by millis and runs the tasks that fall due in that window, so
     * posted and delayed callbacks complete without real waiting.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Enables the shadow Bluetooth adapter and puts one device in range, then connects, binds and
     * syncs. It idles after each step so the callbacks from that step run before the next step
     * begins.
     */
    private static void syncFromBand() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BLEDevice band = new BLEDevice();
        band.mDeviceAddress = "C0:00:00:00:00:01";
        SimulatedBand.inRange.add(band);
        BleSdkWrapper.connect(band);
        idle(2000);
        BleSdkWrapper.bind();
        idle(1000);
        DeviceSynchPresenter.getInstance().startSynch();
        idle(5000);
    }

    /**
     * Adds one HealthPressure day for the calendar's date, plus one HealthPressureItem for each
     * (offset, value) pair that follows startTime. For example, band(today, 480, 30, 90, 30, 70,
     * 30, 20) adds three items with offset 30 and values 90, 70 and 20. The month is shifted from
     * Calendar's 0-based value to 1-based. An odd count of trailing ints makes the last read go
     * out of bounds.
     */
    private static void band(Calendar c, int startTime, int... offsetsAndValues) {
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
        HealthPressure day = new HealthPressure();
        day.year = y;
        day.month = m;
        day.day = d;
        day.startTime = startTime;
        SimulatedBand.pressures.add(day);
        for (int i = 0; i < offsetsAndValues.length; i += 2) {
            SimulatedBand.pressureItems.add(new HealthPressureItem(y, m, d, offsetsAndValues[i], offsetsAndValues[i + 1]));
        }
    }

    /**
     * Throws ClassCastException if the id does not refer to a TextView.
     */
    private static String text(PressureDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOpenedFromHomeShowsTheDayAndTheWeekSyncedFromTheBand() {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        // Sets the start of the week to the day after today's weekday, so today is the last day of
        // its week and yesterday falls in the same week. If today is Tuesday (3), the result is 3
        // % 7 + 1 = 4, so the week runs from Wednesday to Tuesday. If today is Saturday (7), the
        // result wraps to Sunday (1).
        SPUtils.put(BaseDetailPresenter.START_WEEK_DAY_KEY, today.get(Calendar.DAY_OF_WEEK) % 7 + 1);
        band(today, 480, 30, 90, 30, 70, 30, 20);
        band(yesterday, 600, 60, 50);
        syncFromBand();

        // With no active network, the home screen runs offline and uses only the synced data.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_pressure).performClick();
        // The screen is built from the intent the home click recorded, so any extras that home put
        // in it reach the detail activity.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PressureDetailActivity.class.getName(), opened.getComponent().getClassName());
        PressureDetailActivity activity = Robolectric.buildActivity(PressureDetailActivity.class, opened).setup().get();
        // %tF formats the date as yyyy-MM-dd.
        assertEquals(String.format(Locale.US, "%tF", today), text(activity, R.id.pressure_date));
        // Today's values average to (90 + 70 + 20) / 3 = 60. None of them falls between 31 and 60,
        // so that band shows 0 minutes.
        assertEquals("Average stress: 60", text(activity, R.id.pressure_avg));
        assertEquals("31 to 60: 0h0min", text(activity, R.id.pressure_min));

        activity.findViewById(R.id.pressure_week).performClick();
        // The week value is the average of the two day averages, (60 + 50) / 2 = 55, and not the
        // average of all four items (57.5). Yesterday's item, with value 50 and offset 60, adds 60
        // minutes to the 31 to 60 band.
        assertEquals("Average stress: 55", text(activity, R.id.pressure_avg));
        assertEquals("31 to 60: 1h0min", text(activity, R.id.pressure_min));
    }

    @Test
    public void dayAddsOffsetsFromStartTimeSortsLevelsAtTheBoundariesAndAveragesNonZeroValues() {
        Calendar date = new GregorianCalendar(2024, Calendar.MARCH, 5);
        // Items are given at offsets 10 to 70 with values 81, 80, 61, 60, 31, 30 and 0, so they
        // sit on both sides of each level boundary.
        band(date, 480, 10, 81, 20, 80, 30, 61, 40, 60, 50, 31, 60, 30, 70, 0);
        syncFromBand();
        presenter.timeType = BaseDetailPresenter.DAY;
        presenter.year = 2024;
        presenter.month = 3;
        presenter.day = 5;

        DetailPressureBean bean = presenter.getByDate();
        // The asserts show that each item adds its own offset in minutes to its level. Level above
        // 80: 81 gives 10 min. Level 61 to 80: 80 and 61 give 20 + 30 = 50. Level 31 to 60: 60 and
        // 31 give 40 + 50 = 90. Level 30 and below: 30 and 0 give 60 + 70 = 130.
        assertEquals("0h10min", bean.maxPressure);
        assertEquals("0h50min", bean.midPressure);
        assertEquals("1h30min", bean.minPressure);
        assertEquals("2h10min", bean.easyPressure);
        // The zero value is left out of the average, so it is (81 + 80 + 61 + 60 + 31 + 30) / 6 =
        // 343 / 6 = 57 in integer division.
        assertEquals(343 / 6, bean.avgPressure);
        // Item times add up from the start time: 480 + 10 = 490 for the first item, and 480 + (10
        // + 20 + ... + 70) = 760 for the seventh.
        assertEquals(490, bean.items.get(0).getOffset());
        assertEquals(760, bean.items.get(6).getOffset());
    }

    @Test
    public void yearHasTwelveMonthBucketsEachAveragingItsDaysWithData() {
        band(new GregorianCalendar(2023, Calendar.JANUARY, 10), 0, 30, 90);
        band(new GregorianCalendar(2023, Calendar.JANUARY, 11), 0, 30, 70);
        band(new GregorianCalendar(2023, Calendar.MARCH, 5), 0, 60, 40);
        syncFromBand();
        presenter.timeType = BaseDetailPresenter.YEAR;
        presenter.year = 2023;
        presenter.calendar = new GregorianCalendar(2023, Calendar.JUNE, 15);

        DetailPressureBean bean = presenter.getByDate();
        assertEquals(12, bean.items.size());
        // January's bucket is the average of its two day averages, (90 + 70) / 2 = 80.
        assertEquals(80, bean.items.get(0).getValue());
        assertEquals(240, bean.items.get(2).getOffset());
        assertEquals(40, bean.items.get(2).getValue());
        // The year value averages only the months that have data, (80 + 40) / 2 = 60. Averaging
        // the three days would give 66.
        assertEquals(60, bean.avgPressure);
        assertEquals("0h30min", bean.maxPressure);
        assertEquals("1h0min", bean.minPressure);
    }

    @Test
    public void noDataShowsDashesWithNoDayItemsAndTwelveEmptyYearBuckets() {
        // With no records synced, the day view gives dashes, a zero average and no items, while
        // the year view still gives all twelve month buckets.
        presenter.select(BaseDetailPresenter.DAY, 0);
        DetailPressureBean day = presenter.getByDate();
        assertEquals("--", day.maxPressure);
        assertEquals(0, day.avgPressure);
        assertTrue(day.items.isEmpty());

        presenter.select(BaseDetailPresenter.YEAR, 0);
        DetailPressureBean year = presenter.getByDate();
        assertEquals(12, year.items.size());
        assertEquals("--", year.midPressure);
    }
}
