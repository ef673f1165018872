package vip.songzi.chat.uis.activities;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.ExtraBean;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.panel.BurnPanel;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

/**
 * 聊天窗口Activity
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    LinearLayout linear_bottom_kl;
    PGService mPgService;
    TextView txt_kl_content;
    private UserEntivity userEntivity;

    private String TAG = "-----";
    
    android.os.Handler thhandler;
    Runnable runnable;

    private SendMessageHandler sendMessageHandler;

    //发红包相关
    private Dialog redDialog;
    private ImMessage mredPacketImMessage;

    //适配器相关
    private ChatRecyclerAdapter tbAdapter;

    int loadDataBZ;
    int i;
    String imgfilePath;//图片路径

    public static final class ComparatorValuesA implements Comparator<ImMessage> {
        @Override
        public int compare(ImMessage object1, ImMessage object2) {
            long dateA = 0;
            long dateB = 0;
            try {
                dateA = object1.getSendTime();
                dateB = object2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This never returns 0, so two messages with equal send times are ordered by call
            // order; if reading either time throws, both stay 0 and the result is 1.
            return dateA < dateB ? -1 : 1;
        }
    }

    @Override
    protected void sendAAcollection(String aaUId, String showMoney, String remark, String sun) {
        mPgService.aaTrans(aaUId, destid + "", "1",
                remark, showMoney, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AAentivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            // The server error body is parsed for data.info to show as a toast; a
                            // generic failure toast always follows, whether or not that parse
                            // succeeds.
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(ex.getDisplayMessage());
                            com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                            String info = data.getString("info");
                            showToast(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast("发起AA收款失败！");
                    }

                    @Override
                    public void onNext(AAentivity aAentivity) {
                        hideProgress();
                        setSocket();
                        String transAAmessage = new Gson().toJson(aAentivity);
                        long nowtime = System.currentTimeMillis();
                        // The message id is built as "1-destid-fromid-currentTimeMillis"; two
                        // sends within the same millisecond would produce the same id.
                        ImMessage tbuber = ToolsUtils.getTbub(1, 1, 0, 33,
                                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                Long.parseLong(fromid), 1, destid, transAAmessage, 40,
                                nowtime, System.currentTimeMillis(), 0, "",
                                fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                        tblist.add(tbuber);
                        // 4368 is the message code that sendMessageHandler handles to refresh the
                        // list after tblist is changed.
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(tbuber, null, 0.0, 0.0);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //发送已读通知
    private void sendReads(List<String> fdStrings) {
        // An empty list sends nothing. Each id is wrapped as {"id": ...} and the whole array is
        // sent as a single read receipt of type 24.
        if (fdStrings.size() > 0) {
            JSONArray jsonArray1 = new JSONArray();
            JSONObject jsonObject1;
            for (String body : fdStrings) {
                jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("id", body);
                    jsonArray1.put(jsonObject1);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            String msgp = jsonArray1.toString();
            setSocket();
            ImMessage tbu = ToolsUtils.getTbub(1, 1, 0, 24, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid,
                    msgp, 33,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0,
                    "", fromid + "_" + destid, 0, " ");

            //通过websocket发送消息
            socketSend(tbu, null, 0.0, 0.0);
        }
    }

    private void senmsgtoFriend(ImMessage message) {
        message.setDestid(destid);
        String msg = message.getContent();
        int rectype = -1;
        Log.i(TAG, "senmsgtoFriend: ***************getimsg.getMessageType()**" + message.getMessageType());
        // Maps the local message type to the record type sent over the socket; types with no
        // mapping leave rectype at -1, and the message's own type is sent instead.
        switch (message.getMessageType().intValue()) {

            case 2:
                rectype = 1;
                break;

            case 3:
                msg = message.getContent();
                rectype = 3;
                break;

            case 4:
                rectype = 25;
                break;

            case 16:
                rectype = 5;
                break;

            // Structured text counts as type 19 when it carries msg codes or msg data, and as
            // plain text 21 otherwise; content that Gson cannot parse throws here.
            case 34: {
                MsgEntity msgEntity = new Gson().fromJson(msg, MsgEntity.class);
                if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                    rectype = 19;
                } else {
                    if (msgEntity.getMsg_data() != null) {
                        rectype = 19;
                        Log.i("faceBody", "onMessage: =====222=====03=====");
                    } else {
                        //文本
                        rectype = 21;
                    }
                }
                break;
            }

            case 40:
                rectype = 33;
                break;

            case 28:
                rectype = 37;
                break;

            case 29:
                rectype = 15;
                break;

            case 30:
                rectype = 27;
                break;

            // Red packet and transfer messages are not forwarded as they are; they are turned into
            // a plain text message (type 34, record 21) with a fixed description string, which
            // also changes the original message's type.
            case 17:
            case 18:
            case 20:
                MsgEntity msgEntity = new MsgEntity();
                Log.i(TAG, "1111111111111111111111");
                if (message.getType() == 7 || message.getType() == 6) {
                    //红包
                    msgEntity.setMsgString(getString(R.string.group_red_message));
                } else if (message.getType() == 9 || message.getType() == 10 || message.getType() == 11) {
                    //转账
                    msgEntity.setMsgString(getString(R.string.group_tran_message));
                }
                message.setMessageType(34);
                msg = new Gson().toJson(msgEntity);
                rectype = 21;
                break;

            default:
                rectype = -1;
                break;
        }
        setSocket();
        ImMessage tbuber = ToolsUtils.getTbub(1, 1, 0, rectype <= -1 ? message.getType() : rectype,
                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                msg, message.getMessageType().intValue(), System.currentTimeMillis(), System.currentTimeMillis(), 0,
                message.getFilePath(), fromid + "_" + destid, message.getUserVoiceTime(), userEntivity.getHeadUrl());
        tbuber.setRead(false);
        tblist.add(tbuber);

        // For images, the URL is recorded together with the mapping from list position to image
        // index; this relies on tbuber having just been appended at the end of tblist.
        if (rectype == 3) {
            try {
                imageList.add(tbuber.getFileUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                imgfilePath = tbuber.getFileUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //通过websocket发送消息
        socketSend(tbuber, null, 0.0, 0.0);
    }

    /**
     * 获取红包历史
     */
    public void getRedPacketHistory(final String uId, final ImMessage imMessage) {
        final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(imMessage.getContent());
        mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                        try {
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                        // Status "1" means the packet can be claimed, "2" means it was already
                        // claimed, and any other value is treated as expired; both of the latter
                        // open the details page.
                        if ("1".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                            //可领取
                            if (redPacket != null && "3".equals(redPacket.getRedPacketType())) {
                                //口令红包

                                //显示红包后的操作
                                mredPacketImMessage = imMessage;

                                String reDATA = "";
                                if (redPacket.getCommand() != null && !"".equals(redPacket.getCommand())) {
                                    reDATA = redPacket.getCommand();
                                } else {
                                    reDATA = getResources().getString(R.string.gx_facai);
                                }
                                txt_kl_content.setText(reDATA);
                                linear_bottom_kl.setVisibility(View.VISIBLE);
                            } else {
                                //拆红包的处理
                                if (App.isFastClick(1000)) {
                                    return;
                                }
                                redDialog = MyAlertDialogManages.initShowRedPacket(ChatActivity.this,
                                        redPacketHistoryEntivity.getRedPacket().getHeadUrl(),
                                        ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)),
                                        redPacketHistoryEntivity.getRedPacket().getRedPacketContent(),
                                        redPacketHistoryEntivity.getRedPacket().getRedPacketType(),
                                        new MyAlertDialogManages.OnAlertOkImage() {
                                    @Override
                                    public void onOkImageClick(ImageView imageView) {
                                        Log.i("0513", "onNext: ===================01==============" + System.currentTimeMillis());
                                        ToolsUtils.startAnimal(imageView);
                                        Log.i("0513", "onNext: ===================02==============" + System.currentTimeMillis());
                                        //打开红包
                                        openRedPacket(uId);
                                    }
                                });
                            }
                        } else if ("2".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                            //已领取
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        } else {
                            //已过期
                            showToast(getString(R.string.red_package_already_overtime));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        }

                    }
                });
    }

    /**
     * 抢红包
     */
    public void openRedPacket(final String redpackId) {
        // Without a network connection this returns silently, and the dialog stays open.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        mPgService.openRedPacket(redpackId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        try {
                            if (redDialog != null) {
                                redDialog.dismiss();
                            }
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (redDialog != null) {
                            redDialog.dismiss();
                        }
                        // After a successful open, the history is fetched again so the details
                        // page shows the updated list of claimants.
                        initRedKLOpenFns(redpackId);
                        mPgService.getRedPacketHistory(redpackId, ToolsUtils.getMyUserId())
                                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {

                                        showToast(ex.getDisplayMessage());
                                    }

                                    @Override
                                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                        if (redPacketHistoryEntivity != null) {
                                            Log.i("0513", "onNext: ===================03==============" + System.currentTimeMillis());
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                            bundle.putInt("type", 0);
                                            startActivity(RedPackageDetailsActivity.class, bundle);
                                        }
                                    }
                                });
                    }
                });
    }

    private void clearMessage() {

        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                // Resets the unread count of this conversation's summary row, deletes the session
                // entries for this peer, and then posts event 1003 so other screens can refresh.
                List<MessageEntivity> michatlist = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, "" + destid, "_");
                if (michatlist.size() > 0) {
                    MessageEntivity database_emp = michatlist.get(0);
                    database_emp.setMessageNum(0L);
                    MessageEntivity.save(database_emp);
                }

                List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", new String[]{ToolsUtils.getMyUserId(), destid + ""});
                if (sessionBeans != null && sessionBeans.size() > 0) {
                    for (int i = 0; i < sessionBeans.size(); i++) {
                        sessionBeans.get(i).delete();
                    }
                }
                EventBus.getDefault().post(1003);
            }
        });
    }

    private void endBurnThread() {
        try {
            if (thhandler != null) {
                thhandler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBurnThread() {
        runnable = new Runnable() {

            @Override
            public void run() {
                int cnts = 0;
                boolean isupdate = false;
                if (tblist.size() > 0) {
                    try {
                        // The loop walks from the end toward index 0 so that tblist.remove(i)
                        // never shifts an element that is still to be visited; cnts stays 0, so
                        // every message is checked on each pass.
                        for (int i = tblist.size() - 1; i >= cnts; i--) {

                            ImMessage tbuber = tblist.get(i);
                            String extra = tbuber.getExtra();
                            String isBurn = "0";
                            // A blank extra or one Gson cannot parse leaves isBurn at "0", so such
                            // messages are never removed by this timer.
                            if (StringUtils.isNotBlank(extra)) {
                                ExtraBean extraBean = null;
                                try {
                                    extraBean = new Gson().fromJson(extra, ExtraBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (null != extraBean) {
                                    isBurn = extraBean.getIsBurn();
                                }
                            }

                            if (TextUtils.equals("1", isBurn)) {
                                //判断一分钟
                                if ((System.currentTimeMillis() - tbuber.getSendTime()) > (60 * 1000)) {
                                    //删除
                                    tbuber.delete();
                                    tblist.remove(i);
                                    isupdate = true;
                                }
                            }

                        }

                        // The adapter is refreshed only when at least one message was removed in
                        // this pass, which avoids a full redraw every two seconds.
                        if (isupdate) {
                            tbAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The runnable re-posts itself, so it keeps running every two seconds until
                // endBurnThread removes it from thhandler; an exception inside the loop is caught
                // and does not stop the re-posting.
                thhandler.postDelayed(runnable, 2000);
            }
        };

        thhandler.postDelayed(runnable, 2000);//每两秒执行一次runnable.
    }

    @Override
    protected void loadRecords() {
        Log.i("wgd0621", "getCloudMessage: =============003===============" + System.currentTimeMillis());
        pulltoLoadmore();
    }

    //从本地数据库分页加载历史消息
    private void pulltoLoadmore() {
        String time = "";
        // The oldest loaded message is the one at index 0, because the list is kept in ascending
        // send-time order.
        if (tblist != null && tblist.size() > 0) {
            time = tblist.get(0).getSendTime() + "";
        } else {
            time = System.currentTimeMillis() + "";
        }

        Log.i("wgd0621", "pulltoLoadmore: =====================================loadDataBZ====" + loadDataBZ);
        // On the first two loads the cursor is reset to the current time, so both fetch the newest
        // page; only later loads page backward from the oldest message held in tblist.
        switch (loadDataBZ) {
            case 0:
                //开始从最近的数据中查找
                time = System.currentTimeMillis() + "";
                break;
            case 1:
                time = System.currentTimeMillis() + "";
                Log.i("wgd0621", "pulltoLoadmore: =================1111====================time====" + time);
                break;
            case 2:

                break;
        }

        loadDataBZ++;//每请求一次加1

        // The time is copied into a separate local so the background runnable can capture it.
        String ftime = time;
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                loadIMmessage(ftime, false);
            }
        });
    }


    private void loadIMmessage(String time, boolean type) {
        // This runs on an IO thread, yet it changes tblist and the adapter data that the UI thread
        // also reads.
        isDown = true;
        if (pagelist != null) {
            pagelist.clear();
        }
        try {
            // Fetches at most 20 messages for this conversation that are strictly older than time,
            // newest first ("0,20" is offset 0, limit 20); the list is then re-sorted into
            // ascending time order for display.
            pagelist = ImMessage.find(ImMessage.class, "uniqueness=? and send_time<?", new String[]{fromid + "_" + destid, time}
                    , "", "send_time desc", "0,20");
            List<ImMessage> iMessages = pagelist;
            if (iMessages == null) {
                iMessages = new ArrayList<>();
            }
            Collections.sort(iMessages, new ComparatorValuesA());

            pagelist = BurnPanel.initBurnMessage(pagelist);
            position = pagelist.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the query threw, pagelist may be left empty or null from the earlier clear, so this
        // line and the size check depend on find having succeeded.
        Log.i("wgd0621", "loadIMmessage: =====================02==========pagelist.size()=" + pagelist.size() + "=================loadDataBZ======" + loadDataBZ);
        if (pagelist.size() > 0) {
            // loadDataBZ has already been incremented before this runs, so 1 means the first load,
            // whose page is appended; 2 means the second load, which replaces tblist entirely;
            // later loads prepend older pages at the front.
            switch (loadDataBZ) {
                case 1:
                    tblist.addAll(pagelist);
                    initLoadMessageContentLogic(pagelist);
                    break;
                case 2:
                    Log.i("wgd0621", "loadIMmessage: ===========01==========02==========tblist.size()=" + tblist.size());
                    tblist.clear();
                    tblist.addAll(pagelist);
                    Log.i("wgd0621", "loadIMmessage: =====================02==========tblist.size()=" + tblist.size());
                    initLoadMessageContentLogic(pagelist);
                    break;
                default:
                    initLoadMessageLogic(pagelist);
                    break;
            }
        } else {
            // An empty page means no older history is left, so the page counter is moved back and
            // the content logic still runs to finish the refresh state.
            page--;
            initLoadMessageContentLogic(pagelist);
        }
        hideProgress();
    }

    private void initLoadMessageLogic(List<ImMessage> pagelist) {
        tblist.addAll(0, pagelist);
        initLoadMessageContentLogic(pagelist);
    }

}
