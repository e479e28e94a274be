/*
 * Builds the stress detail for one day, week, month or year from locally stored pressure items.
 * For a day, raw items are copied with shifted offsets, and their per-level totals come from
 * getAvgItem. For longer ranges, get groups items by calendar day, and by month for a year, into
 * PressureOffset summaries. getByDate turns these into one chart point per bucket plus summed
 * totals. An item counts toward max, mid, min or easy when its value is above 80, above 60, above
 * 30, or otherwise, and each level totals the items' offsets. Totals are shown as hours and
 * minutes, or "--" when all four are zero.
 */
package com.vallelia.veryfitpro.module.home;

import android.util.SparseArray;

import com.id.app.comm.lib.IdoApp;
import com.id.app.comm.lib.log.LogUtil;
import com.id.app.comm.lib.utils.TimeUtil;
import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.data.manage.database.HealthPressure;
import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.IBaseView;
import com.vallelia.veryfitpro.common.bean.DetailPressureBean;
import com.vallelia.veryfitpro.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PressureDetailPresenter extends BaseDetailPresenter<IBaseView, DetailPressureBean> {

    /**
     * offsets stays null for DAY and for any unmatched type, which selects the raw-item branch
     * below; the other ranges leave items empty and fill offsets instead.
     */
    @Override
    public DetailPressureBean getByDate() {
        DetailPressureBean detailPressureBean = new DetailPressureBean();
        LogUtil.d("-------------getByDate ...start");

        List<HealthPressureItem> itemList = new ArrayList<>();
        List<PressureOffset> offsets = null;
        List<HealthPressureItem> items = new ArrayList<>();
        HealthPressure healthPressure = null;

        int offset = 0;
        switch (timeType) {

            case DAY:
                healthPressure = LocalDataManager.getHealthPressureByDay(year, month, day);
                items = LocalDataManager.getHealthPressureItemByDay(year, month, day);
                break;

            case WEEK:
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(weekStart);
                List<HealthPressureItem> list = LocalDataManager.getHealthPressureItemByWeek(index, getStartWeekDay());
                offsets = get(7, tempCalendar,false,list);
                // offset spreads the buckets over a 1440-minute axis: 1440/7 = 205, so week points
                // sit at 0, 205, 410 and so on.
                offset =1440/7;
                break;
            case MONTH:
                tempCalendar = (Calendar) calendar.clone();
                tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
                int nowYearMonthDays = TimeUtil.getDaysByYearMonth(year, month); 		
                List<HealthPressureItem> listMonth = LocalDataManager.getHealthPressureItemByMonth(year,month);
                offsets = get(nowYearMonthDays, tempCalendar, false,listMonth);
                // Example: a 30-day month gives 1440/30 = 48 per day, and a 31-day month gives 46
                // after integer division.
                offset =1440/nowYearMonthDays;
                break;
            case YEAR:
                tempCalendar = (Calendar) calendar.clone();
                tempCalendar.set(Calendar.MONTH, 0);
                tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
                // get walks sum days from January 1 and folds them into twelve month buckets, so
                // the axis step is 1440/12 = 120.
                int sum = getDayInYear(tempCalendar.get(Calendar.YEAR));
                List<HealthPressureItem> listYear = LocalDataManager.getHealthPressureItemByYear(year);
                offsets = get(sum, tempCalendar,true,listYear);
                offset =1440/12;
                break;
            default:
                break;
        }

        PressureOffset avgItem;

        int avgPressure = 0;
        if (offsets != null) {
            avgItem = new PressureOffset();
            int maxPressure = 0;
            int minPressure = 0;
            int midPressure = 0;
            int easyPressure = 0;
            int total = 0;
            int index = 0;
            // Each bucket becomes one chart point at i*offset carrying its average. Level totals
            // are summed across buckets, and index counts the buckets with a positive average.
            for (int i = 0; i < offsets.size(); i++) {
                PressureOffset temp = offsets.get(i);
                HealthPressureItem m = new HealthPressureItem();
                m.setOffset(i * offset);
                m.setValue(temp.avgPressure);
                itemList.add(m);
                maxPressure += temp.maxPressure;
                minPressure += temp.minPressure;
                midPressure += temp.midPressure;
                easyPressure += temp.easyPressure;
                total += temp.avgPressure;
                if (temp.avgPressure > 0)
                    index++;
            }

            // Averaging only over buckets with data keeps empty days from pulling the mean down.
            // index is forced to 1 so an all-zero range gives 0 instead of a division by zero.
            // Example: buckets 40, 0 and 60 give 100/2 = 50.
            if (!offsets.isEmpty()) {
                if (index == 0)
                    index = 1;
                avgPressure = total / index;
            } else
                avgPressure = total;
            avgItem.avgPressure = avgPressure;
            avgItem.maxPressure = maxPressure;
            avgItem.minPressure = minPressure;
            avgItem.midPressure = midPressure;
            avgItem.easyPressure = easyPressure;
        } else {
            // On the DAY path the totals come straight from the raw items, and chart points are
            // built only when a day record exists.
            avgItem = getAvgItem(items);
            if (healthPressure != null) {
                detailPressureBean.pressure.startTime = healthPressure.startTime;
                // Each copied offset is the raw offset plus a running base that starts at
                // startTime and grows by every earlier raw offset. Example: startTime 480 with raw
                // offsets 10 and 20 gives 490, then 510.
                int temp = healthPressure.startTime; 
                for (int i = 0; i < items.size(); i++) {
                	int repairOffset = items.get(i).getOffset();
                	HealthPressureItem m = new HealthPressureItem();
	                m.setValue(items.get(i).getValue());
	                m.setOffset(items.get(i).getOffset()+temp);
	                temp+=repairOffset;
	                itemList.add(m);

                }
            }
        }

        int maxPressure = avgItem.maxPressure;
        int midPressure = avgItem.midPressure;
        int minPressure = avgItem.minPressure;
        int easyPressure = avgItem.easyPressure;
        detailPressureBean.pressure.minPressure = minPressure;
        detailPressureBean.pressure.maxPressure = maxPressure;
        detailPressureBean.pressure.easyPressure = easyPressure;
        detailPressureBean.pressure.midPressure = midPressure;
        detailPressureBean.avgPressure = avgItem.avgPressure;
        // All four zero counts as no data and shows dashes. Otherwise each value is read as
        // minutes: 135 becomes 2 with the hour unit, then 15 with the minute unit.
        if (maxPressure == 0 && midPressure == 0 && minPressure == 0 && easyPressure == 0) {
            detailPressureBean.maxPressure = "--";
            detailPressureBean.minPressure = "--";
            detailPressureBean.midPressure = "--";
            detailPressureBean.easyPressure = "--";
        } else {
            detailPressureBean.maxPressure = maxPressure / 60 + IdoApp.getString(R.string.unit_hour) + maxPressure % 60  +IdoApp.getString(R.string.unit_minute);
            detailPressureBean.minPressure = minPressure / 60 + IdoApp.getString(R.string.unit_hour) + minPressure % 60  +IdoApp.getString(R.string.unit_minute);
            detailPressureBean.midPressure = midPressure / 60 + IdoApp.getString(R.string.unit_hour) + midPressure % 60  +IdoApp.getString(R.string.unit_minute);
            detailPressureBean.easyPressure = easyPressure / 60 + IdoApp.getString(R.string.unit_hour) + easyPressure % 60  +IdoApp.getString(R.string.unit_minute);
        }
        detailPressureBean.xLables = xLables;
        detailPressureBean.date = dateLabel;
        detailPressureBean.items = itemList;
        return detailPressureBean;
    }

    /**
     * Returns one PressureOffset per day for week and month ranges, or twelve month summaries when
     * month is true. With no items it returns size empty entries, or 12 in year mode. Otherwise it
     * moves tempCalendar forward one day at a time, which changes the caller's calendar copy. Each
     * day scans the whole list, so the work is size times the list length.
     */
    private List<PressureOffset> get(int size, Calendar tempCalendar, boolean month,List<HealthPressureItem> itemList) {
        List<PressureOffset> items = new ArrayList<>();
        if(ObjectUtil.isCollectionEmpty(itemList)){
            if(month){
                size =12;
            }
            for (int i = 0; i < size; i++) {
                items.add(new PressureOffset());
            }
        }else {
            LogUtil.d("........size:"+itemList.size());
            long start = System.currentTimeMillis();
            SparseArray<List<PressureOffset>> monthMap = new SparseArray<>();
            for(int i = 0;i<size;i++){
                int y = tempCalendar.get(Calendar.YEAR);
                int m = tempCalendar.get(Calendar.MONTH) + 1;
                int d = tempCalendar.get(Calendar.DATE);
                List<HealthPressureItem>tempItem = new ArrayList<>();
                for(HealthPressureItem item:itemList){
                    // The stored month is compared with Calendar.MONTH + 1, which makes it a
                    // 1-based month.
                    if(item.getYear()==y && m==item.getMonth() && item.getDay()==d)
                    {
                        tempItem.add(item);
                    }
                }
                PressureOffset sumItem = getAvgItem(tempItem);
                // In year mode each day summary is grouped under its 1-based month key instead of
                // being added to the result directly.
                if(month){
                    if(monthMap.get(m)!=null){
                        monthMap.get(m).add(sumItem);
                    }else {
                        List<PressureOffset> monthList = new ArrayList<>();
                        monthList.add(sumItem);
                        monthMap.put(m,monthList);
                    }
                }
                if(!month) {
                    LogUtil.d("add offset");
                    items.add(sumItem);
                }
                tempCalendar.add(Calendar.DATE,1);
            }
            if (month)
                for (int i = 0; i <12; i++) {
                    // Keys 1 through 12 are read in order, so the list ends with one entry per
                    // month, January first.
                    PressureOffset	monthAvgItem = getAvgOffset(monthMap.get(i+1));
                    items.add(monthAvgItem);

                }
            LogUtil.d("......get speed time:"+(System.currentTimeMillis()-start)+"ms");
        }
        return items;
    }

    /**
     * Merges day summaries into one month summary. Level totals are summed, and the average
     * divides the sum of day averages by the number of days with a positive average, or by 1 when
     * there are none. Example: 50, 0 and 70 give 120/2 = 60. An empty list returns an all-zero
     * entry.
     */
    private PressureOffset getAvgOffset(List<PressureOffset> itemList){
        PressureOffset item = new PressureOffset();
        if(!ObjectUtil.isCollectionEmpty(itemList)){
            int sum = 0;
            int c =  0;
            int maxSum = 0;
            int midSum = 0;
            int minSum = 0;
            int easySum = 0;
            for(PressureOffset h:itemList){

                    if(h.avgPressure>0)
                        c++;
                    maxSum+= h.maxPressure;
                    midSum+= h.midPressure;
                    minSum+= h.minPressure;
                    easySum+= h.easyPressure;

                sum +=h.avgPressure;
            }
            if(c==0)
                c=1;
            item.maxPressure = maxSum;
            item.midPressure =  midSum;
            item.minPressure = minSum;
            item.easyPressure =  easySum;
            item.avgPressure = sum/c;

        }
        return item;
    }


    /**
     * Summarises raw items. Only positive values count toward the average's divisor, which is at
     * least 1. Each item's offset goes to exactly one level by its value. Example: values 85 and
     * 40 with offsets 15 and 30 give max 15, min 30 and average 125/2 = 62.
     */
    private PressureOffset getAvgItem(List<HealthPressureItem> itemList) {
        PressureOffset item = new PressureOffset();
        if(!ObjectUtil.isCollectionEmpty(itemList)){
            int sum =0;
            int c = 0;
            int maxMin = 0;
            int midMin = 0;
            int minMin = 0;
            int easyMin = 0;
            int maxIndex = 0;
            for(HealthPressureItem h:itemList){
                if(h.getValue()>0)
                    c++;
                sum +=h.getValue();
            		if(h.getValue()>80){
                    maxMin += h.getOffset();
            			maxIndex++;
                	}else if(h.getValue()>60){
            			midMin += h.getOffset();
            		}else if(h.getValue()>30){
            			minMin += h.getOffset();
				}else {
		            easyMin += h.getOffset();
	            }
            }
            if(c==0)
                c=1;
            item.maxPressure = maxMin;
            item.midPressure =  midMin;
            item.minPressure = minMin;
            item.easyPressure =  easyMin;
            item.avgPressure = sum/c;
        }
        return item;
    }

    /**
     * Holds one bucket's average value and its four per-level totals, which start at zero.
     */
    static class PressureOffset{
        public int avgPressure;
        public int maxPressure;
        public int minPressure;
        public int midPressure;
        public int easyPressure;
        public HealthPressureItem item = new HealthPressureItem();
    }
}
