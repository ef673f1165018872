/*
 * Lists the current user's stored CircleNums records, showing unread ones first and the read
 * history on request. On open it loads unread rows of every type except 36, shows them and posts
 * two EventBus events saying the feed was read. If the "key" extra is non-empty, or the history
 * button is pressed, it also loads read rows, newest first. A long press asks whether to delete a
 * row from storage and from the list. Unread rows stay in circleNumses and are only marked read
 * and saved in onDestroy, so they count as unread while this screen is open.
 */
package vip.songzi.chat.uis.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.uis.adapters.CircleDetailAdapter;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class CircleDetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerview)
    PullToRefreshRecyclerView recyclerview;
    @BindView(R.id.ok)
    TextView ok;
    private CircleDetailAdapter adapter;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<CircleNums> datas = new ArrayList<>();
    /**
     * Unread rows loaded in initViews, which onDestroy marks read; deletions are removed here too
     * so onDestroy never saves a deleted row again.
     */
    private List<CircleNums> circleNumses = new ArrayList<>();


    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.message);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new CircleDetailAdapter(CircleDetailActivity.this, datas);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
        ok.setVisibility(View.VISIBLE);
        ok.setEnabled(true);
        ok.setText(getResources().getString(R.string.history));
        // A long press passes the row's id and its position in datas to the delete dialog.
        adapter.setOnlongclikcklistenler(new CircleDetailAdapter.Onlongclikcklistenler() {
            @Override
            public void onlongclick(int position) {
                dialog(datas.get(position).getId(),position);
            }
        });
        // Unread rows (isread "0") for the current user, with type 36 left out.
        List<CircleNums> circleNums = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0","36");
        // Refers to the query's own list, not a copy; datas gets the same elements separately.
        circleNumses = circleNums;
        if (circleNums != null && circleNums.size() != 0) {
            datas.addAll(circleNums);
            adapter.notifyDataSetChanged();
            // Both events go out only when at least one unread row was found.
            EventBus.getDefault().post("动态已读");
            EventBus.getDefault().post(new MessageEvent(ChatConstant.FEED_CLEAN_TYPE.Number,10018));
        }

        // A non-empty key shows the history straight away, so the history button is hidden and
        // disabled.
        String key = getIntent().getStringExtra("key");
        if (key != null && !StringUtils.isEmpty(key)) {
            ok.setVisibility(View.GONE);
            ok.setEnabled(false);
            // Read rows (isread "1") for the same user, ordered by creattime descending.
            List<CircleNums> list = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?",
                    new String[]{ToolsUtils.getMyUserId(), "1", "36"}, "", "creattime desc", "");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size() ; i++){
                    for (int j = 0; j < circleNumses.size() ; j++){
                        if (list.get(i).getId() == circleNumses.get(j).getId()){
                            list.remove(i);
                        }
                    }
                }
                // Read rows are appended below the unread ones already in datas.
                datas.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                ok.setVisibility(View.GONE);
                ok.setEnabled(false);
                // History replaces the whole list with read rows; the unread rows leave the view
                // but remain in circleNumses, so they are still marked read on destroy. With no
                // read rows the list stays as it was.
                List<CircleNums> list = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?",
                        new String[]{ToolsUtils.getMyUserId(), "1", "36"}, "", "creattime desc", "");
                if (list != null && list.size() > 0) {
                    datas.clear();
                    datas.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Confirms before deleting. On OK it reloads the row by id and, only if it still exists,
     * deletes it from storage, from circleNumses and at position from datas; position must still
     * be a valid index in datas at that time.
     */
    protected void dialog(final long id, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_ok));
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CircleNums circleNumse = CircleNums.findById(CircleNums.class, id);
                if (circleNumse != null) {
                    circleNumse.delete();
                    // Runs backwards so a removal does not shift the indexes still to be checked.
                    for (int i = circleNumses.size() - 1; i >= 0; i--) {
                        if (circleNumses.get(i).getId() == id) {
                            circleNumses.remove(i);
                        }
                    }
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Marks each unread row this screen loaded as read and saves it before clearing both
        // lists.
        for (int i = 0; i < circleNumses.size(); i++) {
            CircleNums circleNums = circleNumses.get(i);
            circleNums.setIsread("1");
            circleNums.save();
        }
        datas.clear();
        circleNumses.clear();
        super.onDestroy();
    }
}
