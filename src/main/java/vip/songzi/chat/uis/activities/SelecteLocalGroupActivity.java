/*
 * Filters the user's locally stored groups by name while they type. The "type" extra splits the
 * groups into those the user created (0) and those they joined but did not create (1). Every text
 * change and the search button both run search(), which rebuilds mGroups from a query and hands it
 * to the adapter. Tapping a result opens GroupChatActivity with the group id and closes this
 * screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.uis.adapters.GroupAdpter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 在本地的群里按群名搜索（type 0 我创建的，1 我加入的），点一个群进入群聊
 */
public class SelecteLocalGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener, TextWatcher {

    private EditText searchContent;
    private TextView searchEmpty;
    private RecyclerView searchList;
    private GroupAdpter mAdapter;
    private List<ImGroupEntivity> mGroups = new ArrayList<>();
    /**
     * Read from the extra in initViews. search() only tests type == 0, so any other value behaves
     * like 1.
     */
    private int type = 0;//0是我创建的群，1是我加入的

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, SelecteLocalGroupActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "搜索群";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        searchContent = (EditText) findViewById(R.id.search_content);
        searchEmpty = (TextView) findViewById(R.id.search_empty);
        searchList = (RecyclerView) findViewById(R.id.search_list);
        searchContent.setHint("请输入群名称搜索");
        // Every edit triggers a full local query through afterTextChanged.
        searchContent.addTextChangedListener(this);
        findViewById(R.id.search_go).setOnClickListener(this);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupAdpter(this, mGroups);
        mAdapter.setItemClickListener(this);
        searchList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.search_go:
                search(searchContent.getText().toString().trim());
                break;
        }
    }

    /**
     * 本地群名包含 text 的群（空文字时清空结果）
     */
    private void search(String text) {
        // A fresh list on each call. The adapter receives it through refresh(), and the click
        // handler indexes this same field.
        mGroups = new ArrayList<>();
        if (text.length() > 0) {
            String me = ToolsUtils.getMyUserId();
            // currentid limits the query to rows stored for the current user. creater_id equal or
            // not equal to the user separates created groups from joined ones, and name like
            // %text% is a substring match.
            List<ImGroupEntivity> groups = type == 0
                    ? ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ? and creater_id=? and name like ?", me, me, "%" + text + "%")
                    : ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ? and creater_id!=? and name like ?", me, me, "%" + text + "%");
            if (groups != null) {
                mGroups.addAll(groups);
            }
        }
        mAdapter.refresh(mGroups);
        searchEmpty.setText("没有找到相关的群");
        // Empty text clears the results and also hides the label, so an empty box shows neither
        // results nor "not found".
        searchEmpty.setVisibility(text.length() > 0 && mGroups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search(s.toString().trim());
    }

    @Override
    public void onGroupListClick(View view, int position) {
        if (position < 0 || position >= mGroups.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The group id is passed to the chat screen as a string under "chatId".
        bundle.putString("chatId", "" + mGroups.get(position).getId());
        startActivity(GroupChatActivity.class, bundle);
        // Finishing here means going back from the chat skips this search screen.
        finish();
    }
}
