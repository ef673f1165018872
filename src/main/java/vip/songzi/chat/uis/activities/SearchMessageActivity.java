/*
 * Finds locally stored messages whose content contains the typed text and that the current user
 * sent or received, then groups them into one row per conversation by uniqueness key. Each row
 * carries a name, an avatar and a match count. Matches come back newest first, and the
 * LinkedHashMap keeps conversations in the order of their newest match. datas is the adapter's own
 * list: it is cleared and refilled in place on each search, then the adapter is notified.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.adapters.SearchMessageAdapter;
import vip.songzi.chat.uis.beans.SearchMessageBean;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 搜索聊天记录：按输入的文字找出本地所有会话里内容含有它的消息，每个会话一行（头像、名称、条数），
 * 点一行进入该会话的匹配消息（SearchMessageDtailsActivity）
 */
public class SearchMessageActivity extends BaseSwipeBackActivity {

    private EditText etSearch;
    /**
     * Final and shared with the adapter, so it must be changed in place and never reassigned.
     */
    private final List<SearchMessageBean> datas = new ArrayList<>();
    private SearchMessageAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchMessageActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_message;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etSearch = (EditText) findViewById(R.id.et_search);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchMessageAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_search).setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.tv_search:
                search(etSearch.getText().toString().trim());
                break;
        }
    }

    private void search(String key) {
        // Cleared before the empty check, so an empty search also removes the previous results
        // from the list.
        datas.clear();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.search_content_null));
            adapter.notifyDataSetChanged();
            return;
        }
        // The key is wrapped in % for a substring match. The user id is passed twice to match
        // either the sender or the receiver, and send_time desc puts the newest matches first.
        List<ImMessage> found = ImMessage.find(ImMessage.class, "content like ? and (fromid=? or destid=?)",
                new String[]{"%" + key + "%", ToolsUtils.getMyUserId(), ToolsUtils.getMyUserId()}, null, "send_time desc", null);
        Map<String, List<ImMessage>> byChat = new LinkedHashMap<>();
        for (ImMessage m : found) {
            // Messages without a uniqueness key cannot be assigned to a conversation and are
            // skipped.
            if (m.getUniqueness() == null) {
                continue;
            }
            List<ImMessage> list = byChat.get(m.getUniqueness());
            if (list == null) {
                list = new ArrayList<>();
                byChat.put(m.getUniqueness(), list);
            }
            list.add(m);
        }
        for (Map.Entry<String, List<ImMessage>> e : byChat.entrySet()) {
            // Because query order is kept, the first message of each group is that conversation's
            // newest match.
            ImMessage first = e.getValue().get(0);
            SearchMessageBean bean = new SearchMessageBean();
            bean.setUniqueness(e.getKey());
            bean.setKey(key);
            // The count is shown as text. For example, 3 matches gives "3条相关的聊天记录".
            bean.setNum(e.getValue().size() + "条相关的聊天记录");
            // The other party is whichever id is not the current user. If destid equals my id,
            // fromid is used; otherwise destid is. Example: me=10, fromid=10, destid=42 gives
            // other=42.
            String other = ("" + first.getDestid()).equals(ToolsUtils.getMyUserId()) ? "" + first.getFromid() : "" + first.getDestid();
            // A friend lookup happens only when fromType is 1. Otherwise, or when no friend is
            // found, the row uses the message's own sender name and icon.
            ImFriendEntivity friend = first.getFromType() != null && first.getFromType() == 1 ? ToolsUtils.getFriendById(other) : null;
            if (friend != null) {
                // The friend's remark is preferred when set; otherwise the nickname is shown.
                bean.setName(TextUtils.isEmpty(friend.getRemark()) ? friend.getNickName() : friend.getRemark());
                bean.setHeadImage(friend.getHeadUrl());
            } else {
                bean.setName(first.getFromname());
                bean.setHeadImage(first.getImageIconUrl());
            }
            datas.add(bean);
        }
        adapter.notifyDataSetChanged();
    }
}
