/*
 * Lists a group's activities, fetched from the server for the groupId passed in by start, and lets
 * the group's creator open GroupCreateActivity from the "ok" button. initViews sets up the list,
 * queues an initial refresh on the refresh view and then assigns the refresh listener. Each
 * refresh, and each EventBus Integer equal to 9040, calls getGroupActivity. That call replaces the
 * contents of the shared data list and notifies the adapter.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ActivityListAdapter;
import vip.songzi.chat.uis.beans.JPGroupActivityBean;
import vip.songzi.chat.uis.beans.JPallEntity;
import vip.songzi.chat.utils.ToolsUtils;

public class ActivityListActivity extends BaseSwipeBackActivity {
    private static final String TAG = "wgd_jp";
    SuperRecyclerView recyclerView;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private List<JPGroupActivityBean> data = new ArrayList<>();
    private ActivityListAdapter adapter;
    ImageView preVBack;
    TextView ok;
    private String groupId;
    private ImGroupEntivity mImGroupEntivity;

    @Override
    public int getContentViewId() {
        return R.layout.activity_caree_choice;
    }

    @Override
    protected String getTitleText() {
        return "群活动";
    }

    /**
     * The group entity travels as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Activity activity, String groupId, ImGroupEntivity imGroupEntivity) {
        Intent intent = new Intent(activity, ActivityListActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("mImGroupEntivity", imGroupEntivity);
        activity.startActivity(intent);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

        groupId = getIntent().getStringExtra("groupId");

        try {
            mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("mImGroupEntivity");

            // Compares the user id with the creator id turned into a string, so user "42" matches
            // creator 42. Otherwise the button keeps its layout state, and any failure reading the
            // extra is only printed.
            if (mImGroupEntivity != null && mImGroupEntivity.getCreaterId() != null && ToolsUtils.getMyUserId().equals("" + mImGroupEntivity.getCreaterId())) {
                ok.setVisibility(View.VISIBLE);
                ok.setText("创建");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ActivityListAdapter(this, data);
        recyclerView.setAdapter(adapter);


        // 手动调用下拉刷新
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupActivity();
            }
        };
        recyclerView.setRefreshListener(refreshListener);
        // Item clicks currently do nothing.
        adapter.setOnItemClickListenler(new ActivityListAdapter.OnItemClickListenler() {
            @Override
            public void onItemclick(int position) {

            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();

                break;
            case R.id.ok:
                GroupCreateActivity.start(this, groupId);

                break;

        }

    }


    /**
     * Only the value 9040 reloads the list; other Integer events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(Integer message) {

        if (message.intValue() == 9040) {

            getGroupActivity();

        }

    }


    private void getGroupActivity() {
        PGService service = PGService.getInstance();
        service.getAllActivity(ToolsUtils.getMyUserId(), groupId, "1")
                .subscribe(new AbsAPICallback<JPallEntity<JPGroupActivityBean>>() {
            @Override
            public void onNext(JPallEntity<JPGroupActivityBean> jpallEntity) {
                // Clearing and then adding into the adapter's own list lets notifyDataSetChanged
                // show the new content without creating a new adapter.
                data.clear();
                data.addAll(jpallEntity.getList());
                adapter.notifyDataSetChanged();

            }

            @Override
            protected void onResultError(ApiException e) {
                // On error the refresh indicator is stopped and the server's display message is
                // shown.
                recyclerView.setRefreshing(false);
                showToast(e.getDisplayMessage());
            }
        });
    }


}
