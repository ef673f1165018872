package vip.songzi.chat.sim.activitys;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.service.message.MSocket;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.sim.uis.SimRecycleListView;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.tools.resultbean.pagebeans.CloudMessagePageBean;
import vip.songzi.chat.uis.activities.MainActivity;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;

/**
 * Base activity of the chat screens: message loading, paging, sending,
 * back handling, item insertion and initial data setup.
 */
public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {
    protected ApiService apiService;
    private SugarDBHelper dbHelper;
    private Context mContext;
    protected String sessionId = "";
    protected boolean isScroll = true;
    private File tempFile;
    protected String chatId = ""; // 聊天id
    protected int chatType = 1; // 聊天类型
    protected DTStoreKeyboard mKeyboard;
    protected SwipeRefreshLayout refreshLayout;
    protected SimRecycleListView mMessageListView;
    private LinearLayoutManager layoutManager;
    protected SimMsgRecyclerAdapter msgAdapter;
    protected RelativeLayout newMsgContainer;
    protected boolean refreshing = false;
    private int insertCount; //当前，插入的数据条数
    private int currentPos; //当前最后的可见条目索引
    private int lastPosition; //底部的position
    private String lastMsgId; //底部的msgId

    private int initSize; //初始化加载的个数
    private long totalCount; //总数量
    private long totalPage; //总页数
    private int currentPage; //当前加载的页数index
    private String firstMsgId; //第一个msgId
    private boolean isInitData; // 是否为初始化加载
    private AudioServiceConnection audioServiceConnection;
    private AudioService.AudioBuilder audioBuilder;
    protected RedPacketBean commandPacket = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //处理返回按钮拦截
            if (!mKeyboard.isKeyboardVisible() && !isKeyboardVisible() && !isMenuVisible()) {
                if (msgAdapter != null && msgAdapter.isShowCheckBox()) {
                    unMultiSelect();
                    return true;
                }
                sendHandleMessage(7);
            } else {
                hideMenuPanel();
                closeKeyboard();
            }
            // The back event is always consumed here, so the system never finishes the activity on
            // its own.
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }

    protected void doBack() {
        // The timer is cancelled before leaving so its tasks do not run against a finished
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (tempFile != null) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The temporary file is deleted on an IO thread so the UI thread does not wait
                    // on disk work.
                    tempFile.delete();
                }
            });
        }
        if (audioBuilder != null) {
            audioBuilder.resetUserSet();
        }
        // unbindService throws when the connection is not bound; the exception is ignored so
        // leaving the screen continues.
        if (audioServiceConnection != null && audioBuilder != null) {
            try {
                unbindService(audioServiceConnection);
            } catch (Exception e) {

            }
        }
        hideMenuPanel();
        closeKeyboard();

        ValnezoStore.destroy();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    protected void appendItem(Object newObj) {
        appendItem(newObj, false);
    }

    /**
     * @param newObj  new message
     * @param isOwner is me send
     */
    protected synchronized void appendItem(final Object newObj, final boolean isOwner) {
        // Changing the adapter during layout is not allowed in RecyclerView, so the insert is
        // posted to run after the current layout pass; both branches do the same work.
        if (mMessageListView.isComputingLayout()) {
            mMessageListView.post(new Runnable() {
                @Override
                public void run() {
                    // hasItem keeps a message that arrives twice, such as a local echo and the
                    // socket copy, from showing twice.
                    if (!msgAdapter.hasItem(newObj)) {
                        msgAdapter.appendItem(newObj);
                        if (isOwner) {
                            if (!isScroll) {
                                scrollToBottom();
                            } else {
                                mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                            }
                        } else {
                            // While the user is away from the bottom, incoming messages do not
                            // move the list; the new-message banner is shown instead.
                            if (!isScroll) {
                                newMsgContainer.setVisibility(View.VISIBLE);
                            } else {
                                mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                            }
                        }
                    }
                }
            });
        } else {
            if (!msgAdapter.hasItem(newObj)) {
                msgAdapter.appendItem(newObj);
                if (isOwner) {
                    if (!isScroll) {
                        scrollToBottom();
                    } else {
                        mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                    }
                } else {
                    if (!isScroll) {
                        newMsgContainer.setVisibility(View.VISIBLE);
                    } else {
                        mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                    }
                }
            }
        }
    }

    protected void updateItem(Object newObj) {
        msgAdapter.updateItem(newObj);
    }

    protected void removeItem(Object newObj) {
        msgAdapter.removeItem(newObj);
    }


    /**
     * 清除并且清理界面
     */
    protected void cleanAllMessage() {
        msgAdapter.cleanAllMessage();
    }

    protected String scrollMsgId;
    private boolean initSuccessCanScroll;
    private boolean needSysn;

    /**
     * 初始化加载
     */
    protected void loadInitMessage() {
        // isInitData blocks loadMore until initial loading finishes; needSysn records whether the
        // local page was empty.
        isInitData = true;
        needSysn = false;
        firstMsgId = "";
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                // 总页数
                totalPage = dbHelper.getChatTotalPage(chatId, chatType);
                totalCount = dbHelper.getChatTotalCount(chatId, chatType);
                List<ImMessage> sourceMessages = dbHelper.getChatMessage(chatId, chatType, currentPage);
                List<Object> newMsgList = new ArrayList<>();
                List<String> unReadIds = new ArrayList<>();
                Object scrollMessage = null;
                boolean isContainScrollMsg = false;
                // 转换数据，放进List
                for (int i = 0; i < sourceMessages.size(); i++) {
                    ImMessage msg = sourceMessages.get(i);
                    Object object = Util.transShowObjectFromImMessage(msg);
                    if (object != null) {
                        if (i == 0) {
                            firstMsgId = msg.getMsgId();
                        }
                        lastMsgId = msg.getMsgId();
                        newMsgList.add(object);
                    }
                    // 消息未读取
                    if (!msg.isRead() && !StringUtils.equals("" + msg.getFromid(), CurrentUserUtils.userId()) && chatType == 1) {
                        unReadIds.add(msg.getMsgId());
                    }
                    // The target id is cleared once matched so later loads do not search for it
                    // again; a row that fails to convert yields a null scrollMessage and no
                    // scroll.
                    if (!StringUtils.isEmpty(scrollMsgId)) {
                        isContainScrollMsg = scrollMsgId.equals(msg.getMsgId());
                        if (isContainScrollMsg) {
                            scrollMsgId = null;
                            initSuccessCanScroll = false;
                            scrollMessage = object;
                        }
                    }
                    MSocket.getInstance().checkBurnNoticeMsg(MessageHandle.toChatMessage(JSON.toJSONString(msg)));
                }
                // An empty local page marks the chat as needing sync from the server.
                if (newMsgList.size() == 0) {
                    needSysn = true;
                }
                if (unReadIds.size() > 0 && chatType == 1) {
                    ChatAsynIntentService.startActionSendRecMsg(App.getInstance(), chatId, chatType, JSON.toJSONString(unReadIds));
                }
                // 刷新界面
                initSize = newMsgList.size();
                msgAdapter.setInitData(newMsgList);
                sendHandleMessage(10);
                // If the target message is not on the first page, the flags are cleared here so
                // the guard in loadMore lets the search continue into older pages.
                if (!StringUtils.isEmpty(scrollMsgId) && !isContainScrollMsg) {
                    refreshing = false;
                    isInitData = false;
                    loadMore();
                } else if (scrollMessage != null) {
                    final int position = msgAdapter.getData().indexOf(scrollMessage);
                    ThreadManager
                            .getIO()
                            .setDelay(300, TimeUnit.MILLISECONDS)
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    mMessageListView.smoothScrollToPosition(position);
                                    Log.e("www", "需要滚动到的position:" + position);
                                }
                            });
                }
            }
        });
    }

    protected void sendMsg(String textContent) {
        sendMsg(textContent, new ArrayList<String>());
    }

    protected synchronized void sendMsg(String textContent, List<String> values) {
        SimMsgText textItem = ChatMsgFactory.buildMsgText(textContent);
        // Mentioned ids are stored in the text content before sending, so the list item and the
        // socket payload carry the same data.
        if (values.size() > 0) {
            TextBean textBean = textItem.getContent();
            textBean.setAiteId(values);
            textItem.setContent(textBean);
        }
        appendItem(textItem, true);
        // The send time held as text is parsed to a long; a non-numeric value would throw here
        // after the item has already been shown.
        App.mSocket.sendMsg(JSON.toJSONString(textItem.getContent()), 34, chatType, chatId, Long.parseLong(textItem.getSendTime()), textItem.getMsgId());
        //口令红包判断
        openCommandRedPacket(textContent);
    }

    private void openCommandRedPacket(final String word) {
        try {
            ThreadManager.getCache().execute(new Runnable() {
                @Override
                public void run() {
                    // A pending command packet is opened directly; otherwise the typed word is
                    // matched against every command packet in the list.
                    if (commandPacket != null) {
                        apiService.openRedPacket(commandPacket.getRedPacketId() + "", new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                commandPacket = null;
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    String resStr = response.body().string();
                                    ResponseInfoBean responseInfoBean = Util.parseRequest(resStr);
                                    if (responseInfoBean != null) {
                                        if (responseInfoBean.getCode() == 1) {
                                            Log.d("SimChatBaseActivity", "onResponse: 开启成功获取" + responseInfoBean.getData().getInfo());
                                            // commandPacket is read again inside the callback, so
                                            // it must stay set until this point; every path clears
                                            // it afterwards.
                                            RedPackageDetailsActivity.start(SimChatBaseActivity.this, commandPacket.getRedPacketId() + "", chatId, chatType);
                                        }
                                        commandPacket = null;
                                    } else {
                                        commandPacket = null;
                                    }
                                } else {
                                    commandPacket = null;
                                }
                            }
                        });
                    } else {
                        List<SimMsgRedPacket> redPacketList = msgAdapter.getAllCommandPacket();
                        if (redPacketList.size() > 0) {
                            ChatAsynIntentService
                                    .startActionOpenCommandRedPacket(mContext, sessionId, word, redPacketList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(new Exception("open command red packet err"));
            LogHelper.save(e);
        }
    }

    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Playback settings are applied once the binder arrives, so audioBuilder stays null
            // until the service connects.
            audioBuilder = (AudioService.AudioBuilder) iBinder;
            audioBuilder.setPlayMode(false, audioManager, handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * 启动加载更多消息
     */
    protected void loadMore() {
        // A second request while a page is loading, or before the initial load has cleared
        // isInitData, only stops the spinner; this guard keeps two workers from advancing
        // currentPage at once.
        if (refreshing || isInitData) {
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshing = true;
        // 采用线程池，在子线程加载数据
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Pages run from the initial one up to totalPage; once the next index would pass
                // it, message 3 is still sent so loadSuccess can clear the spinner and show the
                // no-more-data toast.
                if (currentPage + 1 > totalPage) {
                    sendHandleMessage(3);
                } else {
                    // currentPage is advanced before the query, so each call reads the next older
                    // page; currentPage starts at 0 by Java default unless set elsewhere.
                    currentPage++;
                    // 获取聊天记录
                    List<ImMessage> messages = dbHelper.getChatMessage(chatId, chatType, currentPage);
                    List<Object> newMsgList = new ArrayList<>();
                    // 定位消息。
                    Object scrollMessage = null;
                    boolean isContainScrollMsg = false;
                    // 转换数据，放进List
                    for (int i = 0; i < messages.size(); i++) {
                        ImMessage imMessage = messages.get(i);
                        Object newObj = Util.transShowObjectFromImMessage(imMessage);
                        if (newObj != null) {
                            // 如果是第一条，记录msgId
                            if (i == 0) {
                                // Only the element at index 0 sets firstMsgId; if that row fails
                                // to convert, firstMsgId keeps the previous page's value and the
                                // preload below starts from that older id.
                                firstMsgId = imMessage.getMsgId();
                            }
                            newMsgList.add(newObj);
                        }
                        if (!StringUtils.isEmpty(scrollMsgId)) {
                            isContainScrollMsg = scrollMsgId.equals(imMessage.getMsgId());
                            if (isContainScrollMsg) {
                                scrollMsgId = null;
                                initSuccessCanScroll = false;
                                scrollMessage = newObj;
                            }
                        }
                        if (chatType == 1) {
                            // 检查阅后即焚消息
                            MSocket.getInstance().checkBurnNoticeMsg(MessageHandle.toChatMessage(JSON.toJSONString(imMessage)));
                        }
                    }

                    // 定位当前可见条目索引
                    currentPos = layoutManager.findLastCompletelyVisibleItemPosition();
                    // 加载更多插入条目数量
                    insertCount = newMsgList.size();
                    if (newMsgList.size() > 0) {
                        // 在头部插入数据
                        msgAdapter.insertBefore(newMsgList);
                        // 预加载云端消息
                        preloadMessage(firstMsgId);
                    }
                    // 加载成功
                    sendHandleMessage(3);
                    // When a target message id is still pending and not on this page, the flags
                    // are reset and the next older page is loaded recursively, until the id is
                    // found or pages run out.
                    if (!StringUtils.isEmpty(scrollMsgId) && !isContainScrollMsg) {
                        refreshing = false;
                        isInitData = false;
                        loadMore();
                    } else if (scrollMessage != null) {
                        //定位
                        final int position = msgAdapter.getData().indexOf(scrollMessage);
                        // The 300 ms delay lets the inserted rows be laid out before scrolling to
                        // the target; the position is taken now, so rows inserted during the delay
                        // would shift it.
                        ThreadManager
                                .getIO()
                                .setDelay(300, TimeUnit.MILLISECONDS)
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMessageListView.smoothScrollToPosition(position);
                                        Log.e("www", "需要滚动到的position:" + position);
                                    }
                                });
                    }
                }
            }
        });
    }

    Timer timer;

    /**
     * 预加载方法：请求服务器消息，并将返回的数据转换为消息
     *
     * @param lastMsgId 最后的msgId
     */
    private void preloadMessage(final String lastMsgId) {
        Log.d("SimChatBaseActivity", "preloadMessage: 预加载消息开始" + "lastMsgId" + lastMsgId);
        apiService.getCloudMessage(chatId, chatType, 1, lastMsgId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e("SimChatBaseActivity", "onFailure: 预加载消息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e("SimChatBaseActivity", "onFailure: 预加载消息失败" + lastMsgId);
                    return;
                }
                String resJson = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(resJson);
                } catch (Exception e) {
                    LogHelper.save(e);
                }
                // Only a code of 1 is handled; a body that fails to parse is logged and otherwise
                // ignored.
                if (jsonObject != null && jsonObject.getIntValue("code") == 1) {
                    CloudMessagePageBean pageBean = JSON.parseObject(jsonObject.getString("data"), CloudMessagePageBean.class);
                    if (pageBean != null) {
                        CloudMessagePageBean.toImMessage(pageBean.getList());
                    }
                }
            }
        });
        Log.d("SimChatBaseActivity", "preloadMessage: 预加载消息结束" + lastMsgId);
    }

    /**
     * 加载更多成功
     */
    private void loadSuccess() {
        // insertCount is 0 both when the page held no convertible rows and after a previous reset,
        // and both cases end in the no-more-data toast.
        if (currentPage <= totalPage && insertCount != 0) {
            // 刷新成功，数据集插入，adapter进行更新
            if (insertCount > 0) {
                msgAdapter.notifyItemRangeInserted(0, insertCount);
                // lastPosition tracks the former bottom row; it shifts down by the number of rows
                // placed above it, e.g. 20 rows inserted moves position 15 to 35.
                lastPosition = lastPosition + insertCount;
            }
            // Only when the user was past the first two rows is the view pinned to the last
            // inserted row, e.g. 20 inserted rows puts position 19 at the scroll target, so the
            // list does not jump to the oldest message.
            if (currentPos > 1) {
                if (insertCount > 0) {
                    // 回到最后一条
                    mMessageListView.scrollToPosition(insertCount - 1);
                    insertCount = 0;
                    currentPos = 0;
                }
            }
            refreshLayout.setRefreshing(false);
            refreshing = false;
        } else {
            showToast("没有更多数据了", 1500L);
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    /**
     * 加载完成,插入界面.从底部开始展示
     */
    private void initSuccess() {
        // 更新界面
        msgAdapter.notifyDataSetChanged();
        // An empty initial page skips the scroll and leaves lastPosition untouched; initSize is
        // zeroed so a later call does not scroll again.
        if (initSize > 0) {
            if (initSuccessCanScroll) {
                // 滚动到底部
                mMessageListView.scrollToPosition(initSize - 1);
            }
            lastPosition = initSize;
            initSize = 0;
        }
        // The preload runs even for an empty page; then firstMsgId is the empty string set at the
        // start of loadInitMessage.
        preloadMessage(firstMsgId);
        if (isInitData) {
            requestOffline();
        }
    }


}
