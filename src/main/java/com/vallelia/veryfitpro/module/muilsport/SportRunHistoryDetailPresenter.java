/*
 * getRunHistoryDetail builds one SportRunHistoryBean. It first fills summary strings from the run,
 * then the splits along the route, then the heart-rate zones, and finally hands the bean to the
 * view if one is still attached. Distances use the metres per unit of the band's current setting,
 * so rows follow kilometres or miles. Missing values become empty strings rather than zeros.
 */
package com.vallelia.veryfitpro.module.muilsport;

import com.id.app.comm.lib.IdoApp;
import com.id.app.comm.lib.utils.DateUtil;
import com.vallelia.veryfitpro.base.BasePresenter;
import com.vallelia.veryfitpro.common.bean.HeartRateDataModel;
import com.vallelia.veryfitpro.common.bean.HistoryRecordDetailsData;
import com.vallelia.veryfitpro.common.bean.LatLngBean;
import com.vallelia.veryfitpro.common.bean.SportRunHistoryBean;
import com.vallelia.veryfitpro.common.bean.TimeLineHeartRateItem;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.SportDataHelper;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;
import com.vallelia.veryfitpro.util.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Works out the run detail from one run: the header in the band's distance unit, the splits along
 * the route and the heart-rate zones.
 */
public class SportRunHistoryDetailPresenter extends BasePresenter<ISportRunHistoryView> {
    /** Zone floors: 50, 70 and 85 % of a maximum heart rate of 190 (220 less an age of 30). */
    static final int FAT_BURNING_HR = 95;
    static final int AEROBIC_HR = 133;
    static final int LIMIT_HR = 162;

    public void getRunHistoryDetail(ProHealthActivity run, int sportCount) {
        SportRunHistoryBean bean = new SportRunHistoryBean();
        // 1000 for kilometres or 1609.344 for miles, as UnitUtil returns.
        double unitMeters = UnitUtil.getUnitMeters(BleSdkWrapper.getDistanceUnit());
        bean.detailDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(run.getDate());
        bean.sportType = IdoApp.getString(SportDataHelper.getSportTypeName(run.getType()));
        bean.sportDuration = run.getDurations() > 0 ? DateUtil.computeTimeHMS(run.getDurations()) : "";
        // For example, 5230 m shown in miles is 5230 / 1609.344 = 3.2497, printed as "3.25";
        // Locale.US keeps the decimal point.
        bean.distance = run.getDistance() > 0 ? String.format(Locale.US, "%.2f", run.getDistance() / unitMeters) : "";
        bean.pace = UnitUtil.getPaceStr(run);
        bean.carloy = run.getCalories() > 0 ? String.valueOf(run.getCalories()) : "";
        bean.sportCount = String.valueOf(sportCount);
        bean.latLngBeans = run.getRoute();
        // splits fills the rows and quickSpeed; zones fills the heart-rate fields. Both write into
        // the same bean before it is handed on.
        splits(bean, run.getRoute(), unitMeters);
        zones(bean, run);
        // mWeak may be null or cleared; then the bean is dropped without a call.
        ISportRunHistoryView view = mWeak == null ? null : mWeak.get();
        if (view != null) {
            view.getRunHistoryDetail(bean);
        }
    }

    /**
     * A row per whole unit, its end timed between the route points around it, then one for what
     * is left. The fastest pace is that of the whole units, or of the last row without any.
     */
    private void splits(SportRunHistoryBean bean, List<LatLngBean> route, double unitMeters) {
        List<HistoryRecordDetailsData> rows = new ArrayList<>();
        double walked = 0;
        double splitStart = 0;
        int fastest = 0;
        // walked is the distance covered before the segment from i-1 to i.
        for (int i = 1; i < route.size(); i++) {
            LatLngBean from = route.get(i - 1);
            LatLngBean to = route.get(i);
            double step = from.distanceTo(to);
            // Each pass handles one unit boundary that falls inside this segment, so a long
            // segment can close several rows. step > 0 skips zero-length segments, which would
            // divide by zero and never advance.
            while (step > 0 && walked + step >= unitMeters * (rows.size() + 1)) {
                // Interpolates the time linearly. With unit 1000, walked 900 and a step of 200
                // from time 300 to 340, the boundary lies halfway, so end is 320.
                double end = from.time + (to.time - from.time) * (unitMeters * (rows.size() + 1) - walked) / step;
                // Pace is the time since the previous boundary, in the route's time unit.
                int pace = (int) Math.round(end - splitStart);
                // 0 marks "not set yet", so the first row's pace is taken as it is.
                fastest = fastest == 0 ? pace : Math.min(fastest, pace);
                rows.add(new HistoryRecordDetailsData(rows.size() + 1, pace, (int) Math.round(end)));
                splitStart = end;
            }
            walked += step;
        }
        // The last point's time, or 0 for an empty route.
        int last = route.isEmpty() ? 0 : route.get(route.size() - 1).time;
        double rest = walked - rows.size() * unitMeters;
        // rest > 0 skips a run that ends exactly on a boundary, and last > splitStart skips a tail
        // with no time. The tail's time is scaled to a full unit: 400 m left over 150 time units
        // with a unit of 1000 gives a pace of 375.
        if (rest > 0 && last > splitStart) {
            int pace = (int) Math.round((last - splitStart) * unitMeters / rest);
            fastest = fastest == 0 ? pace : fastest;
            rows.add(new HistoryRecordDetailsData(rows.size() + 1, pace, last));
        }
        bean.recordDetailsDataList = rows;
        // Empty when no row was made, for example with fewer than two route points.
        bean.quickSpeed = fastest > 0 ? DateUtil.computeTimeMS(fastest) : "";
    }

    private void zones(SportRunHistoryBean bean, ProHealthActivity run) {
        List<TimeLineHeartRateItem> items = new ArrayList<>();
        int[] seconds = new int[3];
        int sum = 0;
        int[] rates = run.getHeartRates();
        for (int i = 0; i < rates.length; i++) {
            int rate = rates[i];
            if (rate > 0) {
                // Each sample's time is its index times getHrInterval, so skipped zero samples
                // leave gaps and later samples keep their place.
                items.add(new TimeLineHeartRateItem(i * run.getHrInterval(), rate));
                sum += rate;
                // Zone 0 is limit, 1 aerobic and 2 fat burning. For example, 140 counts as
                // aerobic, while 90 falls below every floor and is not counted.
                int zone = rate >= LIMIT_HR ? 0 : rate >= AEROBIC_HR ? 1 : rate >= FAT_BURNING_HR ? 2 : -1;
                if (zone >= 0) {
                    // Each sample adds one interval to its zone's time.
                    seconds[zone] += run.getHrInterval();
                }
            }
        }
        bean.dataMode = new HeartRateDataModel(items);
        // Averages only the non-zero samples, rounded: 120, 0 and 130 give 125.
        bean.avgHeartRate = items.isEmpty() ? "" : String.valueOf(Math.round((float) sum / items.size()));
        // Rounds to whole minutes: 300 s gives 5, and 89 s gives 1 because 1.48 rounds down.
        bean.limitMins = Math.round(seconds[0] / 60f);
        bean.aerobicMins = Math.round(seconds[1] / 60f);
        bean.fatMins = Math.round(seconds[2] / 60f);
        // The largest of the three minute totals.
        bean.maxValue = Math.max(bean.limitMins, Math.max(bean.aerobicMins, bean.fatMins));
    }
}
