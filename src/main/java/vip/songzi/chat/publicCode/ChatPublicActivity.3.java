package vip.songzi.chat.publicCode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.valnezo.store.ValnezoStore;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.AudioModeManager;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

/**
 * Chat screen for one conversation between fromid and destid; the shared state (tblist, socket,
 * handler) is set up by ChatBasePublicActivity, and this class adds lifecycle cleanup, red packet
 * handling and sending.
 */
public class ChatPublicActivity extends ChatBasePublicActivity implements
        TextWatcher, View.OnLayoutChangeListener,
        PullToRefreshListener,AudioRecordButton.AudioFinishRecorderListener {

    TextView txt_kl_content;
    LinearLayout linear_bottom_kl;
    private UserEntivity userEntivity;

    // 聊天内容的数据源
    private ChatRecyclerAdapter tbAdapter;
    // 所有新的聊天内容在此提交显示
    private PullToRefreshRecyclerView myList;
    private ValnezoStore bqmm; // 表情键盘实例

    private PlayerManager playerManager;
    private AudioModeManager audioModeManger;

    private Dialog redDialog;       //领取红包弹窗

    private ImMessage mredPacketImMessage;
    private List<ImMessage> mRedMessages = new ArrayList<>();

    int  i;

    public static boolean isLive;
    /**
     * 第一次进入
     */
    private static int firstTag = -1;
    private static LinearLayoutManager layoutManager;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private static View v;
    private String TAG = "-----";

    /**
     * 发送信息的Handler
     */
    private SendMessageHandler sendMessageHandler;

    private ImMessage getimsg;

    PGService mPgService;

    /**
     * 请求获取离线消息列表（不保存）
     */
    private void sendNotLine(){
        setSocket();
        sendSocketNoSave(ToolsUtils.getTbub(1, 1, 0, 1,"1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),Long.parseLong(fromid), 5, destid,"MESSAGE_NO_LINE_GET_LIST", 1002, System.currentTimeMillis(),System.currentTimeMillis(), 0,"",fromid + "_____" + destid,0, ""));
    }

    /**
     * 停止语音播放并恢复语音图标
     */
    private void setstopvoice(int voicepostion) {
        try {
            View view =  findViewById(voicepostion);
            int itemType =tbAdapter.getItemViewType(voicepostion);
            if(itemType==5){
                view.setBackgroundResource(R.mipmap.voice_play);
            } else if(itemType==4){
                view.setBackgroundResource(R.mipmap.voice_play);
            }
            tbAdapter.stopPlayVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.chatActivity = this;
    }


    @Override
    protected void onResume() {
        super.onResume();
        App.destid = destid;
        activityRootView.addOnLayoutChangeListener(this);
        initBQmm();
        // 重新设置聊天背景
        setChatBG();
        // Read receipts are refreshed only when ToolsUtils.isUpdateRead does not already hold this
        // destid.
        if (ToolsUtils.isUpdateRead != destid) {
            updateReadShow(true);
        }
        initRedKLMessage();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The emoji keyboard store is destroyed in onPause, onStop and onDestroy; each call is
        // guarded only by bqmm being non-null, so it may run more than once per exit.
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
        PlayerManager.getManager().stop();
        MediaManager.isStart = false;
        MediaManager.pause();
    }

    @Override
    public void onStop() {
        // Clearing the unread count and resetting App.destid on stop means messages arriving while
        // the screen is hidden are not treated as belonging to the open chat.
        EventBus.getDefault().post("1110");
        clearMessage();
        App.destid = -1L;
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
        isLive = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            tblist.clear();
            tbAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (App.chatActivity != null) {
            App.chatActivity = null;
        }
        // Drops queued refresh messages so the handler does not touch the adapter after the
        // activity is gone.
        sendMessageHandler.removeCallbacksAndMessages(null);
        // These are static, so they outlive the instance; resetting them keeps the next
        // ChatPublicActivity from seeing the first-entry flag or views of this one.
        firstTag = -1;
        wcLinearLayoutManger = null;
        layoutManager = null;
        getimsg = null;
        v = null;
        // 关闭对话框
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }
        // Header teardown can throw if the list was never fully set up; that failure is logged so
        // the rest of onDestroy still runs.
        try {
            if (myList.refreshHeader != null
                    && myList.refreshHeader.animator != null) {
                myList.refreshHeader.animator.cancel();
            }
            myList.setheadNull();
            myList.removeAllHeaderViews();
            myList.removeAllFooterViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (audioModeManger != null) {
            audioModeManger.unregister();
        }
        if (playerManager != null) {
            playerManager.stop();
        }
        super.onDestroy();
    }

    private void initRedKLMessage(){
        mRedMessages.clear();
        // Loads at most 200 unopened type-17 messages of this conversation, newest first, and
        // keeps only those whose packet type is "3", the command (口令) red packets.
        List<ImMessage> imMessages = ImMessage.find(ImMessage.class,"uniqueness=? and message_type=? and isklopen=?",new String[]{fromid + "_____" + destid,"17","false"},null,"send_time desc"," 0, 200");
        if (imMessages !=null && imMessages.size()>0){
            for (int i=0;i<imMessages.size();i++){
                final ImMessage message = imMessages.get(i);
                if (message!=null){
                    try {
                        final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                        if (redPacket!=null && redPacket.getRedPacketType()!=null && "3".equals(redPacket.getRedPacketType())){
                            mRedMessages.add(message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void initRedKLOpenFns(final String uId){
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                mredPacketImMessage = null;
                // Counts list positions in step with the for-each below; it is incremented only
                // after a non-matching element, so it equals the index of the matching one.
                int removeIndex = 0;
                // Same query as initRedKLMessage but oldest first; every unopened packet whose id
                // matches is marked opened and saved, not just the first.
                List<ImMessage> imMessages = ImMessage.find(ImMessage.class,"uniqueness=? and message_type=? and isklopen=?",new String[]{fromid + "_____" + destid,"17","false"},null,"send_time asc"," 0, 200");
                if (imMessages !=null && imMessages.size()>0){
                    for (int i=0;i<imMessages.size();i++){
                        final ImMessage message = imMessages.get(i);
                        if (message!=null){
                            try {
                                final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                                if (redPacket!=null && uId.equals("" + redPacket.getRedPacketId())){
                                    message.setIsklopen(true);
                                    message.save();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs on an IO thread while mRedMessages is also cleared and refilled on the main
                // thread in initRedKLMessage, so the list is shared between threads without a
                // lock.
                if (mRedMessages!=null && mRedMessages.size()>0){
                    try {
                        for (ImMessage message : mRedMessages){
                            if (message!=null){
                                final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                                if (redPacket!=null && uId.equals("" + redPacket.getRedPacketId())){
                                    // Removes by the position counted in removeIndex while
                                    // iterating, then returns at once so the for-each iterator is
                                    // never advanced after the structural change; continuing the
                                    // loop would throw ConcurrentModificationException.
                                    mRedMessages.remove(removeIndex);
                                    return;
                                }
                            }
                            removeIndex++;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void sendAAcollection(String title,String note,final String value,String remark) {
        mPgService.aaTrans(title,"" + destid,"1",value,note,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AAentivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // Tries to show the server's data.info text; if the error body is not that
                    // JSON shape the parse throws and only the generic failure toast remains. When
                    // it succeeds both toasts are shown.
                    String m = JSONObject.parseObject(ex.getDisplayMessage()).getJSONObject("data").getString("info");
                    showToast(m);
                }catch (Exception e){
                    e.printStackTrace();
                }
                showToast("发起AA收款失败！");
            }

            @Override
            public void onNext(AAentivity aAentivity) {
                hideProgress();
                setSocket();
                String aaJson = new Gson().toJson(aAentivity);
                long strSysDt = System.currentTimeMillis();
                // Message type 40 with content type 33 marks an AA collection; the id has the form
                // "1-destid-fromid-millis", for example "1-7-3-1700000000000".
                ImMessage  tbubs = ToolsUtils.getTbub(1, 1, 0, 33, "1-"+destid+"-"+fromid+"-"+System.currentTimeMillis(), Long.parseLong(fromid), 5, destid,aaJson,40, strSysDt, System.currentTimeMillis(), 0,"",fromid + "_____" + destid,0,userEntivity.getHeadUrl());
                tblist.add(tbubs);
                // 0x1112 tells the handler to refresh the list after the new message has been
                // appended to tblist.
                sendMessageHandler.sendEmptyMessage(0x1112);
                socketSend(tbubs,null,0,0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * An empty list sends nothing; otherwise the ids go out as [{"id":...},...] in a type-24 / 33
     * message, which is not saved locally.
     */
    private void sendReads(List<String> ids){
        if (ids.size()>0){
            JSONArray jsonArray = new JSONArray();
            for (String id : ids){
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("id",id);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String msgJson = jsonArray.toString();
            setSocket();
            // A random UUID is used as the message id here instead of the "1-destid-fromid-millis"
            // form used for chat messages.
            socketSend(ToolsUtils.getTbub(1, 1, 0, 24,UUID.randomUUID().toString(),Long.parseLong(fromid), 5, destid,msgJson, 33, System.currentTimeMillis(), System.currentTimeMillis(), 0, "",fromid + "_____" + destid,0, " "),null,0,0);
        }
    }
    /**
     * @description 发送数据
     */
    private void senmsgtoFriend(ImMessage getimsg) {
        getimsg.setDestid(destid);
        String msgJson = getimsg.getContent();
        ImMessage tbub = null;
        // 文件保存地址
        String filePath = getimsg.getFilePath();
        int type = -1;
        Log.i(TAG, "senmsgtoFriend: ***************getimsg.getMessageType()**"
                + getimsg.getMessageType());
        // Maps the local message type to the content type sent over the socket; a type not listed
        // leaves type at -1, and the message's own getType() is used instead.
        switch (getimsg.getMessageType()) {
            case 2:
                type = 1;// 聊天信息
                break;
            case 3:
                msgJson = getimsg.getContent();
                // The image's index in imageList is recorded against the position it will take in
                // tblist, so this must run before tbub is added below.
                imageList.add(msgJson);
                imagePosition.put(tblist.size(), imageList.size() - 1);
                type = 3;
                break;
            case 4:
                type = 25;
                break;
            case 16:
                type = 5;
                break;
            case 34:
                // 公众号消息
                MsgEntity msgEntity = new Gson().fromJson(getimsg.getContent(),MsgEntity.class);
                // A public-account message that carries msgCodes is sent as type 19, otherwise as
                // type 21. Content that parses to null would throw here.
                if(msgEntity.getMsgCodes()!=null && !"".equals(msgEntity.getMsgCodes())){
                    type = 19;
                }else{
                    type = 21;
                }
                break;
            case 40:
                // AA收款
                type = 33;
                break;
            case 28:
                type = 37;
                break;
            case 29:
                type = 15;
                break;
            case 30:
                type = 27;
                break;
        }
        setSocket();
        // 发送信息
        tbub = ToolsUtils.getTbub(1, 1, 0, -1 == type ? getimsg.getType() : type, "1-"
                        + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 5, destid, msgJson, getimsg.getMessageType(),
                System.currentTimeMillis(), System.currentTimeMillis(), 0,
                filePath, fromid+"_____"+destid,getimsg.getUserVoiceTime(),userEntivity.getHeadUrl());

        tblist.add(tbub);
        sendMessageHandler.sendEmptyMessage(0x1112);
        socketSend(tbub,null,0,0);
    }

    //领取红包，跳转到红包界面
    public void getRedPacketHistory(final String uId,final ImMessage imMessage){
        final RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
        mPgService.getRedPacketHistory(uId,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(RedPacketHistoryEntivity redPacketEntivity1) {
                // Status "1" means the packet can still be opened, "2" shows the details screen,
                // and any other value is reported as expired.
                if ("1".equals(redPacketEntivity1.getRedPacket().getStatus())){
                    // Command packets are not opened through the dialog; the command text is shown
                    // in the bottom bar and the message is kept so it can be opened later.
                    if (redPacketEntivity!=null && "3".equals(redPacketEntivity.getRedPacketType())){          //口令红包
                        mredPacketImMessage = imMessage;
                        String kl_content = "";
                        if (redPacketEntivity.getCommand()!=null && !"".equals(redPacketEntivity.getCommand())){
                            kl_content = redPacketEntivity.getCommand();
                        }else {
                            // Falls back to the default greeting text when the packet carries no
                            // command.
                            kl_content = getResources().getString(R.string.gx_facai);
                        }
                        txt_kl_content.setText(kl_content);
                        linear_bottom_kl.setVisibility(View.VISIBLE);
                        return;
                    }
                    redDialog = MyAlertDialogManages.initShowRedPacket(ChatPublicActivity.this, redPacketEntivity1.getRedPacket().getHeadUrl(), ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)), redPacketEntivity1.getRedPacket().getRedPacketContent(), redPacketEntivity1.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView imageView) {
                            ToolsUtils.startAnimal(imageView);
                            openRedPacket(uId);
                        }
                    });
                }else if ("2".equals(redPacketEntivity1.getRedPacket().getStatus())){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacketId", redPacketEntivity1);
                    bundle.putInt("type", 0);
                    startActivity(RedPackageDetailsActivity.class,bundle);
                }else {
                    showToast(getString(R.string.red_package_already_overtime));
                }
            }
        });
    }

    public void openRedPacket(final String uId){
        // Returns without any feedback when there is no network.
        if (!ToolsUtils.currentNetState(ChatPublicActivity.this))return;
        mPgService.openRedPacket(uId,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }
            @Override
            public void onNext(String aLong) {
                doRainRed();
                if (redDialog != null){
                    redDialog.dismiss();
                }
                //标记口令红包已开启
                initRedKLOpenFns(uId);

                mPgService.getRedPacketHistory(uId,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }
                    @Override
                    public void onNext(RedPacketHistoryEntivity redPacketEntivity) {
                        // Rain animation is cancelled only when details arrive; on a null result
                        // or an error it is left running.
                        if (redPacketEntivity == null) return;
                        doCancelRain();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", redPacketEntivity);
                        bundle.putInt("type", 0);
                        startActivity(RedPackageDetailsActivity.class,bundle);
                    }
                });
            }
        });
    }

    private void clearMessage(){
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Matches on uniqueness "_____" exactly, not on the fromid_____destid key used for
                // messages; the count is zeroed only in the first row found.
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class,"fromid=? and destid=? and uniqueness=?",fromid,destid+"","_____");
                if (messageEntivities.size() > 0){
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);
                }
                // 1003 is posted even when no row was found, so listeners refresh either way.
                EventBus.getDefault().post(1003);
            }
        });
    }

    @Override
    protected void loadRecords() {
        pulltoLoadmore();
    }

    /***
     * pullToRefresh加载更多
     */
    private void pulltoLoadmore() {
        // Loading history queries the database, so it runs off the main thread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                loadIMmessage();
            }
        });
    }

}
