package vip.songzi.chat.uis.activities;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupOwnerRecyclerAdapter;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.uis.beans.CloudImMessageData;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

/**
 * 聊天
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private PGService mPgService;

    private FileMsgEntivity fileMsgEntivity;
    private ImMessage vedioMessage;

    private PullToRefreshRecyclerView myList;
    private ChatGroupRecyclerAdapter tbAdapter;
    private ChatGroupOwnerRecyclerAdapter chatGroupOwnerRecyclerAdapter;
    int isNeetRefreshNumHave = 0;
    boolean isRunnableStartting = false;
    private boolean isPubRefresh = false;

    private static int firstTag = -1;

    /**
     * 消息更新图片(阅后即焚)
     */
    private void updateMessageFired(String msgId) {
        PGService.getInstance().updateMessageFired(ToolsUtils.getMyUserId(), msgId).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ee) {
                hideProgress();
                // The error's display message is expected to be a JSON object with data.info; if
                // it is anything else, the JSONException is logged and no toast is shown.
                if (ee != null) {
                    String message = ee.getDisplayMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String info = dataObject.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void delMessage(String msgId) {
        PGService.getInstance().delMessage(ToolsUtils.getMyUserId(), msgId).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ee) {
                hideProgress();
                if (ee != null) {
                    String message = ee.getDisplayMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String info = dataObject.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void getCloudMessage(String lastCloudMessageTimestamp) {
        // The "2" argument is passed as the conversation type for this group chat, and
        // lastCloudMessageTimestamp sets the point from which cloud history is fetched.
        mPgService.getCloudMessage(ToolsUtils.getMyUserId(), destid + "", "2", lastCloudMessageTimestamp).subscribe(new AbsAPICallback<CloudImMessageData>() {
            @Override
            public void onNext(CloudImMessageData validateEntivity) {
                hideProgress();
                Log.i("wgd0626", "getCloudMessage: ===============================0002=====================" + new Gson().toJson(validateEntivity));
                if (validateEntivity != null && validateEntivity.getList() != null && validateEntivity.getList().size() > 0) {
                    // Parsing and database writes run on the IO thread pool; loadRecords is called
                    // back on the UI thread once they are done.
                    ThreadManager.getIOU().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<ImMessage> unFiredImMessage = new ArrayList<>();
                            List<ImMessage> changedImMessage = new ArrayList<>();

                            ImMessage maxSendTimeTempImMessage = null;
                            MessageEntivity newMessageEntivity;

                            for (int i = 0; i < validateEntivity.getList().size(); i++) {
                                // Only messages with isFired "0" are kept; all other fired values
                                // are dropped and never reach the database.
                                if (TextUtils.equals("0", validateEntivity.getList().get(i).getIsFired())) {
                                    ImMessage messageIM = IMMessageToJson.jsonToImMessage(new Gson()
                                            .toJson(validateEntivity.getList().get(i)), true);
                                    ImMessage im = ImMessageReceiveUtil.changeMessageType(messageIM);
                                    // setUniqueness is called before the null check below, so a
                                    // null result from changeMessageType would throw here and stop
                                    // the rest of the batch.
                                    im.setUniqueness(fromid + "__" + destid);

                                    if (im != null) {
                                        unFiredImMessage.add(im);
                                    }
                                }
                            }

                            changedImMessage.clear();

                            //判断数据库中是否有此消息，如果有则更新，如果没有这条消息进行保存信息
                            for (int i = 0; i < unFiredImMessage.size(); i++) {
                                ImMessage originImMessage = unFiredImMessage.get(i);
                                if (originImMessage != null) {
                                    try {
                                        List<ImMessage> imMessages = ImMessage.find(ImMessage.class,
                                                "msg_id=?", originImMessage.getMsgId());

                                        long imMessageCount = imMessages != null ? imMessages.size() : 0;

                                        // Messages whose msg_id is not yet stored are collected
                                        // and saved together in one transaction; ones already
                                        // stored get their fields overwritten and are saved one by
                                        // one.
                                        if (imMessageCount <= 0) {//未保存过的消息
                                            changedImMessage.add(originImMessage);
                                        } else {//已经保存过的消息
                                            ImMessage tempImMessage = imMessages.get(0);
                                            tempImMessage.setMsgInfo(originImMessage);
                                            tempImMessage.save();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            SugarRecord.saveInTx(changedImMessage);

                            // Among the newly saved messages, the one with the largest send time
                            // is turned into a conversation summary and posted on EventBus. If the
                            // conversion returns null, the integer 1003 is posted instead. When
                            // every message already existed, nothing is posted.
                            try {
                                if (changedImMessage.size() > 0) {
                                    for (int i = 0; i < changedImMessage.size(); i++) {
                                        if (maxSendTimeTempImMessage == null)
                                            maxSendTimeTempImMessage = changedImMessage.get(i);
                                        else {
                                            if (changedImMessage.get(i).getSendTime() > maxSendTimeTempImMessage.getSendTime())
                                                maxSendTimeTempImMessage = changedImMessage.get(i);
                                        }
                                    }
                                    // maxSendTimeTempImMessage cannot be null here because the
                                    // list is not empty, so the fallback to the last element never
                                    // applies.
                                    newMessageEntivity = IMMessageToJson.ImMessageToMessageEntivity(maxSendTimeTempImMessage == null ? changedImMessage.get(changedImMessage.size() - 1) : maxSendTimeTempImMessage
                                            , 1);
                                    if (newMessageEntivity != null) {
                                        EventBus.getDefault().post(newMessageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadRecords();
                                }
                            });

                        }
                    });

                } else {
                    // An empty or null cloud response still reloads the local records, so a
                    // pull-to-refresh always ends with a reload.
                    loadRecords();
                }
            }

            @Override
            protected void onResultError(ApiException ee) {
                // On failure the refresh indicators are stopped and local records are reloaded, so
                // the screen does not stay stuck in the refreshing state.
                pullList.refreshComplete();
                myList.setRefreshComplete();
                loadRecords();
                hideProgress();
                if (ee != null) {
                    String message = ee.getDisplayMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String info = dataObject.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新群信息
     */
    private void updateGroupStatistic(ImMessage im) {
        try {
            JSONObject obj = IMMessageToJson.changeJSONObject(im);
            String content = obj.toString();

            // The update result is ignored on both success and failure; only an exception while
            // building the JSON is logged.
            PGService.getInstance().updateGroupStatistic(ToolsUtils.getMyUserId(), destid + "", content).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                public void onNext(ValidateEntivity validateEntivity) {

                }

                @Override
                protected void onResultError(ApiException ee) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * (0:红包 1:转账 2:AA收款)
     *
     * @param goType
     */
    private void getUserAuth(int goType, final Object... details) {
        showProgress("");
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AuthStateBean>() {

            @Override
            public void onNext(AuthStateBean friendEntivity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any isAuth value other than "1", including null, shows the real-name
                        // verification prompt instead of continuing.
                        if ("1".equals(friendEntivity.getIsAuth())) {
                            switch (goType) {
                                case 0:
                                    ImMessage imMessage = (ImMessage) details[0];
                                    String msgId = (String) details[1];
                                    getRedPacketHistory(msgId, imMessage);
                                    break;
                                case 1:
                                    Bundle b = new Bundle();
                                    b.putString("transferId", ToolsUtils.getTransferInfo(((ImMessage) details[0]).getContent()));
                                    b.putInt("type", 1);
                                    startActivityForResult(AffirmReceiveTransferActivity.class, 103, b);
                                    break;
                                case 2:
                                    ImMessage im = (ImMessage) details[0];
                                    Intent intent = new Intent(ChatGroupActivity.this, AAActivity.class);
                                    intent.putExtra("data", im);
                                    intent.putExtra("tag", 2);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            //未进行实名认证,进行弹框提示
                            MyAlertDialogManages.initShowShiMing(ChatGroupActivity.this, new MyAlertDialogManages.OnAlertAllObeject() {

                                @Override
                                public void onClick(Object... objects) {
                                    //跳转到实名认证界面
                                    startActivity(AutoCheckActvity.class);
                                }
                            });
                        }
                    }
                });

                // hideProgress runs right after the UI runnable is posted, not after it has
                // finished.
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ee) {
                // ee is used here without a null check, unlike the other error handlers in this
                // class.
                Log.i("info", ee.getCode() + ee.getDisplayMessage());
                hideProgress();
            }
        });
    }

    int i = 0;

    TextView tv_voice_bg1;
    TextView tv_voice_bg2;

    @Override
    protected void startRecordVoice() {
        try {
            tv_voice_bg1.setVisibility(View.VISIBLE);
            tv_voice_bg2.setVisibility(View.VISIBLE);
            // Recording hides the helper's close behaviour while the voice overlay is visible, and
            // endRecordVoice restores it; the two calls must stay paired.
            mHelper.closeActivityFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void endRecordVoice() {
        try {
            tv_voice_bg1.setVisibility(View.GONE);
            tv_voice_bg2.setVisibility(View.GONE);
            mHelper.startActivityFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAllBG(int index) {

    }

    private void saveGroupFriendInfo(final ImMessage im) {
    }

    @Override
    protected void initBQ() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void doRainRed() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }


    static class SendMessageHandler extends Handler {
        /**
         * Only a weak reference to the activity is held, so a queued message cannot keep a
         * finished activity alive; every case runs only while the activity still exists.
         */
        WeakReference<ChatGroupActivity> mActivity;

        SendMessageHandler(ChatGroupActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChatGroupActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // The image position and image list are passed to the adapter before every
                // message, whatever its type.
                theActivity.tbAdapter.setImagePosition(theActivity.imagePosition);
                theActivity.tbAdapter.setImageList(theActivity.imageList);
                switch (msg.what) {
                    case 17://图片刷新
                        // firstTag is static, so its value is shared by every instance of this
                        // activity and carries over when the screen is opened again in the same
                        // process.
                        if (firstTag == -1) {
                            theActivity.myList.setAlpha(1);
                        }
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    case 275://下拉刷新消息
                        theActivity.pullList.refreshComplete();
                        theActivity.myList.setRefreshComplete();
                        theActivity.tbAdapter.notifyDataSetChanged();
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1);
                            }
                        }, 300);
                        Log.i("wgd0701", "handleMessage: ========firstTag===" + firstTag);
                        // The jump to the bottom happens only while firstTag is -1 or 0, that is
                        // on the first two list loads counted since firstTag was last -1; the
                        // later loads triggered by pulling down for older messages keep the
                        // current scroll position.
                        if (-1 == firstTag || firstTag == 0) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                    theActivity.isPubRefresh = false;
                                }
                            }, 100);
                        }
                        // Incremented after the check above, so the first load sees -1 and the
                        // second sees 0; from the third load on there is no automatic scroll.
                        firstTag++;
                        break;
                    case 273:
                        theActivity.pullList.refreshComplete();
                        theActivity.myList.setRefreshComplete();
                        Log.i("wgd0621", "firsttag==" + firstTag);
                        // The delay before the list is made visible grows with the list size: up
                        // to 5 messages waits 80 ms, 6 to 10 waits 180 ms, and more than 10 waits
                        // 400 ms.
                        int tim = 180;
                        if (theActivity.tblist.size() <= 5)
                            tim = 80;
                        else if (theActivity.tblist.size() <= 10)
                            tim = 180;
                        else
                            tim = 400;
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1);
                            }
                        }, tim);
                        Log.i("wgd0701", "handleMessage: ===01=====firstTag===" + firstTag);
                        if (-1 == firstTag || firstTag == 0) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                    theActivity.isPubRefresh = false;
                                }
                            }, 100);
                        }
                        // isNeetRefreshNumHave counts refresh requests that arrive while a refresh
                        // is pending; isRunnableStartting makes sure only one delayed refresh
                        // runnable is queued at a time, so a burst of messages leads to a single
                        // redraw about 100 ms later.
                        theActivity.isDown = false;
                        theActivity.isNeetRefreshNumHave++;
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                        }
                        firstTag++;
                        break;
                    case 222://图片刷新
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.isNeetRefreshNumHave++;
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                        }
                        break;
                    case 223://图片刷新
                        theActivity.chatGroupOwnerRecyclerAdapter.isPicRefresh = true;
                        theActivity.chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                        break;
                    case 18://图片刷新
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    case 19://图片刷新
                        theActivity.chatGroupOwnerRecyclerAdapter.isPicRefresh = true;
                        theActivity.chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                        break;
                    // Unlike 273 and 222, new-message and list-refresh requests queue
                    // dataRefreshRunnableRefresh instead of dataRefreshRunnable; both use the same
                    // isRunnableStartting flag, so only one of the two can be pending at a time.
                    case 4368://添加消息
                        if (theActivity.myList.getAlpha() == 0) {
                            theActivity.myList.setAlpha(1);
                        }
                        theActivity.isNeetRefreshNumHave++;
                        Log.i("wgd0701", "handleMessage: ======================theActivity.isRunnableStartting=====" + theActivity.isRunnableStartting);
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnableRefresh, 100);
                        }
                        break;
                    case 4369://刷新消息列表
                        theActivity.isNeetRefreshNumHave++;
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnableRefresh, 100);
                        }
                        if (firstTag == -1) {
                            theActivity.myList.setAlpha(1);
                        }
                        break;
                    // Sends the burn-after-reading message given in msg.obj after putting the JSON
                    // of the current fileMsgEntivity into its content and setting its send state
                    // to 0; fileMsgEntivity has to be set before this message is posted.
                    case 202://阅后即焚
                        String body = new Gson().toJson(theActivity.fileMsgEntivity);
                        final ImMessage document = ((ImMessage) msg.obj);
                        document.setContent(body);
                        document.setSendState(0);
                        theActivity.socketSend(document, null, 0.0, 0.0);
                        break;
                    case 213://发送图片
                        theActivity.socketSend((ImMessage) msg.obj, null, 0.0, 0.0);
                        break;
                    case 212://发送视频
                        // Sends the vedioMessage field, not msg.obj, so that field must be
                        // assigned before this message is posted.
                        theActivity.socketSend(theActivity.vedioMessage, null, 0.0, 0.0);
                        break;
                    case 3209://提示无此文件
                        theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                        // Removes the last entry of tblist, on the assumption that the message for
                        // the missing file was the last one added; an empty list would throw here.
                        theActivity.tblist.remove(theActivity.tblist.size() - 1);
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // There is no break here, so the case falls through to default, which does
                    // nothing.
                    case 1000://清空输入框
                        theActivity.mEditTextContent.setText("");
                    default:
                        break;
                }
            }
        }
    }

    // 最新消息时间排序
    public final static class ComparatorValues implements
            java.util.Comparator<ImMessage> {

        @Override
        public int compare(ImMessage object1, ImMessage object2) {
            long str1 = 0;
            long str2 = 0;
            try {
                str1 = object1.getSendTime();
                str2 = object2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (str1 < str2) {
                // If getSendTime throws, both values may stay 0 and the order of those messages is
                // then arbitrary.
                return 1;
            } else {
                return -1;
            }
        }

    }

    // 按消息时间升序排序
    public final static class ComparatorValuesA implements Comparator<ImMessage> {

        @Override
        public int compare(ImMessage object1, ImMessage object2) {
            long str1 = 0;
            long str2 = 0;
            try {

                str1 = object1.getSendTime();
                str2 = object2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (str1 < str2) {
                return -1;
            } else {
                return 1;
            }
        }

    }


}
