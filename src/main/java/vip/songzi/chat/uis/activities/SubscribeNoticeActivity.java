/*
 * Shows appointment notices from local storage in a list and reloads them when a matching bus
 * event arrives. initView binds the views, registers with EventBus and attaches an empty adapter.
 * initData then fills it through loadData, and onReceiveEvent calls loadData again on the main
 * thread. loadData writes into the adapter created in initView, so initView has to run before
 * initData or any event delivery. onDestroy unregisters from the bus to match the registration in
 * initView.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.SubscribeNoticeEntity;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.uis.adapters.SubscribeNoticeAdapter;

public class SubscribeNoticeActivity extends SimBaseActivity {

    TextView pre_tv_title;
    RecyclerView recyclerView;

    SubscribeNoticeAdapter subscribeNoticeAdapter;

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,SubscribeNoticeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subscribe_notice;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // This registration is undone in onDestroy; without that, the bus would keep a reference
        // to the destroyed activity and keep calling onReceiveEvent.
        EventBus.getDefault().register(this);

        pre_tv_title.setText("预约通知");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so it can be bound before any data is read;
        // loadData replaces the contents later.
        subscribeNoticeAdapter  = new SubscribeNoticeAdapter(new ArrayList<>());
        subscribeNoticeAdapter.bindToRecyclerView(recyclerView);
        subscribeNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }


    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void setListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageEvent event){
        // Only events of type 60002 cause a reload; every other event type is ignored.
        if(event.getEventType()==60002){
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // The whole list is read again on each call, and setNewData replaces the old rows instead
        // of appending, so repeated events never duplicate entries.
        List<SubscribeNoticeEntity> list = SugarDBHelper.getInstance().getSubscribeNoticeList();
        subscribeNoticeAdapter.setNewData(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The view binding's debounced listener on pre_v_back calls this method; no other id is
     * handled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back://返回
                onBackPressed();
                break;
        }
    }
}
