/*
 * Shows the list of chat sessions. It loads them from the local SugarDBHelper database into a
 * SessionAdapter and keeps that list current from two sources: EventBus MessageEvents, and user
 * actions that the adapter reports back through SessionItemListener. Actions that change a session
 * write to the database first, and the adapter is only updated when that write returns true. Many
 * adapter calls first check isComputingLayout and post themselves to the RecyclerView when a
 * layout pass is running. The fragment registers with EventBus in init and unregisters in
 * onDestroyView, and an adapter data observer posts an event after each list change.
 */
package vip.songzi.chat.uis.newuis.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.ThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.CheckPcLoginStatusEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.sim.activitys.SimGroupNoticeActivity;
import vip.songzi.chat.sim.activitys.SimWalletNoticeActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.beans.UserInfoResultBean;
import vip.songzi.chat.uis.activities.ChatOpenPasswordPhoneActivity;
import vip.songzi.chat.uis.activities.EventNoticeActivity;
import vip.songzi.chat.uis.activities.MainActivity;
import vip.songzi.chat.uis.activities.NewFriendsActivity;
import vip.songzi.chat.uis.activities.PcLoginActivity;
import vip.songzi.chat.uis.activities.SearchSessionActivity;
import vip.songzi.chat.uis.activities.SubscribeNoticeActivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.newuis.adapter.SessionAdapter;
import vip.songzi.chat.uis.newuis.adapter.beans.SessionItem;
import vip.songzi.chat.uis.panel.OpenChatPasswordPanel;
import vip.songzi.chat.utils.GetDeviceid;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.utils.ToolsUtils;

public class SessionFragment extends BaseFragment implements SessionAdapter.SessionItemListener {

    private static final String TAG = "SessionFragment";
    private SessionAdapter sessionAdapter;
    /**
     * The four header buttons. init makes them visible and onClick dispatches them by view id.
     */
    ImageView plus1, plus2, plus3, plus4;
    private Menu menu;
    private PopupMenu popupMenu;
    private Context mContext;
    RecyclerView chatSessionList;
    /**
     * Backing list that initViews rebuilds from the database and hands to the adapter. initData()
     * passes this same list to the adapter again without reloading it.
     */
    private List<SessionItem> initData = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    ImageView mesJiazai;
    private Animation loadingAnimation;
    private PGService mPGservice;
    ImageView richScan;
    TextView title, tvTitleZ, tv_pc;
    /**
     * Local copy of batch-delete mode. switchDeleteBatch flips it and updateSwitch overwrites it.
     * While it is true, plus_1 and plus_3 first leave the mode through MainActivity before doing
     * their own action.
     */
    private boolean isShowBatchDelete = false;
    private SugarDBHelper dbHelper;

    /**
     * The what code that makes mHandler call initData().
     */
    private static final int HANDLE_LOAD_INIT = 0;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment, so handleMessage runs on that thread and not on the sender's.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_LOAD_INIT) {
                initData();
            }
        }
    };

    /**
     * Wraps a what code in a fresh Message and queues it on mHandler, so the matching work runs
     * later on the handler's thread. HANDLE_LOAD_INIT (0) leads to initData().
     */
    private void sendUI(int type) {
        Message msg = new Message();
        msg.what = type;
        mHandler.sendMessage(msg);
    }

    @Override
    public int getContentViewId() {

        return R.layout.chat_session_list_view;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Touches title, the plus buttons and mesJiazai directly, so the views must already be
        // bound when this runs. The adapter is created before initViews fills it and before
        // EventBus registration can deliver events that use it.
        mPGservice = PGService.getInstance();
        dbHelper = SugarDBHelper.getInstance();
        title.setVisibility(View.VISIBLE);
        plus1.setVisibility(View.VISIBLE);
        plus2.setVisibility(View.VISIBLE);
        plus3.setVisibility(View.VISIBLE);
        plus4.setVisibility(View.VISIBLE);
        // A linear interpolator with infinite repeat makes the loading icon spin at a constant
        // speed until connected() clears it.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.update_loading_progressbar_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin); //设置插值器
        loadingAnimation.setRepeatCount(Animation.INFINITE); //设置重复次数
        mesJiazai.setBackgroundResource(R.mipmap.loading);
        mesJiazai.startAnimation(loadingAnimation);
        // The spinner is visible only while App.mSocket reports no connection. After this, the
        // connect and disconnect events 10002 and 10004 toggle it.
        mesJiazai.setVisibility(App.mSocket.isConnected() ? View.GONE : View.VISIBLE);
        if (!App.mSocket.isConnected()) {
            loadingAnimation.startNow();
        }
        sessionAdapter = new SessionAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        chatSessionList.setLayoutManager(linearLayoutManager);
        chatSessionList.setAdapter(sessionAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(this.chatSessionList.getItemAnimator())).setSupportsChangeAnimations(false);
        // 会话列表有变化（新消息、已读、删除）时刷新“消息”红点（MainActivity.showActivityMsgNum）
        sessionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // The observer overrides onChanged plus the changed, inserted and removed range
            // callbacks, and each range callback funnels into onChanged. That gives one post per
            // notification. onItemRangeMoved is not overridden, so moves post nothing.
            @Override
            public void onChanged() {
                // Posts a boxed Integer, so only subscribers whose parameter type accepts Integer
                // receive it. It does not reach recEventMsg, which takes MessageEvent.
                EventBus.getDefault().post(1003);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });

        // Fills the list from the database before registering, so the sticky event delivered on
        // registration acts on populated data.
        initViews();
        // Because recEventMsg is a sticky subscriber, EventBus delivers the most recent sticky
        // MessageEvent to it during this call. That is why the adapter and views must be ready
        // first.
        EventBus.getDefault().register(this);
        // Asynchronous. Its reply only toggles tv_pc, so the list does not wait for it.
        checkPcLoginStatus();
    }

    /**
     * Rebuilds the whole list from the database. initData is cleared first so that repeated calls
     * do not pile up entries. When the database holds no sessions, the adapter is emptied.
     */
    private void initViews() {
        initData.clear();
        // Rows keep the order loadSession returns. scrollToPosition(0) then shows the first of
        // them.
        List<ChatSession> chatSessions = SugarDBHelper.getInstance().loadSession();
        // A raw List, because its elements are whatever createPcSessionEntity returns. It is
        // filled in step with initData, one entity per session.
        List pcSessionEntities = new ArrayList<>();
        if (chatSessions.size() > 0) {
            for (ChatSession chatSession : chatSessions) {
                initData.add(Util.toSessionItem(chatSession));
                // Numeric fields become strings by concatenation. For example, a session type of 2
                // is passed as "2" and an isTop value as its decimal text.
                pcSessionEntities.add(sessionAdapter.createPcSessionEntity(chatSession.getChatId(), "" + chatSession.getSessionType(), "" + chatSession.getIsTop(), chatSession.getLastMsg(), chatSession.getSessionHeadUrl(), chatSession.getSessionName(), "" + chatSession.getLastTime()));
            }
            // Both branches hand over the same, possibly empty, initData, so an empty database
            // leaves the adapter with no rows. Only the non-empty branch scrolls.
            sessionAdapter.initData(initData);
            chatSessionList.scrollToPosition(0);
        } else {
            sessionAdapter.initData(initData);
        }
        // When the database holds no sessions, updatePcSession is not called at all, so an empty
        // list is never sent to it.
        if (pcSessionEntities.size() > 0) {
            sessionAdapter.updatePcSession(pcSessionEntities);
        }
    }

    /**
     * Re-sends the list as it already is, with no database read. It logs the whole list as JSON
     * and smooth-scrolls to the top, unlike initViews, which jumps there.
     */
    private void initData() {
        Log.d(TAG, "iniitData: " + JSON.toJSONString(this.initData));
        this.sessionAdapter.initData(this.initData);
        this.chatSessionList.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pc:
                PcLoginActivity.startActivity(getActivity());
                break;
            case R.id.plus_1:
                // Closes batch-delete mode through MainActivity before showing the header menu
                // anchored on plus1.
                if (isShowBatchDelete)
                    ((MainActivity) getActivity()).switchBatchDelete(false);
                ((MainActivity) getActivity()).initMenu(plus1);
                break;
            case R.id.plus_2:
                // Toggles batch-delete mode. This is the only header button that turns the mode
                // on.
                switchDeleteBatch();
                break;
            case R.id.plus_3:
                if (isShowBatchDelete)
                    ((MainActivity) getActivity()).switchBatchDelete(false);
                ((MainActivity) getActivity()).showOneKeyDialog();
                break;
            case R.id.plus_4:
                SearchSessionActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * 切换删除模式
     */
    private void switchDeleteBatch() {
        // The flag flips even when the fragment is detached. In that case getActivity() returns
        // null and MainActivity is not told.
        isShowBatchDelete = !isShowBatchDelete;
        MainActivity activity = (MainActivity) this.getActivity();
        if (activity != null) {
            activity.switchBatchDelete(isShowBatchDelete);
        }
    }

    /**
     * Sets the mode to a given value and updates the adapter only. Unlike switchDeleteBatch, it
     * does not call MainActivity.switchBatchDelete.
     */
    public void updateSwitch(boolean isShow) {
        isShowBatchDelete = isShow;
        // RecyclerView throws IllegalStateException when an adapter change is notified during a
        // layout or scroll pass. Posting the change runs it after the pass ends. The same guard
        // recurs throughout this class.
        if (chatSessionList.isComputingLayout()) {
            chatSessionList.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads isShowBatchDelete when it runs, not when it was posted,
                    // so a later updateSwitch call before it runs decides the value used.
                    sessionAdapter.switchBatchDelete(isShowBatchDelete);
                }
            });
        } else {
            sessionAdapter.switchBatchDelete(isShowBatchDelete);
        }
    }

    /**
     * 全选
     */
    public void selectAll(boolean select) {
        // Select or deselect every row for batch delete. The flag is captured by the posted
        // runnable when the change must wait for layout.
        if (chatSessionList.isComputingLayout()) {
            chatSessionList.post(new Runnable() {
                @Override
                public void run() {
                    sessionAdapter.selectAll(select);
                }
            });
        } else {
            sessionAdapter.selectAll(select);
        }
    }

    /**
     * 选择一条数据
     */
    @Override
    public void selectItem(final int position, boolean isDelete) {
        // Toggles one row's selection in batch-delete mode. position is the adapter index reported
        // at click time.
        if (chatSessionList.isComputingLayout()) {
            chatSessionList.post(new Runnable() {
                @Override
                public void run() {
                    sessionAdapter.selectItem(position, isDelete);
                }
            });
        } else {
            sessionAdapter.selectItem(position, isDelete);
        }
    }

    /**
     * 删除一条数据
     */
    @Override
    public void deleteSessionItem(final int position, String sessionId) {
        // The database row is removed first. The adapter row at position is removed only if
        // removeSessionById returns true, so a failed delete leaves the list unchanged.
        if (SugarDBHelper.getInstance().removeSessionById(sessionId)) {
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionAdapter.deleteSessionItem(position);
                    }
                });
            } else {
                sessionAdapter.deleteSessionItem(position);
            }
        }
    }

    /**
     * 置顶
     */
    @Override
    public void modifyItemTop(int position, String sessionId, boolean isTop) {
        // Pinning changes the order of the list, so instead of moving one row, the whole list is
        // rebuilt from the database through initViews. That happens only when the database update
        // succeeds.
        if (SugarDBHelper.getInstance().modifySessionTop(sessionId, isTop)) {
            initViews();
        }
    }

    /**
     * 标记已读
     */
    @Override
    public void modifyItemRead(final int position, String sessionId, final boolean readed) {
        // Writes the read state to the database. Only when that returns true does the adapter row
        // at position show the new state.
        if (SugarDBHelper.getInstance().modifySessionRead(sessionId, readed)) {
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionAdapter.modifyItemRead(position, readed);
                    }
                });
            } else {
                sessionAdapter.modifyItemRead(position, readed);
            }
        }
    }

    /**
     * 清除@标记
     */
    private void modifyItemHasAt(final int position, String sessionId) {
        // Calls updateSessionAt for the session in the database and, on success, clears the
        // at-flag on the adapter row. This path always passes false to the adapter, while event
        // 20023 passes true after the same database call.
        if (SugarDBHelper.getInstance().updateSessionAt(sessionId)) {
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionAdapter.modifyItemHasAt(position, false);
                    }
                });
            } else {
                sessionAdapter.modifyItemHasAt(position, false);
            }
        }
    }


    /**
     * 启动聊天
     */
    @Override
    public void startChat(final int position, final String sessionId, final String chatId, int sessionType) {
        // Opens a session tapped in the list. Type 1 goes to a person chat and type 2 to a group
        // chat. Any other type opens nothing but still reaches updateSessionChat.
        try {
            // Marking read and clearing the at-flag wait 1000 ms on the list's handler, so the
            // chat screen starts first. The position is captured now and applied to whatever row
            // holds that index after the delay.
            this.chatSessionList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    modifyItemRead(position, sessionId, true);
                    modifyItemHasAt(position, sessionId);
                }
            }, 1000);
            if (sessionType == 1) {
                // A chat partner missing from the local friend table is checked with the server
                // before anything opens. A known friend opens at once.
                if (SugarDBHelper.getInstance().findFriend(chatId) == null) {
                    checkFriendsAndOpen(position, sessionId, chatId, sessionType);
                } else {
                    // On a 1 s delayed IO thread, the row at position is re-read and passed to
                    // checkSessionUpdate. If the row is gone by then, getSessionItem returning
                    // null skips the check.
                    ThreadManager.getIO().setDelay(1, TimeUnit.SECONDS).execute(new Runnable() {
                        @Override
                        public void run() {
                            SessionItem sessionItem = sessionAdapter.getSessionItem(position);
                            if (sessionItem != null) {
                                SugarDBHelper.getInstance().checkSessionUpdate(sessionItem);
                            }
                        }
                    });
                    openChatActivityMime(chatId);
                }
            } else if (sessionType == 2) {
                // A group no longer stored locally cannot be opened. Its session is removed from
                // the database and the list, and a toast explains why.
                if (SugarDBHelper.getInstance().findChatGroup(chatId) == null) {
                    // The removal is posted, so it runs after updateSessionChat below has already
                    // been applied to this position.
                    this.chatSessionList.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (SugarDBHelper.getInstance().removeSessionById(sessionId)) {
                                    if (chatSessionList.isComputingLayout()) {
                                        chatSessionList.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                sessionAdapter.deleteSessionBySessionId(sessionId);
                                            }
                                        });
                                    } else {
                                        sessionAdapter.deleteSessionBySessionId(sessionId);
                                    }
                                }
                            } catch (Exception e) {
                                LogHelper.save(e);
                            }
                        }
                    });
                    ToastTool.showShortToast(getString(R.string.tips_group_not_exits));
                } else {
                    ThreadManager.getIO().setDelay(1, TimeUnit.SECONDS).execute(new Runnable() {
                        @Override
                        public void run() {
                            SessionItem sessionItem = sessionAdapter.getSessionItem(position);
                            if (sessionItem != null) {
                                SugarDBHelper.getInstance().checkSessionUpdate(sessionItem);
                            }
                        }
                    });
                    Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                    intent.putExtra("chatId", chatId);
                    // requireNonNull throws when the fragment has no activity. The outer catch
                    // logs that through LogHelper and nothing opens.
                    Objects.requireNonNull(getActivity()).startActivity(intent);
                }
            }
            // Runs for every session type after the branch above, including the branch that has
            // just scheduled the session's removal.
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionAdapter.updateSessionChat(position);
                    }
                });
            } else {
                sessionAdapter.updateSessionChat(position);
            }

        } catch (Exception e) {
            // Any exception in the open path is logged, not rethrown, so a failing tap leaves the
            // list as it was.
            LogHelper.save(e);
        }
    }

    /**
     * Asks the server whether chatId is the current user's friend. The progress dialog shows until
     * the first line of either callback. OkHttp delivers these callbacks on a background thread,
     * which is why list changes and opening the chat are posted to chatSessionList.
     */
    private void checkFriendsAndOpen(final int position, final String sessionId, final String chatId, int sessionType) {
        showProgress("正在请求网络");
        ApiService.getInstance().checkIsFriend(CurrentUserUtils.userId(), chatId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showtoast(getActivity(), "网络错误，请重试!");
                hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                try {
                    if (!response.isSuccessful()) {
                        ToastUtil.showtoast(getActivity(), "网络错误，请重试!");
                    } else {
                        // The body is read once into res. It is parsed twice: first loosely to
                        // read code, then into UserInfoResultBean.
                        String res = response.body().string();
                        JSONObject jsonObject = JSON.parseObject(res);
                        Integer code = jsonObject.getInteger("code");
                        // A code of 1 counts as still being friends. Any other code removes the
                        // session and shows the not-a-friend toast.
                        if (code == 1) {
                            UserInfoResultBean bean = JSON.parseObject(res, UserInfoResultBean.class);
                            if (bean != null) {
                                // On a bean code of 1, the friend row is saved and the session's
                                // head image and nickname are refreshed from the returned data.
                                if (bean.getCode() == 1) {
                                    SugarDBHelper.getInstance().insertOrUpdateFriend(chatId, bean.getData());
                                    // This local sessionId hides the method parameter for the rest
                                    // of the block. It is built from the current user id and
                                    // chatId with type 1, the same scheme used for person sessions
                                    // elsewhere here.
                                    String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(chatId), 1);
                                    SugarDBHelper.getInstance().updateSessionById(sessionId, bean.getData().getHeadUrl(), bean.getData().getNickName());
                                }
                                // This runs whenever the bean parsed, even if its own code is not
                                // 1, so the chat still opens in that case.
                                ThreadManager.getIO().setDelay(1, TimeUnit.SECONDS).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        SessionItem sessionItem = sessionAdapter.getSessionItem(position);
                                        if (sessionItem != null) {
                                            SugarDBHelper.getInstance().checkSessionUpdate(sessionItem);
                                        }
                                    }
                                });
                                SessionFragment.this.chatSessionList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        openChatActivityMime(chatId);
                                    }
                                });
                            } else {
                                ToastUtil.showtoast(getActivity(), "好友资料获取失败,请重试");
                            }
                        } else {
                            // The session id here is the method parameter, because the local one
                            // above exists only inside the success block.
                            SessionFragment.this.chatSessionList.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SugarDBHelper.getInstance().removeSessionById(sessionId)) {
                                            if (chatSessionList.isComputingLayout()) {
                                                chatSessionList.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        sessionAdapter.deleteSessionBySessionId(sessionId);
                                                    }
                                                });
                                            } else {
                                                sessionAdapter.deleteSessionBySessionId(sessionId);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogHelper.save(e);
                                    }
                                }
                            });
                            ToastTool.showShortToast(getString(R.string.tips_friend_not_exits));
                        }
                    }
                } catch (Exception e) {
                    // Parsing errors, including Long.parseLong on a non-numeric id, end here. The
                    // progress dialog was already hidden at the top of onResponse.
                    e.printStackTrace();
                    LogHelper.save(e);
                }
            }
        });
    }

    private void checkPcLoginStatus() {
        // Sends the current user id, this device's id and the literal "1". A failed call is
        // ignored and tv_pc keeps its current visibility.
        ApiService.getInstance().checkPcLoginStatus(CurrentUserUtils.userId(), GetDeviceid.id(ToolsUtils.context), "1", new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final CheckPcLoginStatusEntity result = JSON.parseObject(response.body().string(), CheckPcLoginStatusEntity.class);
                    // getActivity() is null once the fragment has been detached, and the reply
                    // is then dropped.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The PC bar shows only when the returned status string equals "1". A
                            // null result, data or status, or any other value, hides it.
                            if (result != null && result.getData() != null && result.getData().getStatus() != null && result.getData().getStatus().equals("1")) {
                                tv_pc.setVisibility(View.VISIBLE);
                            } else {
                                tv_pc.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    private void openChatActivityMime(String chatId) {
        // Password keys for person chats are "1-" plus the chat id, so chatId "42" is looked up as
        // "1-42".
        if (OpenChatPasswordPanel.isOpenPassword("1-" + chatId)) {
            MyAlertDialogManages.initOpenChatPassword(getActivity(), new MyAlertDialogManages.OnAlertOkSelectId() {
                @Override
                public void onOkClick(int what, String string, Object... object) {
                    // The progress dialog shown here is hidden at the end of both branches. The
                    // wrong-password branch hides it once more before that.
                    ToolsUtils.showProgress(getActivity(), "");
                    // A what of 0 compares the entered text with the stored password. Any other
                    // what opens ChatOpenPasswordPhoneActivity for the same key.
                    if (what == 0) {
                        Log.i("0417", "====001======" + System.currentTimeMillis());
                        if (TextUtils.equals(string, OpenChatPasswordPanel.getOpenPassword("1-" + chatId))) {
                            Intent intent2 = new Intent(getActivity(), PersonChatActivity.class);
                            intent2.putExtra("chatId", chatId);
                            Objects.requireNonNull(getActivity()).startActivity(intent2);
                        } else {
                            showToast("密码错误！");
                            ToolsUtils.hideProgress();
                        }
                    } else {
                        ChatOpenPasswordPhoneActivity.start(getActivity(), "1-" + chatId);
                    }
                    ToolsUtils.hideProgress();
                }
            });
        } else {
            Intent intent = new Intent(getActivity(), PersonChatActivity.class);
            intent.putExtra("chatId", chatId);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
    }

    /**
     * 好友通知
     */
    @Override
    public void friendNotice(final int position, final String sessionId) {
        // Like the other notice handlers below, this marks the row read 1000 ms later on the
        // list's handler, so the notice screen opens first.
        this.chatSessionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                modifyItemRead(position, sessionId, true);
            }
        }, 1000);
        Intent intent = new Intent(getActivity(), NewFriendsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 群组通知
     */
    @Override
    public void groupNotice(final int position, final String sessionId) {
        this.chatSessionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                modifyItemRead(position, sessionId, true);
            }
        }, 1000);
        Intent intent = new Intent(getActivity(), SimGroupNoticeActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 钱包通知
     */
    @Override
    public void walletNotice(final int position, final String sessionId) {
        this.chatSessionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                modifyItemRead(position, sessionId, true);
            }
        }, 1000);
        Intent intent = new Intent(getActivity(), SimWalletNoticeActivity.class);
        // Unlike the other notice screens, the wallet screen receives the session id as an extra.
        intent.putExtra("Wallet_Notice_Param_ID", sessionId);
        getActivity().startActivity(intent);
    }

    /**
     * 订阅通知
     */
    @Override
    public void subscribeNotice(final int position, final String sessionId) {
        this.chatSessionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                modifyItemRead(position, sessionId, true);
            }
        }, 1000);
        SubscribeNoticeActivity.startActivity(getActivity());
    }

    /**
     * 功能通知
     */
    @Override
    public void eventNotice(final int position, final String sessionId) {
        this.chatSessionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                modifyItemRead(position, sessionId, true);
            }
        }, 1000);
        EventNoticeActivity.startActivity(getActivity());
    }

    public void doDelete() {
        // Hands batch deletion of the selected rows to the adapter, with the same layout-pass
        // guard as other list changes.
        if (chatSessionList.isComputingLayout()) {
            chatSessionList.post(new Runnable() {
                @Override
                public void run() {
                    sessionAdapter.doDelete();
                }
            });
        } else {
            sessionAdapter.doDelete();
        }
    }

    public void clearAll() {
        // Calls the adapter directly, without the layout-pass guard.
        sessionAdapter.clearAll();
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in init, so no events reach this fragment once its views
        // are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Adds a new session or updates an existing one, then scrolls to the top. The scroll happens
     * in both paths, so the changed session is in view.
     */
    public void insertOrUpdate(final SessionItem item) {

        if (chatSessionList.isComputingLayout()) {
            chatSessionList.post(new Runnable() {
                @Override
                public void run() {
                    sessionAdapter.insertOrUpdate(item);
                    chatSessionList.scrollToPosition(0);
                }
            });
        } else {
            sessionAdapter.insertOrUpdate(item);
            chatSessionList.scrollToPosition(0);
        }
    }

    public void oneKeyToRead() {
        // Only the adapter is asked to mark everything read. This method does not touch the
        // database itself.
        sessionAdapter.oneKeyTorRead();
    }

    public void doReInit() {
        // Reloads the whole list from the database through initViews.
        initViews();
    }

    private void disconnect() {
        // Posted to mesJiazai so the view change runs on the main thread even if disconnect is
        // called elsewhere. The animation is rebuilt only if it is null, with the same settings as
        // in init.
        mesJiazai.post(new Runnable() {
            @Override
            public void run() {

                mesJiazai.setVisibility(View.VISIBLE);

                if (loadingAnimation == null) {
                    loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin); //设置插值器
                    loadingAnimation.setRepeatCount(Animation.INFINITE); //设置重复次数
                }
                mesJiazai.startAnimation(loadingAnimation);
                loadingAnimation.startNow();

            }
        });

    }

    private void connected() {
        mesJiazai.post(new Runnable() {
            @Override
            public void run() {
                // clearAnimation stops the spinning before the icon is hidden, so no animation
                // keeps running on a gone view.
                mesJiazai.clearAnimation();
                mesJiazai.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main thread. Being sticky, it also receives the last MessageEvent posted before
     * registration. Each branch matches one event type, and types not listed are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent event) {
        if (event.getEventType() == 10002) {
            // 消息服务已连接
            Log.d(TAG, "recEventMsg: 消息服务连接成功");
            connected();
        } else if (event.getEventType() == 10004) {
            // 消息服务已断开
            Log.d(TAG, "recEventMsg: 消息服务断开");
            disconnect();
        } else if (event.getEventType() == 20003) {
            // 新增或更新会话
            if (event.getMessage() instanceof ChatSession) {
                insertOrUpdate(Util.toSessionItem((ChatSession) event.getMessage()));
            } else {
                Log.d(TAG, "eventBusEvent: 对象不符合");
            }
        } else if (event.getEventType() == 20004) {
            // 全部已读
            oneKeyToRead();
        } else if (event.getEventType() == 20002) {
            // 重新加载会话
            doReInit();
        } else if (event.getEventType() == 20022) {
            // 按会话标记已读
            if (event.getMessage() instanceof String) {
                final String sessionId = (String) event.getMessage();
                Log.d(TAG, "recEventMsg: 重置已读");
                if (SugarDBHelper.getInstance().modifySessionRead(sessionId, true)) {
                    if (chatSessionList.isComputingLayout()) {
                        chatSessionList.post(new Runnable() {
                            @Override
                            public void run() {
                                sessionAdapter.modifyItemReadBySessionId(sessionId);
                            }
                        });
                    } else {
                        sessionAdapter.modifyItemReadBySessionId(sessionId);
                    }
                }
            }
        } else if (event.getEventType() == 20017) {
            // 更新会话内容
            if (event.getMessage() instanceof ChatSession) {
                final ChatSession updateSession = (ChatSession) event.getMessage();
                if (chatSessionList.isComputingLayout()) {
                    chatSessionList.post(new Runnable() {
                        @Override
                        public void run() {
                            sessionAdapter.updateSessionItem(updateSession);
                        }
                    });
                } else {
                    sessionAdapter.updateSessionItem(updateSession);
                }
            }
        } else if (event.getEventType() == 20008
                || event.getEventType() == 20009) {
            // 按群组ID移除群会话
            long groupId = Long.parseLong((String) event.getMessage());
            // The message must be a numeric String naming the group. It is combined with the
            // current user id and type 2 to rebuild the group's session id. A null or non-numeric
            // message throws from parseLong.
            final String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), groupId, 2);
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionAdapter.deleteSessionBySessionId(sessionId);
                    }
                });
            } else {
                sessionAdapter.deleteSessionBySessionId(sessionId);
            }
        } else if (event.getEventType() == 20010) {
            // 按用户ID移除单聊会话
            final String chatId = (String) event.getMessage();
            // The message is cast to String and parsed as the other user's id. It is combined with
            // type 1 to rebuild the person session's id.
            final String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(chatId), 1);
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionAdapter.deleteSessionBySessionId(sessionId);
                    }
                });
            } else {
                sessionAdapter.deleteSessionBySessionId(sessionId);
            }
        } else if (event.getEventType() == 10020) {
            // 按会话ID刷新会话
            if (event.getMessage() instanceof String) {
                final String sessionId = (String) event.getMessage();
                if (chatSessionList.isComputingLayout()) {
                    chatSessionList.post(new Runnable() {
                        @Override
                        public void run() {
                            sessionAdapter.updateSessionBySessionId(sessionId);
                        }
                    });
                } else {
                    sessionAdapter.updateSessionBySessionId(sessionId);
                }
            }
        } else if (event.getEventType() == 20013) {
            // 刷新会话列表
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                    }
                });
            } else {
                initViews();
            }
        } else if (event.getEventType() == 20015) {
            // 用户资料变化时检查会话
            if (event.getMessage() instanceof ChatUser) {
                ChatUser message = (ChatUser) event.getMessage();
                // Changes to the current user's own profile are skipped. The ids are compared
                // ignoring case.
                if (!StringUtils.equalsIgnoreCase(CurrentUserUtils.userId(), message.getChatId())) {
                    // Only a session already present in the adapter is checked. checkSessionUpdate
                    // is called with false, unlike the single-argument form used when opening a
                    // chat.
                    String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(message.getChatId()), 1);
                    SessionItem sessionItemById = sessionAdapter.getSessionItemById(sessionId);
                    if (sessionItemById != null) {
                        SugarDBHelper.getInstance().checkSessionUpdate(sessionItemById, false);
                    }
                }
            }
        } else if (event.getEventType() == 20023) {
            // 设置@标记
            if (event.getMessage() instanceof String) {
                final String sessionId = (String) event.getMessage();
                Log.e("www", "sessionId:" + sessionId);
                // Uses the same database call as modifyItemHasAt, but here the adapter row is set
                // to true.
                if (SugarDBHelper.getInstance().updateSessionAt(sessionId)) {
                    if (chatSessionList.isComputingLayout()) {
                        chatSessionList.post(new Runnable() {
                            @Override
                            public void run() {
                                sessionAdapter.modifyItemHasAtBySessionId(sessionId, true);
                            }
                        });
                    } else {
                        sessionAdapter.modifyItemHasAtBySessionId(sessionId, true);
                    }
                }
            }
        } else if (event.getEventType() == 20012) {
            // 用户资料变化时检查会话
            if (event.getMessage() instanceof ChatUser) {
                ChatUser message = (ChatUser) event.getMessage();
                if (!StringUtils.equalsIgnoreCase(CurrentUserUtils.userId(), message.getChatId())) {
                    // Same handling as 20015: rebuild the person session id from the user's chatId
                    // and check the matching adapter row, if present.
                    String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(message.getChatId()), 1);
                    SessionItem sessionItemById = sessionAdapter.getSessionItemById(sessionId);
                    if (sessionItemById != null) {
                        SugarDBHelper.getInstance().checkSessionUpdate(sessionItemById, false);
                    }
                }
            }
        } else if (event.getEventType() == 20024) {
            // 按用户ID移除单聊会话
            final String chatId = (String) event.getMessage();
            // Same handling as 20010: rebuild the person session id from the chat id and remove
            // that row from the adapter only.
            final String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(chatId), 1);
            if (chatSessionList.isComputingLayout()) {
                chatSessionList.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionAdapter.deleteSessionBySessionId(sessionId);
                    }
                });
            } else {
                sessionAdapter.deleteSessionBySessionId(sessionId);
            }

        } else if (event.getEventType() == 20025) {
            // 显示PC登录提示
            tv_pc.setVisibility(View.VISIBLE);
        } else if (event.getEventType() == 20026) {
            // 隐藏PC登录提示
            tv_pc.setVisibility(View.GONE);
        }

    }
}
