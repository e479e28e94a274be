/*
 * Shows one finished sport session in three tabs picked from a radio group: a route map, a
 * per-distance pace list, and a heart-rate chart with zone bars. The session arrives as a
 * serialized ProHealthActivity extra, and onCreate hands it and a session count to the presenter.
 * The result comes back through getRunHistoryDetail, which fills the text views, map model, zone
 * bars, pace adapter and chart. The type field, set on tab change, decides what share captures.
 * When no count extra is given, the activity counts cached sessions itself, and back navigation
 * opens MainActivity instead of simply finishing.
 */
package com.vallelia.veryfitpro.module.muilsport;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.id.app.comm.lib.utils.AppSharedPreferencesUtils;
import com.id.app.comm.lib.utils.DateUtil;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseMapActivity;
import com.vallelia.veryfitpro.common.adapter.LuAdapter;
import com.vallelia.veryfitpro.common.adapter.ViewHolder;
import com.vallelia.veryfitpro.common.bean.HistoryRecordDetailsData;
import com.vallelia.veryfitpro.common.bean.SportRunHistoryBean;
import com.vallelia.veryfitpro.common.bean.TimeLineHeartRateItem;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.ble.SportDataHelper;
import com.vallelia.veryfitpro.common.share.ShareHelper;
import com.vallelia.veryfitpro.customview.BurningRectView;
import com.vallelia.veryfitpro.customview.CircleImageView;
import com.vallelia.veryfitpro.customview.HistroyRecordHrChartView;
import com.vallelia.veryfitpro.data.CacheHelper;
import com.vallelia.veryfitpro.data.database.bean.ProHealthActivity;
import com.vallelia.veryfitpro.module.home.MainActivity;
import com.vallelia.veryfitpro.util.DialogUtil;
import com.vallelia.veryfitpro.util.ObjectUtil;
import com.vallelia.veryfitpro.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class SportRunHistoryDetailActivity extends BaseMapActivity<SportRunHistoryDetailPresenter> implements RadioGroup.OnCheckedChangeListener ,ISportRunHistoryView{

    private static final String SPORT_DATA_KEY = "SPORT_DATA_KEY";
    private static final String SPORT_COUNT_KEY = "SPORT_COUNT_KEY";

    /**
     * Passes an explicit count, so initViews uses it as is and back navigation just finishes.
     */
    public static void startActivity(Activity activity,ProHealthActivity sportData, int sportCount) {
        Intent intent = new Intent(activity, SportRunHistoryDetailActivity.class);
        intent.putExtra(SPORT_DATA_KEY, sportData);
        intent.putExtra(SPORT_COUNT_KEY, sportCount);
        activity.startActivity(intent);
    }
    /**
     * Omits the count extra, so initViews reads -1, computes the count from the cache and routes
     * back navigation to MainActivity.
     */
    public static void startActivity(Activity activity,ProHealthActivity sportData) {
        Intent intent = new Intent(activity, SportRunHistoryDetailActivity.class);
        intent.putExtra(SPORT_DATA_KEY, sportData);
        activity.startActivity(intent);
    }

    private AppSharedPreferencesUtils share = AppSharedPreferencesUtils.getInstance();

    private View mRootView;
    private TextView sport_type_tv;
    private TextView sport_time_tv;
    private TextView history_record_time_tv;
    private TextView history_record_distance_tv;
    private TextView history_record_distance_unit;
    private TextView history_record_pace_tv;
    private TextView history_record_pace_unit;
    private TextView history_record_carloy_tv;
    private TextView history_record_hr_tv;
    private ImageView see_hr_path_iv;
    private ImageView km_hr_path_iv;
    @Bind(R.id.rl_map_root)
    ViewGroup rl_map_root;
    @Bind(R.id.ll_pace_root)
    View ll_pace_root;
    @Bind(R.id.ll_heart_rate_root)
    View ll_heart_rate_root;
    private View mapView_layout;
    private View ll_info;
    private View rl_state;
    private View tvHideMapTips;
    private TextView run_count;
    private TextView run_username;
    private CircleImageView mine_header;
    private ListView lv;

    private BurningRectView limit_brv;
    private BurningRectView fat_brv;
    private BurningRectView hr_brv;

    private boolean isPrepared = false;
    /**
     * False at start; each tap on map_hr_path_iv flips it, and setMapType applies the new value
     * and swaps that icon.
     */
    private boolean SATELLITE = false;
    /**
     * True at start, so distance markers begin switched on; each tap on km_hr_path_iv flips it.
     */
    private boolean MARKER = true;

    /**
     * Read once in initData; the value 2 makes pace rows append the unit string with no space and
     * makes the marker toggle use the map_mi icons, while any other value uses the km label and km
     * icons.
     */
    private int unitType;
    private String unit;

    private LuAdapter<HistoryRecordDetailsData> adapter;
    /**
     * The adapter's convert reads rows straight from this list by position, so it must stay the
     * same list handed to the adapter's constructor.
     */
    private List<HistoryRecordDetailsData> list = new ArrayList<>();

    private TextView totalTime;
    private TextView avgSpeed;
    private TextView quickSpeed;
    private TextView avg_hr_tv;

    private HistroyRecordHrChartView histroyRecordHrChartView;  //心率
    private View haveHrLayout;  //有心率
    private View noHrLayout;//没有心率


    private ArrayList<TimeLineHeartRateItem> items;
    private ImageView map_hr_path_iv;
    private ImageView positon_hr_path_iv;
    private int sportCount;
    @Bind(R.id.history_detail_rg)
    RadioGroup history_detail_rg;

    /**
     * Tab ids for type; since type starts at 0, share treats the screen as the map tab until the
     * radio group reports a change.
     */
    private static final int TYPE_MAP = 0;
    private static final int TYPE_PACE = 1;
    private static final int TYPE_HEART_RATE = 2;
    int type;

    private View fl_googlemap;

    ProHealthActivity sportData;
    private RelativeLayout share_title;
    ShareHelper shareHelper;
    private View ll_logo;
    Dialog dialog;

    /**
     * Set in initViews when no count extra was given; then both the title-bar back button and the
     * system back key open MainActivity rather than returning to a previous screen.
     */
    private boolean finishToMainActivity=false;

    @Override
    public void initViews() {
        super.initViews();
        // The decor view covers the whole window, so each findViewById below searches the full
        // layout.
        mRootView = getWindow().getDecorView();
        sportData = (ProHealthActivity) getIntent().getSerializableExtra(SPORT_DATA_KEY);
        // -1 is the default when the extra is absent, so it marks that the caller gave no count.
        sportCount = getIntent().getIntExtra(SPORT_COUNT_KEY,-1);
        if (sportCount == -1) {
            sportCount = 0;
            // Counts each cached activity with a positive duration for which getTimeAxisType
            // returns true; with three cached sessions of durations 0, 1200 and 900 that all pass
            // that check, the count is 2.
            List<ProHealthActivity> allActivity = CacheHelper.getInstance().getAllActivity();
            for (ProHealthActivity temp : allActivity) {
                if (temp.getDurations() > 0) {
                    if (SportDataHelper.getTimeAxisType(temp)) {
                        sportCount++;
                    }
                }
            }
            finishToMainActivity =true;
        }

        sport_type_tv = mRootView.findViewById(R.id.sport_type_tv);
        sport_time_tv = mRootView.findViewById(R.id.sport_time_tv);
        history_record_time_tv = mRootView.findViewById(R.id.history_record_time_tv);
        history_record_distance_tv = mRootView.findViewById(R.id.history_record_distance_tv);
        history_record_distance_unit = mRootView.findViewById(R.id.history_record_distance_unit);
        history_record_pace_tv = mRootView.findViewById(R.id.history_record_pace_tv);
        history_record_pace_unit = mRootView.findViewById(R.id.history_record_pace_unit);
        history_record_carloy_tv = mRootView.findViewById(R.id.history_record_carloy_tv);
        history_record_hr_tv = mRootView.findViewById(R.id.history_record_hr_tv);

        km_hr_path_iv = mRootView.findViewById(R.id.km_hr_path_iv);
        map_hr_path_iv = mRootView.findViewById(R.id.map_hr_path_iv);
        positon_hr_path_iv = mRootView.findViewById(R.id.positon_hr_path_iv);
        see_hr_path_iv = mRootView.findViewById(R.id.see_hr_path_iv);

        mapView_layout = mRootView.findViewById(R.id.mapView_layout);
        ll_logo = mRootView.findViewById(R.id.ll_logo);
        ll_info = mRootView.findViewById(R.id.ll_info);
        rl_state = mRootView.findViewById(R.id.rl_state);
        tvHideMapTips = mRootView.findViewById(R.id.tvHideMapTips);

        run_count = mRootView.findViewById(R.id.run_count);
        run_username = mRootView.findViewById(R.id.run_username);
        mine_header = mRootView.findViewById(R.id.mine_header);
        share_title = mRootView.findViewById(R.id.share_title);

        lv = mRootView.findViewById(R.id.lv);

        totalTime = mRootView.findViewById(R.id.total_time_tv);
        avgSpeed = mRootView.findViewById(R.id.avg_speed_tv);
        quickSpeed = mRootView.findViewById(R.id.most_quick_speed_tv);
        avg_hr_tv = mRootView.findViewById(R.id.avg_hr_tv);

        histroyRecordHrChartView = mRootView.findViewById(R.id.histroyRecordHrChartView);
        haveHrLayout=mRootView.findViewById(R.id.have_hr_layout);
        noHrLayout=mRootView.findViewById(R.id.no_hr_layout);

        limit_brv = mRootView.findViewById(R.id.limit_brv);
        fat_brv = mRootView.findViewById(R.id.fat_brv);
        hr_brv = mRootView.findViewById(R.id.hr_brv);



        // Each row shows a distance label, a pace formatted by computeTimeMS and a duration
        // formatted by computeTimeHMS; a null item leaves the row untouched.
        adapter = new LuAdapter<HistoryRecordDetailsData>(this, list, R.layout.item_sport_run_history_pace) {
            @Override
            public void convert(ViewHolder helper, int position) {
                HistoryRecordDetailsData item=SportRunHistoryDetailActivity.this.list.get(position);
                if (item!=null){
                    // The last row hides its divider and prefixes the distance with "<"; for
                    // example, a distance of 5 with unitType 1 shows "<5 " followed by the
                    // localized km label, while earlier rows show "5 " and the label.
                    if(position==SportRunHistoryDetailActivity.this.list.size()-1){
                        helper.getView(R.id.line).setVisibility(View.GONE);
                        if(unitType==2){
                            helper.setString(R.id.item_mileage_tv,"<"+item.getDistance()+unit);
                        }else{
                            helper.setString(R.id.item_mileage_tv,"<"+item.getDistance()+" "+getResources().getString(R.string.unit_km));

                        }
                    }else{
                        helper.getView(R.id.line).setVisibility(View.VISIBLE);
                        if(unitType==2){
                            helper.setString(R.id.item_mileage_tv,item.getDistance()+unit);
                        }else{
                            helper.setString(R.id.item_mileage_tv,item.getDistance()+" "+getResources().getString(R.string.unit_km));
                        }
                    }

                    helper.setString(R.id.item_speed_tv,DateUtil.computeTimeMS(item.getPaceSpeed()));
                    helper.setString(R.id.item_time_tv,DateUtil.computeTimeHMS(item.getUseTime()));

                }

            }
        };
        lv.setAdapter(adapter);
    }
    public void initData() {
        commonTitleBarHelper.initLayout(1);
        // The right-hand share icon calls share, which captures whichever tab type currently
        // names.
        commonTitleBarHelper.setTitle(R.string.tab_details).setRightImg(R.drawable.share).setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        history_detail_rg.setOnCheckedChangeListener(this);
        // These must be set before any pace row renders or marker tap occurs, since convert and
        // onClick branch on unitType and use unit.
        unitType = BleSdkWrapper.getDistanceUnit();
        unit = UnitUtil.getUnitByType(this, unitType);
        // For non-km units, the km label inside the existing pace and distance unit texts is
        // replaced with the configured unit string, and the marker icon starts as map_mi.
        if (!BleSdkWrapper.isDistUnitKm()) {
            String unitKm = getString(R.string.unit_km);
            history_record_pace_unit.setText(history_record_pace_unit.getText().toString().replace(unitKm, unit));
            history_record_distance_unit.setText(history_record_distance_unit.getText().toString().replace(unitKm, unit));
            km_hr_path_iv.setImageResource(R.drawable.map_mi);
        }
        // This mirrors onBackPressed, so both back paths follow finishToMainActivity the same way.
        commonTitleBarHelper.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishToMainActivity){
                    startActivityAndSelfFinish(MainActivity.class);
                }else {
                    finish();
                }
            }
        });
    }
    protected void onResume() {
        super.onResume();
        // The share title is shown only while a map share is being taken, so it is hidden again
        // whenever the screen resumes.
        setShareTitleVisibe(false);
    }

    private void share() {
        // Created on first share and reused by later shares.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        switch (type) {
            case TYPE_MAP:
                // The title bar must be visible before shotWithMapView so the map capture can
                // include it along with the logo, info and state views.
                setShareTitleVisibe(true);
                shareHelper.shotWithMapView(mapModel, rl_map_root, false, ll_logo, ll_info,rl_state,share_title,tvHideMapTips);
                break;
            case TYPE_PACE:
                shareHelper.shot();
                break;
            case TYPE_HEART_RATE:
                shareHelper.shot();
                break;
        }
        // The dialog opens after the capture in every tab; dismissing it hides the share title
        // again.
        dialog = DialogUtil.showShareDialog(this, shareHelper);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setShareTitleVisibe(false);
            }
        });

    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sportData and sportCount are read from the intent in initViews, so that method must have
        // run before this call for the presenter to get real values.
        mPersenter.getRunHistoryDetail(sportData,sportCount);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sport_run_history_detail;
    }



   public void setShareTitleVisibe(boolean isShow){
        if (isShow){
            share_title.setVisibility(View.VISIBLE);
        }
        else {
            share_title.setVisibility(View.GONE);
        }
   }
   @OnClick({R.id.see_hr_path_iv,R.id.map_hr_path_iv,R.id.km_hr_path_iv,R.id.positon_hr_path_iv})
   public void onClick(View v){
        switch (v.getId()){
            case R.id.see_hr_path_iv:
                // Flips the hidden-map flag and pushes it to the map model; while it is true,
                // ll_info is dimmed to half alpha and the hidden-map tip is shown.
                mapModel.isHideMapView = !mapModel.isHideMapView;
                mapModel.setIsHideMapView(mapModel.isHideMapView);

                see_hr_path_iv.setImageResource(mapModel.isHideMapView?R.drawable.see_no_hr_path:R.drawable.see_yes_hr_path);
                ll_info.setAlpha(mapModel.isHideMapView?0.5f:1.0f);
                tvHideMapTips.setVisibility(mapModel.isHideMapView?View.VISIBLE:View.GONE);

                break;
            case R.id.map_hr_path_iv:
                // Map type and marker taps do nothing while the map is hidden, so SATELLITE and
                // MARKER keep their values until it is shown again.
                if (!mapModel.isHideMapView) {
                    SATELLITE = !SATELLITE;
                    setMapType();
                }
                break;
            case R.id.km_hr_path_iv:
                if (!mapModel.isHideMapView) {
                    MARKER = !MARKER;
                    mapModel.setIsMarker(MARKER);
                    // The icon depends on both MARKER and unitType: four combinations pick four
                    // drawables, for example MARKER false with unitType 2 gives map_mi_none.
                    if (MARKER) {
                        if(unitType==2){
                            km_hr_path_iv.setImageResource(R.drawable.map_mi);
                        }else{
                            km_hr_path_iv.setImageResource(R.drawable.km_hr_path);
                        }
                    } else {
                        if(unitType==2){
                            km_hr_path_iv.setImageResource(R.drawable.map_mi_none);
                        }else{
                            km_hr_path_iv.setImageResource(R.drawable.no_km_hr_path);
                        }
                    }
                    // Re-fits the map after markers are toggled; the position button calls the
                    // same re-fit on its own.
                    mapModel.ajustMapView();
                }
                break;
            case R.id.positon_hr_path_iv:
                mapModel.ajustMapView();
                break;
        }
   }

    private void setMapType() {
        // The map model receives the negation of SATELLITE, while the icon follows SATELLITE
        // directly: true shows map_hr_path and false shows normal_map_hr_path.
        mapModel.setMapType(!SATELLITE);
        if (SATELLITE) {
            map_hr_path_iv.setImageResource(R.drawable.map_hr_path);
        } else {
            map_hr_path_iv.setImageResource(R.drawable.normal_map_hr_path);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.path_rb:
                type = TYPE_MAP;
                break;
            case R.id.details_rb:
                type = TYPE_PACE;
                break;
            case R.id.heart_rb:
                type = TYPE_HEART_RATE;
                break;
            // An unknown id leaves type unchanged, and the visibilities below are still reapplied
            // from it.
            default:
                break;
        }
        // Exactly one of the three tab roots is visible at a time, the one matching type.
        rl_map_root.setVisibility(type == TYPE_MAP ? View.VISIBLE : View.GONE);
        ll_pace_root.setVisibility(type == TYPE_PACE ? View.VISIBLE : View.GONE);
        ll_heart_rate_root.setVisibility(type == TYPE_HEART_RATE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (finishToMainActivity){
            startActivityAndSelfFinish(MainActivity.class);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void getRunHistoryDetail(SportRunHistoryBean historyBean) {
        sport_time_tv.setText(historyBean.detailDate);
        sport_type_tv.setText(historyBean.sportType);
        // Summary fields show "--" when the bean value is null or empty, but totalTime and
        // avg_hr_tv below receive the raw values with no fallback.
        history_record_time_tv.setText(TextUtils.isEmpty(historyBean.sportDuration)?"--":historyBean.sportDuration);
        history_record_distance_tv.setText(TextUtils.isEmpty(historyBean.distance)?"--":historyBean.distance);
        history_record_pace_tv.setText(TextUtils.isEmpty(historyBean.pace)?"--":historyBean.pace);
        history_record_carloy_tv.setText(TextUtils.isEmpty(historyBean.carloy)?"--":historyBean.carloy);
        history_record_hr_tv.setText(TextUtils.isEmpty(historyBean.avgHeartRate)?"--":historyBean.avgHeartRate);

        totalTime.setText(historyBean.sportDuration);
        avg_hr_tv.setText(historyBean.avgHeartRate);
        // Average speed is formatted from the original sportData rather than from the bean.
        avgSpeed.setText(UnitUtil.getPaceStr(sportData));
        quickSpeed.setText(historyBean.quickSpeed);

        run_count.setText(historyBean.sportCount);
        mapModel.setLatLngBeanList(historyBean.latLngBeans);
        // The route points must be set before drawing, because drawAllAndShot draws the list just
        // passed in, keyed by the session's start time and sport type.
        mapModel.drawAllAndShot(sportData.getDate().getTime(), sportData.getType());

        // All three zone bars share the same maxValue, so their lengths are scaled against one
        // common maximum.
        limit_brv.setData(historyBean.limitMins, historyBean.maxValue);
        hr_brv.setData(historyBean.aerobicMins, historyBean.maxValue);
        fat_brv.setData(historyBean.fatMins, historyBean.maxValue);
        adapter.addAllAndClear(historyBean.recordDetailsDataList);

        // With no heart-rate items, the empty-state layout replaces the chart layout; otherwise
        // the chart is filled and both layouts keep their current visibility.
        if(ObjectUtil.isCollectionEmpty(historyBean.dataMode.getItems())){
            noHrLayout.setVisibility(View.VISIBLE);
            haveHrLayout.setVisibility(View.GONE);
        }else{
            histroyRecordHrChartView.initDatas(historyBean.dataMode,false);
        }

    }
}
