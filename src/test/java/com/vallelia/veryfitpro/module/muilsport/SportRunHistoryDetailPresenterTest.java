/*
 * Tests that give SportRunHistoryDetailPresenter a ProHealthActivity built in memory, without any
 * sync, and check the SportRunHistoryBean it hands to the view. The cases are kilometre and mile
 * splits, heart rate zones, and a run with no values. The view is a lambda that stores the bean,
 * and the asserts read it right after getRunHistoryDetail returns.
 */
package com.vallelia.veryfitpro.module.muilsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.SimulatedBand;
import com.vallelia.veryfitpro.common.bean.HistoryRecordDetailsData;
import com.vallelia.veryfitpro.common.bean.LatLngBean;
import com.vallelia.veryfitpro.common.bean.SportRunHistoryBean;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportRunHistoryDetailPresenterTest {
    /** Metres north and seconds: 750 m in 225 s, 750 m in 180 s, 750 m in 90 s. */
    private static final int[] ROUTE = {0, 0, 750, 225, 1500, 405, 2250, 495};
    private SportRunHistoryBean bean;
    /**
     * Keeps the last bean the presenter pushed. The tests read the bean directly after the call,
     * so they rely on it being delivered before that call returns.
     */
    private final ISportRunHistoryView view = b -> bean = b;

    @Before
    public void setUp() {
        SimulatedBand.reset();
    }

    /**
     * Turns (metres, seconds) pairs into route points, with latitude = metres / 111194.9266
     * degrees and longitude 0, and wraps them in a type 2 activity with the other fields fixed.
     */
    private static ProHealthActivity run(int durations, int distance, int[] heartRates, int... metresAndSeconds) {
        List<LatLngBean> route = new ArrayList<>();
        for (int i = 0; i < metresAndSeconds.length; i += 2) {
            route.add(new LatLngBean(metresAndSeconds[i] / 111194.9266, 0, metresAndSeconds[i + 1]));
        }
        return new ProHealthActivity(new Date(0), 2, durations, distance, 150, 60, heartRates, route);
    }

    private void detail(ProHealthActivity run) {
        SportRunHistoryDetailPresenter presenter = new SportRunHistoryDetailPresenter();
        presenter.attachView(view);
        presenter.getRunHistoryDetail(run, 3);
    }

    /**
     * Formats each split as distance:pace:useTime, and the whole list as [a, b].
     */
    private String splits() {
        List<String> rows = new ArrayList<>();
        for (HistoryRecordDetailsData row : bean.recordDetailsDataList) {
            rows.add(row.getDistance() + ":" + row.getPaceSpeed() + ":" + row.getUseTime());
        }
        return rows.toString();
    }

    @Test
    public void splitsPerKilometreAndTheFastestWholeOne() {
        detail(run(495, 2250, new int[0], ROUTE));
        // The 1000 m mark is 250 m into the second leg, which takes 180 s per 750 m, so it is
        // reached at 225 + 60 = 285 s. The 2000 m mark is 500 m into the third leg, which takes 90
        // s per 750 m, so it is reached at 405 + 60 = 465 s, giving 180 s for km 2. The last 250 m
        // take 30 s, a pace of 120 s per km. The fastest whole kilometre is 180 s, shown as 03:00.
        assertEquals("[1:285:285, 2:180:465, 3:120:495]", splits());
        assertEquals("03:00", bean.quickSpeed);
    }

    @Test
    public void milesWhenTheBandCountsInMiles() {
        LocalDataManager.getUnits().dist = 2;
        detail(run(495, 2250, new int[0], ROUTE));
        // One mile is 1609.344 m, reached 109.344 m into the third leg at about 418 s. The
        // remaining 0.398 mi take about 77 s, a pace of about 193 s per mile. The distance is 2250
        // / 1609.344 = 1.40 mi, and the pace is 495 / 1.398 ≈ 354 s, shown as 05:54.
        assertEquals("[1:418:418, 2:193:495]", splits());
        assertEquals(Arrays.asList("1.40", "05:54", "06:58"), Arrays.asList(bean.distance, bean.pace, bean.quickSpeed));
    }

    @Test
    public void zonesFromTheHeartRatesWithTheLongestAsMaximum() {
        // Five of the six samples are non-zero, so there are five items and the average is 670 / 5
        // = 134. The two 170 samples make the largest zone at 2 minutes, and that value becomes
        // maxValue.
        detail(run(360, 0, new int[]{0, 100, 140, 170, 170, 90}));
        assertEquals(5, bean.dataMode.getItems().size());
        assertEquals("134", bean.avgHeartRate);
        assertEquals(Arrays.asList(2, 1, 1, 2), Arrays.asList(bean.limitMins, bean.aerobicMins, bean.fatMins, bean.maxValue));
    }

    @Test
    public void missingValuesAreEmpty() {
        // A run with all values zero and empty lists must give empty strings rather than 0 or
        // 00:00, with no splits, no items and maxValue 0.
        detail(new ProHealthActivity(new Date(0), 2, 0, 0, 0, 0, new int[0], Collections.<LatLngBean>emptyList()));
        assertEquals(Arrays.asList("", "", "", "", "", ""), Arrays.asList(bean.sportDuration, bean.distance,
                bean.pace, bean.carloy, bean.avgHeartRate, bean.quickSpeed));
        assertTrue(bean.recordDetailsDataList.isEmpty() && bean.dataMode.getItems().isEmpty());
        assertEquals(0, bean.maxValue);
    }
}
