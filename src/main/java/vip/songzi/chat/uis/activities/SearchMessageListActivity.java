/*
 * Looks up the current user's stored chat sessions and lets the user filter them by message text.
 * Pressing Enter in et_search with non-blank text calls getDataAtThread. On an IO worker it
 * rebuilds messageEntivities from several MessageEntivity queries, deletes entries whose friend or
 * group no longer exists, drops duplicate conversations, merges unread counts from SessionBean
 * rows and clears expired isBurn content. The key is then passed back to the UI thread, where
 * search copies the matching entries into messageEntivities2, the list given to MessageAdpter, and
 * refreshes the adapter. The progress indicator shown at the start is hidden by search.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.uis.adapters.MessageAdpter;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.uis.presenters.MsgLinearLayoutManager;
import vip.songzi.chat.utils.ToolsUtils;

public class SearchMessageListActivity extends BaseSwipeBackActivity {
    RecyclerView recycler_view;
    EditText et_search;
    TextView tv_clean;
    /**
     * Candidate conversations for the search; getDataAtThread refills it on the worker thread and
     * search reads it on the UI thread afterwards.
     */
    private List<MessageEntivity> messageEntivities = new ArrayList<>();
    /**
     * Entries whose content matched the last key; this instance was handed to the adapter in
     * initViews, so search clears and refills it rather than reassigning the field.
     */
    private List<MessageEntivity> messageEntivities2 = new ArrayList<>();
    public MessageAdpter mMessageAdpter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchMessageListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_message_list;
    }

    @Override
    protected String getTitleText() {
        return "搜索消息";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // tv_clean acts as the close button (see onClick). This field, like recycler_view and
        // et_search, is assigned by SearchMessageListActivity_ViewBinding and must be bound before
        // this method runs.
        tv_clean.setVisibility(View.VISIBLE);
        MsgLinearLayoutManager layoutManager = new MsgLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter starts on the empty messageEntivities2, so nothing is listed until the first
        // search fills it.
        mMessageAdpter = new MessageAdpter(this, messageEntivities2);
        mMessageAdpter.setItemClickListener(new MessageAdpter.MessageListClickListener() {
            @Override
            public void onMessageListClick(View v, int position) {

            }

            @Override
            public void onMessageLongListClick(View v, int position) {

            }
        });
        recycler_view.setAdapter(mMessageAdpter);
        // Searching is driven only by the Enter key, not by each keystroke.
        et_search.setOnKeyListener(onKeyListener);
    }

    /**
     * Loads and cleans the session list off the main thread, then runs search(s) on the UI thread.
     * Each call re-queries the database from scratch, so repeating a key still sees current data.
     */
    public void getDataAtThread(String s) {
        showProgress("");
        ThreadManager.getIO1_2().execute(new Runnable() {
            @Override
            public void run() {
                // When ToolsUtils has no user, falls back to the stored user row marked
                // login_state 1 for App.phone; the first matching row wins.
                UserEntivity myInfo = ToolsUtils.getUser();
                if (myInfo == null) {
                    List<UserEntivity> entivities = UserEntivity.find(UserEntivity.class, "login_state=? and mobile =?", "1", App.phone);
                    if (entivities.size() > 0) {
                        myInfo = entivities.get(0);
                    }
                }
                if (myInfo == null) {
                    // Without a user no query can be built, so the worker stops here and search is
                    // never posted.
                    return;
                }
                // This local shadows the field of the same name, which is why the field is always
                // addressed as SearchMessageListActivity.this.messageEntivities below. It holds
                // istop=1 rows, newest first, excluding six of the types that are queried
                // separately below.
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=? and type!=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{myInfo.getId() + "", "1", "39", "11", "1111111", "52", "59", "65"}, null, "time desc", null);
                // Same filter for istop=0 rows; they are appended after the istop=1 rows, so rows
                // with istop 1 come first in the result.
                List<MessageEntivity> tops = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=? and type!=? and type!=? and type!=? and type!=? and type!=?and type!=?", new String[]{myInfo.getId() + "", "0", "39", "11", "1111111", "52", "59", "65"}, null, "time desc", null);
                // Each of these special queries contributes at most one entry, the last element of
                // its list, placed ahead of the ordinary rows; most are matched by type plus a
                // uniqueness key built from the user id or a fixed key rather than by fromid
                // alone.
                List<MessageEntivity> messageEntivitiesSystem = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{myInfo.getId() + "", "11"}, null, "time desc", null);
                List<MessageEntivity> messageEntivitiesUidWFS = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{ToolsUtils.getMyUserId() + "___", "39"});
                List<MessageEntivity> messageEntivitiesUidTody = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{ToolsUtils.getMyUserId() + "___", "59"});
                List<MessageEntivity> messageEntivitiesAtMe = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{ToolsUtils.getMyUserId() + "___", "52"});
                List<MessageEntivity> messageEntivitiesAtMe2 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{ToolsUtils.getMyUserId() + "___", "1111111"});
                List<MessageEntivity> messageEntivities1 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{"____", "65"});
                List<MessageEntivity> messageEntivities11 = MessageEntivity.find(MessageEntivity.class, "fromid=? and uniqueness=? and type=? ", new String[]{myInfo.getId() + "", "______", "169"});
                // The field is rebuilt from scratch on every call, so results of earlier searches
                // never accumulate.
                SearchMessageListActivity.this.messageEntivities.clear();
                if (messageEntivities11.size() > 0) {
                    SearchMessageListActivity.this.messageEntivities.add(messageEntivities11.get(messageEntivities11.size() - 1));
                }
                if (messageEntivitiesSystem.size() > 0) {
                    SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesSystem.get(messageEntivitiesSystem.size() - 1));
                }
                if (messageEntivitiesUidWFS.size() > 0) {
                    SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesUidWFS.get(messageEntivitiesUidWFS.size() - 1));
                }
                if (messageEntivitiesAtMe2.size() > 0) {
                    SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesAtMe2.get(messageEntivitiesAtMe2.size() - 1));
                }
                if (messageEntivities1.size() > 0) {
                    SearchMessageListActivity.this.messageEntivities.add(messageEntivities1.get(messageEntivities1.size() - 1));
                }
                // Types 52 and 59 share one slot. When both exist, the one with the later time is
                // kept and ties go to type 52; for example, times 2000 (type 59) and 1500 (type
                // 52) keep the type 59 entry.
                if (messageEntivitiesAtMe.size() > 0) {
                    if (messageEntivitiesUidTody.size() > 0) {
                        try {
                            MessageEntivity message2 = messageEntivitiesAtMe.get(messageEntivitiesAtMe.size() - 1);
                            MessageEntivity message1 = messageEntivitiesUidTody.get(messageEntivitiesUidTody.size() - 1);
                            if (message1.getTime() > message2.getTime()) {
                                SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesUidTody.get(messageEntivitiesUidTody.size() - 1));
                            } else {
                                SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesAtMe.get(messageEntivitiesAtMe.size() - 1));
                            }
                        } catch (Exception e) {
                            // Any failure while comparing falls back to the type 52 entry, so the
                            // slot is filled whenever that list is non-empty.
                            e.printStackTrace();
                            SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesAtMe.get(messageEntivitiesAtMe.size() - 1));
                        }
                    } else {
                        SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesAtMe.get(messageEntivitiesAtMe.size() - 1));
                    }
                } else if (messageEntivitiesUidTody.size() > 0) {
                    SearchMessageListActivity.this.messageEntivities.add(messageEntivitiesUidTody.get(messageEntivitiesUidTody.size() - 1));
                }
                // Refers to the local list from the istop=1 query, not to the field.
                SearchMessageListActivity.this.messageEntivities.addAll(messageEntivities);
                SearchMessageListActivity.this.messageEntivities.addAll(tops);
                List<MessageEntivity> messageEntivities2 = new ArrayList<>();
                // Unread counts recorded per session for this user; also used below to decide
                // whether a group message with no group row is kept.
                List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=?", ToolsUtils.getMyUserId());
                for (int i = 0; i < SearchMessageListActivity.this.messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = SearchMessageListActivity.this.messageEntivities.get(i);
                    if (messageEntivity != null) {
                        // For fromType 1, a row is kept only if destid is non-zero and an
                        // ImFriendEntivity with that id exists; a destid of 0 is skipped without
                        // deleting anything.
                        if (messageEntivity.getFromType() == 1) {
                            if (messageEntivity.getDestid() != 0 && !(messageEntivity.getDestid() + "").equals("null") && !(messageEntivity.getDestid() + "").equals("")) {
                                List<ImFriendEntivity> imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "id=?", messageEntivity.getDestid() + "");
                                if (imFriendEntivities == null || imFriendEntivities.size() <= 0) {
                                    messageEntivity.delete();// 删除幽灵信息
                                    // The person message whose friend is gone has been deleted
                                    // from the database, and its notification, whose id is destid
                                    // cast to int, is cancelled.
                                    NotificationManager manager = (NotificationManager) SearchMessageListActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                                    manager.cancel((int) messageEntivity.getDestid());
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                        if (messageEntivity.getFromType() == 2) {
                            ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, messageEntivity.getDestid());
                            // A fromType 2 message is deleted only when the user has no
                            // SessionBean rows at all and no group with that destid exists; any
                            // session row keeps it.
                            if ((sessionBeans == null || sessionBeans.size() == 0) && (groupEntivity == null || groupEntivity.getId() == null || (groupEntivity.getId() + "").equals("null") || (groupEntivity.getId() + "").equals(""))) {
                                messageEntivity.delete();// 删除幽灵信息
                                continue;
                            }
                        }
                        // Entries with the same fromid, destid and uniqueness count as one
                        // conversation. Because the special entries and the newest rows were added
                        // first, the first occurrence wins and later ones are dropped.
                        boolean isEqual = false;
                        for (MessageEntivity msg : messageEntivities2) {
                            if (TextUtils.equals(msg.getFromid() + "", messageEntivity.getFromid() + "") && TextUtils.equals(msg.getDestid() + "", messageEntivity.getDestid() + "") && TextUtils.equals(msg.getUniqueness() + "", messageEntivity.getUniqueness() + ""))
                                isEqual = true;
                        }
                        if (!isEqual) {
                            try {
                                // Each session whose fromId equals destid adds its msgCount to
                                // messageNum and overwrites messageNumNotLine; for example,
                                // messageNum 2 with msgCount "3" gives 5 and 3. These changes are
                                // not saved here.
                                if (sessionBeans != null && sessionBeans.size() > 0) {
                                    for (int j = 0; j < sessionBeans.size(); j++) {
                                        if (TextUtils.equals(sessionBeans.get(j).getFromId(), messageEntivity.getDestid() + "")) {
                                            messageEntivity.setMessageNum(messageEntivity.getMessageNum() + Long.parseLong(sessionBeans.get(j).getMsgCount()));
                                            messageEntivity.setMessageNumNotLine(Long.parseLong(sessionBeans.get(j).getMsgCount()));
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                // A msgCount that does not parse stops the merge at that session
                                // row, but the entry is still added below.
                                e.printStackTrace();
                            }
                            messageEntivities2.add(messageEntivity);
                        }
                    }
                }
                // Entries with isBurn "1" that are older than 60 seconds lose their content and
                // flag, and the change is saved. A message 90,000 ms old is cleared; one 30,000 ms
                // old is left. Cleared content is empty, so it never matches a non-empty key.
                for (int i = 0; i < messageEntivities2.size(); i++) {
                    MessageEntivity entiviti = messageEntivities2.get(i);
                    if (TextUtils.equals("1", entiviti.getIsBurn())) {
                        long time = System.currentTimeMillis() - entiviti.getTime();
                        if (time > 60 * 1000) {
                            entiviti.setContent("");
                            entiviti.setIsBurn("0");
                            entiviti.save();
                            messageEntivities2.set(i, entiviti);
                        }
                    }
                }
                // Only the filtered, deduplicated list is published to the field before search
                // reads it.
                SearchMessageListActivity.this.messageEntivities.clear();
                SearchMessageListActivity.this.messageEntivities.addAll(messageEntivities2);
                // search touches the adapter, so it must run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search(s);
                    }
                });
            }
        });
    }

    /**
     * Matching is a case-sensitive substring test on getContent, and results keep the order built
     * by getDataAtThread.
     */
    private void search(String key) {
        messageEntivities2.clear();
        if (messageEntivities != null && messageEntivities.size() > 0) {
            for (int i = 0; i < messageEntivities.size(); i++) {
                if (messageEntivities.get(i).getContent().contains(key)) {
                    messageEntivities2.add(this.messageEntivities.get(i));
                }
            }
        }
        // hideProgress here ends the progress shown by getDataAtThread.
        mMessageAdpter.notifyDataSetChanged();
        hideProgress();
    }

    /**
     * Acts only on the Enter key-down event; the key-up event and all other keys return false and
     * are handled normally.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String search = et_search.getText().toString().trim();
                // Blank or all-space input is ignored, but the Enter press is still consumed.
                if (search != null && !"".equals(search)) {
                    getDataAtThread(search);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Bound to tv_clean by the view binding; closing the screen is its only action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean:
                finish();
                break;
        }
    }
}
