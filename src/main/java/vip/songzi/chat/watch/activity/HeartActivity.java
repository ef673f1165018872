/*
 * Shows heart-rate data from the watch in two ways: a live measurement that the tv_start button
 * turns on and off, and a list of half-hour records for one chosen day. The day buttons move
 * nowDay and the chooseDay offset together, then call getData. getData either shows the list
 * cached for that date or reads the day from the watch through VPOperateManager. The half-hour
 * callback merges rate and sport records into HeartAdapterEntity rows and appends them to the
 * adapter. When the read completes, the rows are sorted and the adapter's list is cached under the
 * date. An EventBus subscription closes the screen on one event type.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.tools.DoubleUtils;
import com.orhanobut.logger.Logger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.enums.ESpo2hDataType;
import com.evmero.protocol.util.Spo2hOriginUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.utils.WatchUtils;
import vip.songzi.chat.watch.adapter.HeartAdapter;
import vip.songzi.chat.watch.entities.HeartAdapterEntity;

public class HeartActivity extends SimBaseActivity {


    private final String TAG = "HeartActivity";

    @Override
    public int bindLayout() {
        return R.layout.activity_heart;
    }

    /**
     * Opens this screen from any activity; no extras are passed, so the screen always starts on
     * today.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, HeartActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Views are bound before anything touches pre_tv_title or recyclerView. The EventBus
     * registration made here is undone in onDestroy.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        pre_tv_title.setText("心率");
        initVp();
        initRecycler();
    }

    /**
     * The adapter starts with an empty list; getData replaces or extends it on every load.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        heartAdapter = new HeartAdapter();
        heartAdapter.bindToRecyclerView(recyclerView);
        heartAdapter.setNewData(new ArrayList<>());
    }

    private void initVp() {
        mVpoperateManager = VPOperateManager.getMangerInstance(getActivity());
    }

    /**
     * Resets to today. chooseDay 0 means nowDay is the current date, and the day buttons keep the
     * two in step. getData needs heartAdapter from initRecycler and the cacheData map created
     * here.
     */
    @Override
    public void initData() {
        cacheData=new HashMap<>();
        chooseDay=0;
        nowDay=Calendar.getInstance();
        setDateContent();
        getData();
    }

    /**
     * The label uses the same yyyy-MM-dd pattern that saveCacheData and getCacheData use for keys,
     * so the shown date and the cache key name the same day.
     */
    private void setDateContent() {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        tv_date.setText(ft.format(nowDay.getTimeInMillis()));
    }
    /**
     * Each HeartData the listener reports replaces the shown number. isStart makes the next
     * tv_start click call stop instead.
     */
    public void start() {
        isStart=true;
        ToastTool.showShortToast("开始测量心率，请保持正确的佩戴姿势");
        tv_start.setText("结束测试");
        mVpoperateManager.startDetectHeart(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        }, new IHeartDataListener() {

            @Override
            public void onDataChange(HeartData heartData) {
                tv_heartValue.setText(heartData.getData()+"");
            }
        });
    }

    /**
     * Clears isStart and resets the display to 0 without waiting for the watch's response.
     * onDestroy also calls this if the screen closes during a measurement.
     */
    public void stop() {
        isStart=false;
        tv_start.setText("开始测试");
        tv_heartValue.setText("0");
        mVpoperateManager.stopDetectHeart(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {
            }
        });
    }
    /**
     * Loads the rows for nowDay. If the date is cached, its list is shown and no read starts.
     * Otherwise the watch is asked for one day, chooseDay days back, and results arrive through
     * the listener below. For example, after two taps on tv_preDay, chooseDay is 2 and nowDay is
     * two days before today, so the read and the cache key refer to the same day.
     */
    private void getData() {
        // Emptied first so the previous day's rows don't stay visible, and so the half-hour
        // callback appends to an empty list.
        heartAdapter.setNewData(new ArrayList<>());
        Logger.t(TAG).i("chooseDay:"+chooseDay);
        List<HeartAdapterEntity> cacheData = getCacheData();
        if(cacheData!=null){
            heartAdapter.setNewData(cacheData);
            return;
        }
        showProgress("提示", "正在从手表读取数据");
        VPOperateManager.getMangerInstance(getActivity()).readOriginDataSingleDay(
                new IBleWriteResponse() {

                    @Override
                    public void onResponse(int i) {

                    }
                },new IOriginData3Listener() {

                    @Override
                    public void onOriginFiveMinuteListDataChange(List<OriginData3> oneDayHealthDatasDetail) {
                        String info = "健康数据[5分钟]-返回:" + oneDayHealthDatasDetail.size();
                        Logger.t(TAG).i(info);
                    }

                    @Override
                    public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                        String info = "健康数据[30分钟]-返回:" + originHalfHourData.toString();
                        //合并数据
                        Map<String,HeartAdapterEntity> dataMap=new HashMap<>();

                        // Rate records go in first. Each becomes a row keyed by its clock string,
                        // so a later record with the same clock string replaces an earlier one.
                        for(HalfHourRateData rateData:originHalfHourData.getHalfHourRateDatas()){
                            HeartAdapterEntity heartAdapterEntity=new HeartAdapterEntity();
                            Calendar heartCal=Calendar.getInstance();
                            heartCal.set(rateData.getTime().getYear(),
                                    rateData.getTime().getMonth(),
                                    rateData.getTime().getDay(),
                                    rateData.getTime().getHour(),
                                    rateData.getTime().getMinute());
                            heartAdapterEntity.setTimeInMillis(heartCal.getTimeInMillis());
                            heartAdapterEntity.setTime(rateData.getTime().getColck());
                            heartAdapterEntity.setRateValue(rateData.getRateValue());
                            dataMap.put(heartAdapterEntity.getTime(),heartAdapterEntity);
                        }
                        // A sport record joins the rate row with the same clock string, so a rate
                        // and a sport record at 08:30 give one row holding both. A sport record
                        // with no matching rate gets a new row that has no rate value.
                        for(HalfHourSportData sportData:originHalfHourData.getHalfHourSportDatas()){
                            HeartAdapterEntity heartAdapterEntity=dataMap.get(sportData.getTime().getColck());
                            if (heartAdapterEntity==null){
                                heartAdapterEntity=new HeartAdapterEntity();
                                Calendar heartCal=Calendar.getInstance();
                                heartCal.set(sportData.getTime().getYear(),
                                        sportData.getTime().getMonth(),
                                        sportData.getTime().getDay(),
                                        sportData.getTime().getHour(),
                                        sportData.getTime().getMinute());
                                heartAdapterEntity.setTimeInMillis(heartCal.getTimeInMillis());
                                heartAdapterEntity.setTime(sportData.getTime().getColck());
                            }
                            heartAdapterEntity.setCalValue(sportData.getCalValue());
                            heartAdapterEntity.setDisValue(sportData.getDisValue());
                            heartAdapterEntity.setSportValue(sportData.getSportValue());
                            heartAdapterEntity.setStepValue(sportData.getStepValue());
                            dataMap.put(heartAdapterEntity.getTime(),heartAdapterEntity);
                        }
                        // The rows come out of a HashMap, so their order is unspecified; sortData
                        // orders them when the read completes.
                        List<HeartAdapterEntity> list=new ArrayList<>();
                        for(String key:dataMap.keySet()){
                            list.add(dataMap.get(key));
                        }
                        // Rows are appended rather than set, so every batch this callback delivers
                        // adds to the same day's list.
                        heartAdapter.addData(list);
                        Logger.t(TAG).i(info);
                    }

                    @Override
                    public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList) {
                        String info = "健康数据[HRV]-返回:" + hrvOriginDataList.size();
                        Logger.t(TAG).i(info);
                    }

                    @Override
                    public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDatas) {
                        String info = "健康数据[Spo2h]-返回:" + spo2hOriginDatas.size();

                        Spo2hOriginUtil mOriginUtil = new Spo2hOriginUtil(spo2hOriginDatas);
                        mOriginUtil.getTenMinuteData(ESpo2hDataType.TYPE_SLEEP);
                        for (int i = 0; i < spo2hOriginDatas.size(); i++) {
                            String detail = spo2hOriginDatas.get(i).toString();
                            Logger.t(TAG).i( detail);
                        }
                        Logger.t(TAG).i(info);
                    }

                    @Override
                    public void onReadOriginProgress(float progress) {
                        String info = "健康数据[5分钟]-读取进度:" + progress;
                        Logger.t(TAG).i(info);
                    }

                    // Sorting comes before caching, so a revisited day comes back in order. The
                    // list stored is the adapter's own list.
                    @Override
                    public void onReadOriginComplete() {
                        Logger.t(TAG).i("健康数据-读取结束");
                        hideProgress();
                        sortData();
                        saveCacheData();
                    }

                    @Override
                    public void onReadOriginProgressDetail(int date, String psStartTime, int allPackage, int currentPackage) {

                    }
                },chooseDay,1, WatchUtils.getInstance().getWatchDataDay());  //一次获取一天数据。
    }

    /**
     * Sorts the adapter's list in place with HeartEntityComparator, then redraws the whole list,
     * since any row may have moved.
     */
    private void sortData(){
        Collections.sort(heartAdapter.getData(),new HeartAdapterEntity.HeartEntityComparator());
        heartAdapter.notifyDataSetChanged();
    }
    /**
     * Stores the list under nowDay's date so a revisit loads from memory. The map lives only as
     * long as this activity and is recreated in initData.
     */
    private void saveCacheData(){
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        cacheData.put(ft.format(nowDay.getTimeInMillis()),heartAdapter.getData());
    }
    /**
     * Returns null for a date not yet read; getData treats that as the signal to read from the
     * watch.
     */
    private List<HeartAdapterEntity> getCacheData(){
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        return cacheData.get(ft.format(nowDay.getTimeInMillis()));
    }


    /**
     * Number of days back from today. It never goes below 0 because next_preDay refuses to step
     * past today.
     */
    int chooseDay=0;
    boolean isStart=false;
    /**
     * Maps a yyyy-MM-dd date string to the rows read for that date.
     */
    Map<String,List<HeartAdapterEntity>> cacheData;
    Calendar nowDay;

    /**
     * Handles all four buttons. Fast repeated clicks are dropped before any branch runs.
     */
    @OnClick({R.id.next_preDay, R.id.pre_v_back, R.id.tv_preDay, R.id.tv_start})
    public void onViewClicked(View view) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.next_preDay:
                //下一天
                if(chooseDay<=0){
                    return;
                }
                chooseDay--;
                // Setting DAY_OF_MONTH past the month's end rolls over on the default lenient
                // Calendar, so 31 January plus one becomes 1 February.
                nowDay.set(Calendar.DAY_OF_MONTH,nowDay.get(Calendar.DAY_OF_MONTH)+1);
                setDateContent();
                getData();
                break;
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.tv_preDay:
                //上一天
                chooseDay++;
                // The lenient Calendar also rolls backwards, so 1 March minus one becomes the last
                // day of February.
                nowDay.set(Calendar.DAY_OF_MONTH,nowDay.get(Calendar.DAY_OF_MONTH)-1);
                setDateContent();
                getData();
                break;
            case R.id.tv_start:
                if(!isStart){
                   start();
                }else{
                    stop();
                }
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageEvent messageEvent) {
        // Every other event type is ignored. For this one, a toast is shown and the activity
        // finishes 800 ms later, through a runnable posted on the title view.
        if (messageEvent.getEventType() == 70001) {
            ToastTool.showShortToast("蓝牙已断开,请重新连接");
            pre_tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                   finish();
                }
            },800);

        }
    }

    /**
     * Ends a running measurement so detection is stopped when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this);// 取消EventBus监听
        if(isStart){
            stop();
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * Set in initVp and used by start and stop; getData fetches the manager again instead of using
     * this field.
     */
    VPOperateManager mVpoperateManager;


    HeartAdapter heartAdapter;
    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_heartValue)
    TextView tv_heartValue;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

}
