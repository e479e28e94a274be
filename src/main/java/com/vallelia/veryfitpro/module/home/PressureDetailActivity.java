/*
 * Holds the chosen span type and how far back to look. On every change it pushes both into
 * PressureDetailPresenter, calling select and then load. The presenter answers through showDetail,
 * which fills the texts and the chart. Changing the type resets to the current span, prev moves
 * one span back and next moves one span forward.
 */
package com.vallelia.veryfitpro.module.home;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.common.bean.DetailPressureBean;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;

/** The stress detail of a day, week, month or year; back and forward in time up to the current one. */
public class PressureDetailActivity extends BaseActivity<PressureDetailPresenter> {
    private int timeType = BaseDetailPresenter.DAY;
    /**
     * 0 is the current span; larger values go further back.
     */
    private int index;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_pressure_detail;
    }

    @Override
    public void initViews() {
        CommonTitleBarUtil.addTitleLeftAndMid(this, 0, getString(R.string.pressure_detail), null);
        ((RadioGroup) findViewById(R.id.pressure_types)).setOnCheckedChangeListener((group, id) -> {
            // The type is the checked button's position in the group, so the buttons must stay in
            // the order DAY, WEEK, MONTH, YEAR (0 to 3).
            timeType = group.indexOfChild(group.findViewById(id));
            // A new type always opens on the current span.
            index = 0;
            load();
        });
        findViewById(R.id.pressure_prev).setOnClickListener(v -> {
            index++;
            load();
        });
        findViewById(R.id.pressure_next).setOnClickListener(v -> {
            index--;
            load();
        });
    }

    @Override
    public void initData() {
        load();
    }

    private void load() {
        // Next is disabled at index 0, so the buttons never push index below 0. It is set before
        // loading, so the button state matches the span shown.
        findViewById(R.id.pressure_next).setEnabled(index > 0);
        // select must come before load, because it sets the fields that getByDate reads.
        mPersenter.select(timeType, index);
        mPersenter.load();
    }

    /**
     * Reached through the presenter's load, which passes the name showDetail to callBack; keep
     * this name and parameter type in step with that call.
     */
    public void showDetail(DetailPressureBean bean) {
        ((TextView) findViewById(R.id.pressure_date)).setText(bean.date);
        ((TextView) findViewById(R.id.pressure_avg)).setText(getString(R.string.pressure_avg, bean.avgPressure));
        ((TextView) findViewById(R.id.pressure_max)).setText(getString(R.string.pressure_max, bean.maxPressure));
        ((TextView) findViewById(R.id.pressure_mid)).setText(getString(R.string.pressure_mid, bean.midPressure));
        ((TextView) findViewById(R.id.pressure_min)).setText(getString(R.string.pressure_min, bean.minPressure));
        ((TextView) findViewById(R.id.pressure_easy)).setText(getString(R.string.pressure_easy, bean.easyPressure));
        ((PressureChartView) findViewById(R.id.pressure_chart)).setData(bean.items, bean.xLables);
    }
}
