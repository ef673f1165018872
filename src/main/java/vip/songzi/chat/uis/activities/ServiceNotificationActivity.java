/*
 * Lists the user's service notifications, read from the local ImMessage table as rows whose
 * message type is "68". A tap on one opens the chat it points to. The list loads when the views
 * are set up and again whenever a MessageEntivity event of type 68 arrives. When the screen is
 * destroyed, a background thread resets the stored unread count for type 68 to zero and posts 1003
 * on EventBus.
 */
package vip.songzi.chat.uis.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.uis.adapters.ServiceNotificationAdapter;
import vip.songzi.chat.uis.beans.ServiceNotifityBean;
import vip.songzi.chat.utils.ToolsUtils;

public class ServiceNotificationActivity extends BaseSwipeBackActivity {

    private ServiceNotificationAdapter accountAdapter;

    /**
     * Backing list shared with the adapter; replaced only in getData and cleared in onDestroy.
     */
    private List<ImMessage> datas = new ArrayList<>();

    int page = 0;
    int number = 15;
    ImageView preVBack;
    RecyclerView new_friends_list;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.service_notification);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // new_friends_list must already be bound by ServiceNotificationActivity_ViewBinding when
        // this runs.
        accountAdapter = new ServiceNotificationAdapter(this, datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        new_friends_list.setLayoutManager(linearLayoutManager);
        new_friends_list.setAdapter(accountAdapter);

        accountAdapter.setItemClickListener(new ServiceNotificationAdapter.onClickItemListener() {
            @Override
            public void onSearchItemClick(View view, int position) {
                // Each message's content is JSON for a ServiceNotifityBean. fromType "1" opens a
                // one-to-one chat by destid with request code 1008, "2" opens a group chat by
                // groupid, and any other value does nothing.
                ServiceNotifityBean bean = new Gson().fromJson(datas.get(position).getContent(),
                        ServiceNotifityBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getFromType().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("destid", Long.parseLong(bean.getDestId()));
                    startActivityForResult(ChatActivity.class, 1008, bundle);
                } else if (bean.getFromType().equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("groupid", Long.parseLong(bean.getDestId()));
                    startActivity(ChatGroupActivity.class, bundle, false);
                }
            }
        });
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears this app's notification with id 0 once the list is opened.
        manager.cancel(0);
        getData();

    }

    @Override
    protected void onDestroy() {
        clearMessage();
        datas.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(MessageEntivity eventBusTypeObject) {
        if (eventBusTypeObject.getType() == 68) {
            getData();
        }
    }


    private void getData() {


        // Rows are matched on uniqueness, which is the user's id followed by "___"; e.g. user 42
        // matches "42___", so only that user's notifications load.
        List<ImMessage> list = ImMessage.find(ImMessage.class,
                "uniqueness=? and message_type=? ",
                ToolsUtils.getMyUserId() + "___", "68");
        // An empty result leaves the current list as it is rather than clearing it.
        if (list.size() != 0) {

            datas.clear();

            datas.addAll(list);
            accountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs the database update off the main thread; 1003 is posted even when no count row exists.
     */
    private void clearMessage() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ",
                        ToolsUtils.getMyUserId() + "___", "68");
                if (list.size() > 0) {
                    MessageEntivity messageEntivity = list.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);

                }
                EventBus.getDefault().post(1003);
            }
        }).start();
    }

    /**
     * Bound to the back icon by the binding class.
     */
    public void onViewClicked() {
        finish();
    }
}
