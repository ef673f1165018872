package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreSendButton;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.DateUtils;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.BQwebTypeBean;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import vip.songzi.chat.uis.beans.ServiceNotifityBean;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {
    private String TAG = "ChatGroupActivity";
    private long id;
    private UserEntivity userEntivity;//当前用户信息
    private ImMessage vedioMessage;//小视频
    //@的成员id
    private List<Long> friendids=new ArrayList<>();
    private ChatGroupRecyclerAdapter tbAdapter;//自定义adapter
    private SendMessageHandler sendMessageHandler ;
    private PGService mPgService;
    private ImMessage choseimMessage;//选中要提醒消息内容
    private String sendmsgId;
    LinearLayout linear_bottom_kl;
    int i = 0;
    private int textSize=16;//选择的字体大小
    private String textColor="#666666";//选择的字体颜色

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK&&tbbv.getVisibility()==View.VISIBLE) {
            //点击键盘回退按钮，隐藏更多面板
            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            return true;
        }

        // While the adapter is in its selection state, Back leaves that state instead of closing
        // the page.
        if(tbAdapter.getShowStats()){

            recoveryInterface();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    private String hours;
    private String times;
    /**
     * 主要是根据每个消息类型来拿到每个消息的简要信息
     **/
    private String setTextMessage(ImMessage immessage) {
        String content = "";
        switch (immessage.getType()) {
            case 0:
            case 1:
                content = immessage.getContent();
                break;
            case 2:
            case 3://图片消息
                content = getResources().getString(R.string.msg_tip_image);
                break;
            case 4:
            case 5://声音消息
                content = getResources().getString(R.string.msg_tip_audio);
                break;
            case 6:
            case 7:
                //红包消息
                content = getResources().getString(R.string.msg_tip_red);

                break;
            case 9://转账消息
            case 10:
                content = getResources().getString(R.string.msg_tip_trans);
                break;

            case 11://转账消息
                content = getResources().getString(R.string.msg_tip_trans);
                break;
            case 12:
                // 领取红包消息
                content = getResources().getString(R.string.msg_tip_red_lqn);

                break;
            case 14://红包退回消息
                content = getResources().getString(R.string.msg_tip_redback);
                break;
            case 15://定位消息
            case 16:
                content = getString(R.string.msg_tip_location);
                break;
            case 21://表情消息
            case 22:
                String faceMsg = immessage.getContent();
                MsgEntity entity = new Gson().fromJson(faceMsg, MsgEntity.class);
                // Sticker messages carry msgCodes, so they show the generic emoji tip; plain
                // styled text has none and shows its own msgString. A content string that is not
                // JSON makes Gson throw here.
                if (entity.getMsgCodes() != null
                        && !"".equals(entity.getMsgCodes())) {
                    content = getResources().getString(R.string.msg_tip_emoj);
                } else {
                    content = entity.getMsgString();
                }
                break;
            case 25:
            case 26:
                //文件消息
                content = getResources().getString(R.string.msg_tip_file);
                break;
            case 27:
            case 28:
                //小视频
                content = getResources().getString(R.string.msg_tip_smallvedio);
                break;
            case 33:
            case 34:
                content = getResources().getString(R.string.msg_tip_sendaa);
                break;
            case 35:
            case 36://用户交费的消息
                content = getResources().getString(R.string.msg_tip_yhjf);
                break;
            case 37:
            case 38:
                content = getResources().getString(R.string.msg_tip_friendhead);
                break;
            default:
                break;
        }
        return content;
    }
    //文字消息提醒
    private void setTip() {
        showProgress(getString(R.string.please_wait));
        //消息的简要文字
        String sendcontext = setTextMessage(choseimMessage);
        //将消息转换成服务端提醒的格式
        ServiceNotifityBean servicemsg = IMMessageToJson.immessageToService(sendcontext, choseimMessage);
        //把所选的日期统一转换成“年月日”的格式
        String day = "";
        // The "今天" text is passed on unchanged, unlike the other cases, so its format must already
        // be accepted by DateUtils.getTime.
        if (times.contains("今天")) {
            day = times;
        } else if (times.contains("明天")) {
            int curDay = DateUtils.getCurDay();
            // When tomorrow falls past the last day of the current month, the day rolls over into
            // the next month; e.g. on day 31 of a 31-day month, toDay = 32 - 31 = 1. The month
            // shown is getCurMonth() + 1, while addDay prints getCurMonth() as it is, so the two
            // branches format the month differently.
            if (curDay + 1 > DateUtils.getCurrentMonthDay(nowData)) {
                int toDay = (curDay + 1) - DateUtils.getCurrentMonthDay(nowData);
                day = DateUtils.getCurYear() + getString(R.string.year) + (DateUtils.getCurMonth() + 1) + getString(R.string.month) + toDay + getString(R.string.day);
            } else {
                day = addDay(1);
            }
        } else if (times.contains("后天")) {
            int curDay = DateUtils.getCurDay();
            // Same rollover as for "明天" but two days ahead; e.g. on day 30 of a 31-day month,
            // toDay = 32 - 31 = 1. The year is not advanced when the month moves past December.
            if (curDay + 2 > DateUtils.getCurrentMonthDay(nowData)) {
                int toDay = (curDay + 2) - DateUtils.getCurrentMonthDay(nowData);
                day = DateUtils.getCurYear() + getString(R.string.year) + (DateUtils.getCurMonth() + 1) + getString(R.string.month) + toDay + getString(R.string.day);
            } else {
                day = addDay(2);

            }
        } else {
            // A date without a year is taken to be in the current year, so it gets the current
            // year prepended before parsing with the "yyyy年MM月dd日 HH:mm" pattern.
            if (times.contains("年")) {
                day = times;
            } else {
                day = DateUtils.getCurYear() + getString(R.string.year) + times;
            }
        }
        // day and hours are joined with one space to match the parse pattern; times, hours and
        // nowData must already be set before setTip runs, or this method fails on null.
        String sendTime = DateUtils.getTime("yyyy年MM月dd日 HH:mm", day + " " + hours);
        mPgService.setMsgAlert(ToolsUtils.getMyUserId(), new Gson().toJson(servicemsg), sendTime).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                if (ex != null) {
                    String s = ex.getDisplayMessage();
                    // Error details are read from the display message as JSON with data.info; text
                    // that is not JSON is only logged, and no toast is shown.
                    try {
                        JSONObject object = new JSONObject(s);
                        JSONObject data = object.getJSONObject("data");
                        String info = data.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNext(ValidateEntivity resultEntivity) {
                hideProgress();
                if (resultEntivity != null) {
                    ToolsUtils.showToast(ChatGroupActivity.this, resultEntivity.getInfo());
                }

            }
        });
    }

    private String addDay(int add) {
        return DateUtils.getCurYear() + getString(R.string.year) + DateUtils.getCurMonth() + getString(R.string.month) + (DateUtils.getCurDay() + add) + getString(R.string.day);
    }

    String nowData;



    @Override
    protected void withdrawMsg(long msgId) {
        setSocket();
        long toUserId = this.destid;
        // The message id is built as "2-destid-fromid-millis"; two sends from the same group
        // within one millisecond would give equal ids.
        String imid = "2" + "-" + this.destid + "-"
                + this.fromid + "-" + System.currentTimeMillis();
        long userId = Long.parseLong(this.fromid);
        String sidAndtid = fromid + "__" + destid;
        String headurl = userEntivity.getHeadUrl();
        long sendTime = System.currentTimeMillis();
        long readTime = System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        String s = new Gson().toJson(withdrawEntity);
        Log.i("info", "s==" + s);
        String content = s;

        ImMessage tb2 = getTbub(1,
                1, 0,
                17, imid, userId,
                2, toUserId, content,
                32, sendTime, readTime,
                0, "", sidAndtid, 0, headurl, mGroupEntivity.getMarkName());
        tb2.setFromname(ToolsUtils.getUser().getNickName());
        // The stored copy of the withdrawn message is removed from the local database before the
        // withdraw notice is added in its place.
        List<ImMessage> moList = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
        if (moList != null && moList.size() > 0) {
            ImMessage IMMessage = moList.get(0);
            IMMessage.save();
            IMMessage.delete();
        }

        // Only the first matching msgId is removed; the loop stops at once because removing an
        // element shifts the indexes that follow.
        for (int i = 0; i < tblist.size(); i++) {
            ImMessage mb2 = tblist.get(i);
            if (sendmsgId.equals(mb2.getMsgId())) {
                tblist.remove(i);
                break;
            }
        }
        try {
            tbAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


        tblist.add(tb2);
        // 4368 is the handler signal used after every append to tblist to refresh the list.
        sendMessageHandler.sendEmptyMessage(4368);

        socketSend(tb2, null, 0f, 0f);
    }
    //初始化表情输入键盘
    private void initBQmm() {
        try {
            ValnezoStore.setEditText(mEditTextContent);
            ValnezoStore.setKeyboard(bqmmKeyboard);
            final DTStoreSendButton sendBtn = (DTStoreSendButton) this.findViewById(R.id.send_btn);
            sendBtn.addOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String textcontent = mEditTextContent.getText().toString();
                    // The input is cleared before the empty check, so a blank press only clears
                    // the field.
                    mEditTextContent.setText("");
                    if (!TextUtils.isEmpty(textcontent)) {
                        FaceBody faceBody = new FaceBody();
                        faceBody.setMsgString(textcontent);
                        faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                        faceBody.setMsgType("texttype");
                        faceBody.setAiteId(friendids);
                        faceBody.setMsgFontSize(textSize + "");
                        faceBody.setMsgColor(textColor);
                        String msgContent = new Gson().toJson(faceBody);
                        sendMsg(msgContent, 21);

                        // The font size goes back to 16 after each text send, but the chosen
                        // colour is kept.
                        textSize=16;
                        mEditTextContent.setTextSize(textSize);
                    }
                }
            });

            ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
                @Override
                public void onSendSticker(DTStoreSticker dtStoreSticker) {
                    String str = "";
                    // The sticker code is wrapped in the same nested-array form that the emoji
                    // check in setTextMessage reads from msgCodes.
                    str = "[[\"" + dtStoreSticker.code + "\",\"2\"]]";
                    FaceBody faceBody = new FaceBody();
                    faceBody.setMsgString(dtStoreSticker.text);
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsgCodes(str);
                    faceBody.setMsgType("facetype");
                    faceBody.setAiteId(friendids);
                    String content = new Gson().toJson(faceBody);

                    sendMsg(content, 19);

                }

                @Override
                public void onSendDTImage(DTImage dtImage) {

                    BQwebTypeBean mes = new BQwebTypeBean();
                    mes.setSticker_url(dtImage.getImage());
                    mes.setData_id(dtImage.getId());
                    mes.setW(dtImage.getWidth());
                    mes.setH(dtImage.getHeight());
                    mes.setIs_gif(dtImage.isAnimated() ? "1" : "0");


                    FaceBody faceBody = new FaceBody();
                    faceBody.setMsgString(dtImage.getText());
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsg_data(mes);
                    faceBody.setMsgType("webtype");
                    faceBody.setAiteId(friendids);
                    String content = new Gson().toJson(faceBody);
                    sendMsg(content, 19);


                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    String content="";
    protected void sendMsg(String content, int type) {
        // Empty content is dropped before any socket setup or UI change.
        if (content == null || content.equals("")) {
            return;
        }
        setSocket();

        if (linear_bottom_kl.getVisibility() == View.VISIBLE) {
            linear_bottom_kl.setVisibility(View.GONE);
        }
        sendMessageHandler.sendEmptyMessage(1000);
        String sidAndtid ;
        String markName = "";
        if(mGroupEntivity!=null&&mGroupEntivity.getMarkName()!=null&&!mGroupEntivity.getMarkName().equals("")){
            markName=mGroupEntivity.getMarkName();
        }
        sidAndtid = fromid + "__" + destid;
        ImMessage tb = getTbub(0, 1, 0, type,
                "2" + "-" + this.destid + "-"
                        + this.fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2, destid,
                content, 34,
                System.currentTimeMillis(), System.currentTimeMillis(),
                0, null,
                sidAndtid, 0, userEntivity.getHeadUrl(), markName);

        tblist.add(tb);
        Log.i(TAG, "sendMsg: ===========getType=================="+tb.getType());
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(tb, null, 0f, 0f);
        // The @-mentioned member ids are cleared only after the message has been handed to
        // socketSend, because each FaceBody holds the same list object.
        friendids.clear();
        try {
            MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
            openklRed(msgEntity.getMsgString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //发送消息
    @Override
    protected void sendMessage() {
        setSocket();
        String content = mEditTextContent.getText().toString();
        // The 1000 signal is sent before the empty check in this method, unlike sendMsg, so it
        // fires even when nothing is sent.
        sendMessageHandler.sendEmptyMessage(1000);
        if (content == null || content.equals("")) {
            return;
        }
        ImMessage tb = getTbub(0, 1, 0,
                1,
                "2" + "-" + this.destid + "-"
                        + this.fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2, destid,
                content, 2,
                System.currentTimeMillis(), System.currentTimeMillis(),
                0, null,
                fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        tblist.add(tb);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(tb, null, 0f, 0f);
        try {
            openklRed(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送小视频
    protected void sendVedioS(List<VedioEntity> VedioEntityS) {
        setSocket();
        // Uploads run on the IO pool; the list changes made here happen off the main thread, and
        // the 213 message hands the updated content back to the handler.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < VedioEntityS.size(); i++) {
                    VedioEntity vedioEntity=VedioEntityS.get(i);
                    String bitmapPath =vedioEntity.getVedioPath();
                    String getVedioBitmap =vedioEntity.getVedioBitmappath();
                    PathEntivity pathEntivity = new PathEntivity(bitmapPath, getVedioBitmap);
                    String path = new Gson().toJson(pathEntivity, PathEntivity.class);
                    String content = new Gson().toJson(vedioEntity);
                    long sendTime = System.currentTimeMillis();
                    ImMessage message = getTbub(1,
                            1,
                            0,
                            27,
                            "2" + "-" + destid + "-"
                                    + fromid + "-" + System.currentTimeMillis(),
                            Long.parseLong(fromid), 2,
                            destid, content,
                            30,
                            sendTime, System.currentTimeMillis(), 0,
                            path,
                            fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
                    tblist.add(message);
                    sendMessageHandler.sendEmptyMessage(4368);

                    String vediostring0 = HttpAssist.uploadFile(new File(getVedioBitmap), message.getMsgId(), false);
                    String vediostring1 = HttpAssist.uploadFile(new File(bitmapPath), message.getMsgId(), false);
                    ImageEntity imageEntity0 = new Gson().fromJson(vediostring0, ImageEntity.class);
                    ImageEntity imageEntity1 = new Gson().fromJson(vediostring1, ImageEntity.class);
                    // Each upload's first info entry is taken as its URL; an empty or failed
                    // response throws, which stops all the videos left in the batch.
                    vediostring1 = (String) imageEntity1.getData().getInfo().get(0);
                    vedioEntity.setVedioUrl(vediostring1);
                    vediostring0 = (String) imageEntity0.getData().getInfo().get(0);
                    vedioEntity.setGetVedioBitmapUrl(vediostring0);


                    String vedioEngjson = new Gson().toJson(vedioEntity);
                    message.setContent(vedioEngjson);
                    Message msg = new Message();
                    msg.obj = message;
                    msg.what = 213;
                    sendMessageHandler.sendMessage(msg);

                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        if (vedioEntity != null) {
            sendVedio(vedioEntity);
        } else {
            showToast("小视频获取失败");
        }
    }
    String filePath="";
    //发送小视频
    @Override
    protected void sendVedio(VedioEntity vedioEntity) {
        Log.i("wgdVideoADT", "onActivityResult: =======006=======filePath==============" + filePath);
        showProgress("");
        setSocket();
        String bitmapPath = vedioEntity.getVedioPath();
        String getVedioBitmap = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(bitmapPath, getVedioBitmap);
        String path = new Gson().toJson(pathEntivity, PathEntivity.class);
        String content = new Gson().toJson(vedioEntity);
        long sendTime = System.currentTimeMillis();
        vedioMessage = getTbub(1,
                1,
                0,
                27,
                "2" + "-" + destid + "-"
                        + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2,
                destid, content,
                30,
                sendTime, System.currentTimeMillis(), 0,
                path,
                fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String vedioStr = HttpAssist.uploadFile(new File(bitmapPath), vedioMessage.getMsgId(), false);
                    ImageEntity imageEntity = new Gson().fromJson(vedioStr, ImageEntity.class);
                    String vedio1 = (String) imageEntity.getData().getInfo().get(0);
                    vedioEntity.setVedioUrl(vedio1);
                    // A missing cover image does not stop the send; only a failed video upload
                    // goes to the outer catch.
                    if (getVedioBitmap != null && !TextUtils.isEmpty(getVedioBitmap)) {
                        try {
                            String vediostring0 = HttpAssist.uploadFile(new File(getVedioBitmap), vedioMessage.getMsgId(), false);
                            ImageEntity imageEntity0 = new Gson().fromJson(vediostring0, ImageEntity.class);
                            String vedio0 = (String) imageEntity0.getData().getInfo().get(0);
                            vedioEntity.setGetVedioBitmapUrl(vedio0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String vediostring2 = new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(vediostring2);
                    vedioMessage.setSendState(1);
                    // In this path the message enters tblist only after the upload succeeds,
                    // unlike sendVedioS, which shows it before uploading.
                    tblist.add(vedioMessage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    sendMessageHandler.sendEmptyMessage(212);
                } catch (Exception e) {
                    // hideProgress is called here off the UI thread, while the success path posts
                    // it with runOnUiThread.
                    hideProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("小视频上传失败！");
                        }
                    });
                }

            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The audio service is served from the application context, so the audio manager does not
        // hold a reference to this Activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @SuppressWarnings("ResourceType")
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusTypeObject eventTypeObject) {
        if (eventTypeObject != null) {
            int type = eventTypeObject.getType();
            String uid = eventTypeObject.getUid();
            //当前群的9011事件：关闭页面
            if (type == 9011 && uid.equals(destid + "")) {

                finish();
            }

        }
    }


    /**更新图片，视频进度的监听**/
    //判断和更新item的消息状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg mImMessage) {
        if (mImMessage != null) {
            if (-1 == mImMessage.getCode()) {

                try {
                    //从最新的消息开始查找
                    List<ImMessage> reversed = new ArrayList<>(tblist);
                    Collections.reverse(reversed);
                    for (int index = 0; index <reversed.size(); index++) {
                        ImMessage tb = reversed.get(index);
                        if (tb.getMsgId().equals(mImMessage.getImMessage().getMsgId())) {
                            // The scan walks a reversed copy, so position index in the copy maps
                            // back to tblist.size()-1-index in the original; e.g. with 10
                            // messages, index 0 is tblist position 9. Searching from the newest
                            // end finds a just-sent message after few steps.
                            tblist.set(tblist.size()-1-index, mImMessage.getImMessage());
                            // The code here is -1, a search marker rather than a position, so the
                            // row index passed to notifyItemChanged does not match the row that
                            // was replaced.
                            tbAdapter.notifyItemChanged(mImMessage.getCode());
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else if (-2 == mImMessage.getCode()) {
                try {
                    for (int index = 0; index <tblist.size(); index++) {
                        ImMessage tb = tblist.get(index);
                        // Messages are matched by their stored id in this branch, not by msgId as
                        // in the -1 branch; both ids are turned into strings so that null ids
                        // compare without a null pointer exception.
                        if (TextUtils.equals(tb.getId() + "", mImMessage.getImMessage().getId() + "")) {
                            tblist.set(index, mImMessage.getImMessage());
                            tbAdapter.notifyItemChanged(mImMessage.getCode());
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                try {
                    // Any code other than -1 and -2 is taken as the position of the message in
                    // tblist; an out-of-range value throws and is caught, leaving the list
                    // unchanged.
                    tblist.set(mImMessage.getCode(), mImMessage.getImMessage());
                    tbAdapter.notifyItemChanged(mImMessage.getCode());

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

}
