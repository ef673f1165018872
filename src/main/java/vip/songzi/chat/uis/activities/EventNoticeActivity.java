/*
 * Lists stored event notices in a RecyclerView. The list is read from SugarDBHelper when the
 * screen starts up. It is read again each time an EventBus MessageEvent of type 60004 arrives on
 * the main thread. The activity registers with EventBus in initView and unregisters in onDestroy,
 * so it only gets events between those two calls.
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
import vip.songzi.chat.entities.EventNoticeEntity;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.uis.adapters.EventNoticeAdapter;

public class EventNoticeActivity extends SimBaseActivity {


    TextView pre_tv_title;
    RecyclerView recyclerView;

    EventNoticeAdapter eventNoticeAdapter;

    public static void startActivity( Activity activity) {
        Intent intent = new Intent(activity, EventNoticeActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void initView() {
        // Binding must come before the uses of pre_tv_title and recyclerView below, which stay
        // null until it runs.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        pre_tv_title.setText("事件通知");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list. Rows only appear once getData replaces that list
        // from initData.
        eventNoticeAdapter=new EventNoticeAdapter(new ArrayList<>());
        eventNoticeAdapter.bindToRecyclerView(recyclerView);
        eventNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        List<EventNoticeEntity> list = SugarDBHelper.getInstance().getEventNoticeList();
        // setNewData swaps out the whole list rather than adding to it, so repeated refreshes do
        // not duplicate rows.
        eventNoticeAdapter.setNewData(list);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_event_notice;
    }

    @Override
    public void setListener() {

    }
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageEvent event) {
        switch (event.getEventType()) {
            // Only this event type triggers a reload. Every other event type is ignored.
            case 60004:
               getData();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
