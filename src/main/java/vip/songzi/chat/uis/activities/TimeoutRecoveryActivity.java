/*
 * Lets the user pick one timeout option from a list and return it to the caller. The options are
 * read from the local database for the current user, and on first use five default rows are
 * created and saved. Tapping a row marks it as selected in memory and redraws the list. The OK
 * action saves the choice, stores its text in shared preferences under the user id plus "time",
 * and returns the text as the "data" extra with RESULT_OK.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.TimeoutRecoveryAdapter;
import vip.songzi.chat.uis.beans.TimeoutRecoveryBean;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class TimeoutRecoveryActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    private TimeoutRecoveryAdapter adapter;
    /**
     * Replaced in initViews by the database result, and refilled by setData when that result is
     * empty.
     */
    private List<TimeoutRecoveryBean> data = new ArrayList<>();
    private android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;
    @BindView(R.id.ok)
    TextView ok;
    private String time;
    /**
     * The row chosen most recently. It is written to the database only when OK is tapped.
     */
    private TimeoutRecoveryBean timeoutRecoveryBean = null;

    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, TimeoutRecoveryActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.timeout_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText(getString(R.string.ok));
        ok.setVisibility(View.VISIBLE);
        // Rows are matched on the current user's id, so each user keeps a separate set of options.
        data = TimeoutRecoveryBean.find(TimeoutRecoveryBean.class, " userid=? ", ToolsUtils.getMyUserId());
        if (data == null || data.size() == 0) {
            setData();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TimeoutRecoveryAdapter(this, data);
        recyclerView.setAdapter(adapter);
        // The runnable runs after initViews returns, by which time refreshListener below has been
        // assigned. Calling it only stops the spinner, because there is nothing to reload.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        refreshListener = new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setRefreshing(false);
            }
        };
        recyclerView.setRefreshListener(refreshListener);
        adapter.setOnItemClickListenler(new TimeoutRecoveryAdapter.OnItemClickListenler() {
            @Override
            public void onItemclick(int paths) {
                // paths is the tapped position. The tapped row gets sign "1" only in memory, while
                // every other row is cleared and saved; the selected row is written later, on OK.
                time = data.get(paths).getContext();
                for (int i = 0; i < data.size(); i++) {
                    if (paths == i) {
                        timeoutRecoveryBean = data.get(paths);
                        data.get(paths).setSign("1");
                    } else {
                        data.get(i).setSign("");
                        data.get(i).save();
                    }
                }
                adapter.notifichge(data);
            }
        });
    }

    /**
     * Builds the five default options, saves each one for the current user and fills data with
     * them. The order of the add calls, not the order of the save calls, is the order the adapter
     * shows.
     */
    private void setData() {
        data.clear();
        TimeoutRecoveryBean sexSeconds = new TimeoutRecoveryBean();
        sexSeconds.setContext(getString(R.string.sex_seconds));
        sexSeconds.setUserid(ToolsUtils.getMyUserId());
        sexSeconds.save();

        TimeoutRecoveryBean eightySeconds = new TimeoutRecoveryBean();
        eightySeconds.setContext(getString(R.string.eighty_seconds));
        eightySeconds.setUserid(ToolsUtils.getMyUserId());
        eightySeconds.save();

        TimeoutRecoveryBean threeSeconds = new TimeoutRecoveryBean();
        threeSeconds.setContext(getString(R.string.three_seconds));
        threeSeconds.setUserid(ToolsUtils.getMyUserId());
        threeSeconds.save();

        TimeoutRecoveryBean sixSeconds = new TimeoutRecoveryBean();
        sixSeconds.setContext(getString(R.string.six_seconds));
        sixSeconds.setUserid(ToolsUtils.getMyUserId());

        TimeoutRecoveryBean timeoutRecovery = new TimeoutRecoveryBean();
        timeoutRecovery.setContext(getString(R.string.timeout_recovery));
        timeoutRecovery.setUserid(ToolsUtils.getMyUserId());
        timeoutRecovery.save();

        sixSeconds.save();
        data.add(sexSeconds);
        data.add(eightySeconds);
        data.add(threeSeconds);
        data.add(sixSeconds);
        data.add(timeoutRecovery);
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // If no row was tapped, nothing is saved and time stays null. The caller then gets
                // a null "data" extra, still with RESULT_OK.
                if (timeoutRecoveryBean != null){
                    timeoutRecoveryBean.save();
                    SharedPreferencesUtils.setParam(this, ToolsUtils.getMyUserId() + "time", timeoutRecoveryBean.getContext());
                }
                // setResult passes only the intent's extras back to the caller; the target class
                // named here plays no part in the result.
                Intent intent = new Intent(this,TimeoutSettingsActivity.class);
                intent.putExtra("data",time);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_caree_choice;
    }
}
