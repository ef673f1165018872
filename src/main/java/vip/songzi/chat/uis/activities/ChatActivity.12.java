package vip.songzi.chat.uis.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreSendButton;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.DateUtils;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.BQwebTypeBean;
import vip.songzi.chat.uis.beans.ServiceNotifityBean;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.widgets.DatePickerView;

/**
 * Chat screen that handles sending text, sticker and image messages over the shared socket, and
 * lets the user schedule a reminder for a chosen message through a day/hour picker dialog.
 */
public class ChatActivity extends ChatBaseActivity implements
        TextWatcher,
        View.OnLayoutChangeListener,
        PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    @BindView(R.id.linear_bottom_kl)
    LinearLayout linear_bottom_kl;

    private PullToRefreshRecyclerView myList;

    PGService mPgService;

    private ChatRecyclerAdapter tbAdapter;

    private UserEntivity userEntivity;
    private ImMessage choseimMessage;
    private SendMessageHandler sendMessageHandler;

    private static Socket mSocket;

    private Dialog datePickerDialog;

    private DatePickerView year_pv;
    private DatePickerView month_pv;
    private TextView tv_select;
    private TextView tv_cancle;
    private String times, hours;

    private int textSize;
    private String textColor;
    int i;

    private void tipMessage(){
        // The dialog and its pickers are built and filled only once and reused afterwards. The
        // click listeners below are reattached on every call.
        if (datePickerDialog==null) {
            datePickerDialog = new Dialog(this, R.style.time_dialog);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_pickertip);
            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = displayMetrics.widthPixels;
            window.setAttributes(lp);
            /**初始化资源*/
            year_pv = (DatePickerView) datePickerDialog.findViewById(R.id.year_pv);
            month_pv = (DatePickerView) datePickerDialog.findViewById(R.id.month_pv);
            tv_cancle = (TextView)datePickerDialog.findViewById(R.id.tv_cancle);
            tv_select = (TextView)datePickerDialog.findViewById(R.id.tv_select);
            /**初始化数据*/
            addData();
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog!=null){
                    datePickerDialog.dismiss();
                }
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog!=null){
                    datePickerDialog.dismiss();
                }
                // Reads times and hours, which were set by addData or by the picker listeners, so
                // it must run after the pickers have been filled at least once.
                setTip();
            }
        });
        datePickerDialog.show();
    }

    private void addData() {
        try {
            times = DateUtils.getCurYear()+getString(R.string.year)
                    +DateUtils.getCurMonth()+getString(R.string.month)
                    +DateUtils.getCurDay()+getString(R.string.day);
            List<String> list = new ArrayList<>();
            List<String> timesData = new ArrayList<>();
            List<String> newTimesData = new ArrayList<>();
            // Defaults that are overwritten on every pass of the loop below, which always runs
            // three times.
            int currentIndex=12, hNum=0;
            String currentYear=null;
            nowData = DateUtils.getCurYear()+"-"+DateUtils.getCurMonth()+"-"+DateUtils.getCurDay();
            String curYear = DateUtils.getCurYear()+"-"+(DateUtils.getCurMonth()+1)+"-"+DateUtils.getCurDay();
            for(int i=0;i<3;i++){
                String week  = null;
                // The three relative days ("today", "tomorrow", "the day after") can run past the
                // end of the month. For example, on day 30 of a 31-day month with i=2, 30+2 > 31,
                // so the label uses the next month, day 1, and hNum becomes 1.
                if(DateUtils.getCurDay()+i>DateUtils.getCurrentMonthDay(nowData)){
                    hNum = DateUtils.getCurDay()+i-DateUtils.getCurrentMonthDay(nowData);
                    currentIndex = DateUtils.getCurMonth()+1;
                    week = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), (DateUtils.getCurMonth()+1), DateUtils.getCurDay()+i-DateUtils.getCurrentMonthDay(nowData));
                    currentYear = curYear;
                }else{
                    currentIndex = DateUtils.getCurMonth();
                    // When the day stays inside the current month, the explicit day list starts
                    // after the three relative days. For example, with curDay 10, hNum is 12, so
                    // the loop below adds days 13 and up.
                    hNum = DateUtils.getCurDay()+2;
                    currentYear = nowData;
                    week = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), DateUtils.getCurMonth(), DateUtils.getCurDay()+i);
                }
                if(i==0){
                    list.add("今天"+" "+week);
                }else if(i==1){
                    list.add("明天"+" "+week);
                }else{
                    list.add("后天"+" "+week);
                }
            }
            // Lists the remaining days of whichever month currentYear names. i is zero-based, so
            // each entry shows i+1 as the day.
            for(int i= hNum; i<DateUtils.getCurrentMonthDay(currentYear); i++){
                if(currentYear.equals(nowData)){
                    list.add(DateUtils.getCurMonth()+getString(R.string.month)+(i+1)+getString(R.string.day));
                }else{
                    list.add((DateUtils.getCurMonth()+1)+getString(R.string.month)+(i+1)+getString(R.string.day));
                }
            }
            // Adds the first day of later months, starting at month currentIndex+1. For example,
            // with currentIndex 3 the loop runs i=3..9, giving months 4 to 10.
            for(int i=currentIndex;i<13-currentIndex;i++){
                list.add(DateUtils.getCurYear()+getString(R.string.year)+(i+1)+getString(R.string.month)+1+getString(R.string.day));
            }

            String[] city = getResources().getStringArray(R.array.string_time);
            for(int i=0;i<city.length;i++){
                // Each string_time entry is read as "HH:mm", and its hour prefix is compared with
                // the current hour. Only later hours are offered for today. When none remain,
                // newTimesData is empty and hours keeps its previous value.
                int num = Integer.parseInt(city[i].split(":")[0]);
                if(num>DateUtils.getHour()){
                    newTimesData.add(city[i]);
                }
                timesData.add(city[i]);
            }
            //将时分添加至成员变量，避免不滑动时分数据为空的问题
            if (newTimesData.size()>0){
                // The first later hour becomes the default so that sending a reminder without
                // scrolling still has an hour.
                hours = newTimesData.get(0);
            }

            year_pv.setData(list);
            month_pv.setData(newTimesData);

            year_pv.setSelected(0);
            month_pv.setSelected(0);

            year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    times = text;
                    // Changing the day rebuilds the hour column. Today gets only later hours, any
                    // other day gets the full list, and the selection resets to the first entry
                    // each time.
                    if(text.contains("今天")){
                        newTimesData.clear();
                        timesData.clear();
                        for(int i=0;i<city.length;i++){
                            int num = Integer.parseInt(city[i].split(":")[0]);
                            if(num>DateUtils.getHour())
                                newTimesData.add(city[i]);
                        }
                        month_pv.setData(newTimesData);
                        month_pv.setSelected(0);
                    }else{
                        timesData.clear();
                        newTimesData.clear();
                        for(int i=0;i<city.length;i++){
                            timesData.add(city[i]);
                        }
                        month_pv.setData(timesData);
                        month_pv.setSelected(0);
                    }
                }
            });

            month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    hours = text;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the preview text sent with a reminder. Paired type codes share one label, and any
     * type not listed gives an empty string.
     */
    private String setTextMessage(ImMessage message){
        switch (message.getType()){
            case 0:
            case 1:  //0发送自己的文字信息
                return message.getContent();
            case 2:
            case 3: //2发送自己的图片信息
                return getResources().getString(R.string.msg_tip_image);
            case 4:
            case 5: //4 发送自己的音频信息
                return getResources().getString(R.string.msg_tip_audio);
            case 6:
            case 7: // 6发送自己的红包信息
                return getResources().getString(R.string.msg_tip_red);
            case 9:
            case 10: //9发送自己的个人转账时信息
                return getResources().getString(R.string.msg_tip_trans);
            case 11: // 11发送自己的群转账时信息
                return getResources().getString(R.string.msg_tip_trans);
            case 12: // 12领取红包
                return getResources().getString(R.string.msg_tip_red_lqn);
            case 14: //转账红包已退还
                return getResources().getString(R.string.msg_tip_redback);
            case 15:
            case 16: //15发送自己的位置信息
                return getString(R.string.msg_tip_location);
            case 21:
            case 22: //发送文本信息
                // Types 21/22 carry a JSON MsgEntity. A non-empty msgCodes marks a sticker, which
                // is shown as the emoji label instead of its text.
                String msgstr = message.getContent();
                Gson gson = new Gson();
                MsgEntity ee = gson.fromJson(msgstr, MsgEntity.class);
                if (ee.getMsgCodes() == null || "".equals(ee.getMsgCodes())) {
                    return (ee.getMsgString());
                } else {
                    return getResources().getString(R.string.msg_tip_emoj);
                }
            case 25:
            case 26: //发送文件信息
                return getResources().getString(R.string.msg_tip_file);
            case 27:
            case 28: //发送小视频信息
                return getResources().getString(R.string.msg_tip_smallvedio);
            case 33:
            case 34:
                return getResources().getString(R.string.msg_tip_sendaa);
            case 35:
            case 36:
                return getResources().getString(R.string.msg_tip_yhjf);
            case 37:
            case 38:
                return getResources().getString(R.string.msg_tip_friendhead);
            default:
                return "";
        }
    }

    private void setTip() {
        //发送提醒信息给服务器
        showProgress(getString(R.string.please_wait));
        ServiceNotifityBean serviceNotifityBean = IMMessageToJson.immessageToService(setTextMessage(choseimMessage), choseimMessage);
        Gson gson = new Gson();
        String jsonlist = gson.toJson(serviceNotifityBean);
        String date;
        // times is a relative label, a "M月d日" day entry, or a "yyyy年M月1日" month entry. Each one is
        // turned into a full year-month-day string before parsing.
        if(times.contains("今天")){
            date = times;
        }else if(times.contains("明天")){
            // Tomorrow past the month end rolls over to the next month. For example, on day 31 of
            // a 31-day month, num = 32-31 = 1, so the date becomes the next month, day 1.
            if(DateUtils.getCurDay()+1>DateUtils.getCurrentMonthDay(nowData)){
                int num = DateUtils.getCurDay()+1 - DateUtils.getCurrentMonthDay(nowData);
                date = DateUtils.getCurYear()+getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+num + getString(R.string.day);
            }else{
                date = addDay(1);
            }
        } else if(times.contains("后天")){
            if(DateUtils.getCurDay()+2>DateUtils.getCurrentMonthDay(nowData)){
                int num = DateUtils.getCurDay()+2 - DateUtils.getCurrentMonthDay(nowData);
                date = DateUtils.getCurYear()+getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+num+getString(R.string.day);
            }else{
                date = addDay(2);
            }
        }else{
            if(times.contains("年")){
                date = times;
            }else{
                date = DateUtils.getCurYear()+getString(R.string.year)+times;
            }
        }
        // The picked day and the "HH:mm" hour are joined with a space to match this pattern, for
        // example a date string followed by " 09:00".
        String alerttimes = DateUtils.getTime("yyyy年MM月dd日 HH:mm", date+" "+hours);

        mPgService.setMsgAlert(ToolsUtils.getMyUserId(), jsonlist, alerttimes).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                if(ex!=null){
                    String errorInfo = ex.getDisplayMessage();
                    try {
                        // The error text is expected to be JSON holding data.info. If it can't be
                        // parsed, the error is only logged and no toast is shown.
                        JSONObject jsonObject = new JSONObject(errorInfo);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String msg = data.getString("info");
                        ToolsUtils.showToast(ChatActivity.this, msg);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNext(ValidateEntivity retData) {
                hideProgress();
                if(retData!=null)
                    ToolsUtils.showToast(ChatActivity.this, retData.getInfo());
            }
        });
    }

    /**
     * Only adds to the day number, with no month rollover, so callers use it only after checking
     * that the result stays within the month.
     */
    private String addDay(int num){
        return DateUtils.getCurYear()+getString(R.string.year)+DateUtils.getCurMonth()+getString(R.string.month)+(DateUtils.getCurDay()+num)+getString(R.string.day);
    }

    String nowData;

    private void initBQmm() {
        ValnezoStore.setEditText(mEditTextContent);
        ValnezoStore.setKeyboard(bqmmKeyboard);
        sendButton = (DTStoreSendButton) findViewById(R.id.send_btn);
        sendButton.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String elements = mEditTextContent.getText().toString();
                // The field is cleared before the empty check, so pressing send on blank input
                // still clears it. After a real send the font size goes back to 16.
                mEditTextContent.setText("");
                if (!TextUtils.isEmpty(elements)) {
                    FaceBody faceBody = new FaceBody();
                    faceBody.setMsgString(elements);
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsgFontSize(textSize + "");
                    faceBody.setMsgColor(textColor);
                    faceBody.setMsgType("texttype");
                    Gson gson = new Gson();
                    String jsoninfo = gson.toJson(faceBody);

                    sendMsg(jsoninfo, 21);
                    textSize = 16;
                    mEditTextContent.setTextSize(textSize);
                }
            }
        });

        ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker dtStoreSticker) {
                //发送dt 类型
                String msgCodes = "[[\"" + dtStoreSticker.code + "\",\"" + "2" + "\"]]";
                FaceBody faceBody = new FaceBody();
                faceBody.setMsgString(dtStoreSticker.text);
                faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                faceBody.setMsgCodes(msgCodes);
                faceBody.setMsgType("facetype");
                Gson gson = new Gson();
                String jsoninfo = gson.toJson(faceBody);

                sendMsg(jsoninfo, 19);
            }

            @Override
            public void onSendDTImage(DTImage dtImage) {
                BQwebTypeBean bQwebTypeBean = new BQwebTypeBean();
                // Web images carry their URL, id, size and a "1"/"0" animation flag inside
                // msg_data rather than in msgCodes.
                bQwebTypeBean.setSticker_url(dtImage.getImage());
                bQwebTypeBean.setData_id(dtImage.getId());
                bQwebTypeBean.setW(dtImage.getWidth());
                bQwebTypeBean.setH(dtImage.getHeight());
                bQwebTypeBean.setIs_gif(dtImage.isAnimated() ? "1" : "0");

                FaceBody faceBody = new FaceBody();
                faceBody.setMsgString(dtImage.getText());
                faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                faceBody.setMsg_data(bQwebTypeBean);
                faceBody.setMsgType("webtype");
                Gson gson = new Gson();
                String jsoninfo = gson.toJson(faceBody);

                sendMsg(jsoninfo, 19);
            }
        });
    }

    /**
     * Same flow as sendMsg, except that the chat id is built from msgTye instead of destid and the
     * bottom bar is left as it is.
     */
    protected void sendMsgTime(final String message, int type, int msgTye) {
        if (message != null && !message.equals("")) {
            // Tries to restore the socket before the message is built and sent.
            setSocket();
            sendMessageHandler.sendEmptyMessage(256);
            String chartid = fromid+"_"+msgTye;
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()="+userEntivity.getHeadUrl());
            final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, message, 34,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0, null, chartid, 0f, userEntivity.getHeadUrl());
            // The message is appended to the list and the handler is notified before the socket
            // send, so it appears locally even if sending lags.
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(imMessage, null, 0.0d, 0.0d);
            try {
                Gson gson = new Gson();
                // The payload is read as a MsgEntity and its msgString is passed to openklRed.
                // Content that is not valid JSON throws here and is only logged.
                MsgEntity msgEntity = gson.fromJson(message, MsgEntity.class);
                String redId = msgEntity.getMsgString();
                openklRed(redId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendMsg(final String message, int type) {
        // Null or empty messages are dropped without any effect.
        if (message != null && !message.equals("")) {
            setSocket();
            if(linear_bottom_kl.getVisibility()==View.VISIBLE)
                linear_bottom_kl.setVisibility(View.GONE);
            sendMessageHandler.sendEmptyMessage(256);
            // The chat id is "fromid_destid", which ties the message to this conversation.
            String chartid = fromid+"_"+destid;
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()="+userEntivity.getHeadUrl());
            final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, message, 34,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0, null, chartid, 0f, userEntivity.getHeadUrl());
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(imMessage, null, 0.0d, 0.0d);
            try {
                Gson gson = new Gson();
                MsgEntity msgEntity = gson.fromJson(message, MsgEntity.class);
                String redId = msgEntity.getMsgString();
                openklRed(redId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSocket() {
        mSocket = App.socket;
        // Reconnects when there is no shared socket or it has disconnected, posting "1108" on the
        // event bus first.
        if(mSocket==null||!mSocket.connected()){
            EventBus.getDefault().post("1108");
            String kk = ToolsUtils.savesocketstr(ChatActivity.this, "", "", 2);
            // The saved socket string must split on "___" into at least two parts, which are
            // passed to initSocket in that order.
            String[] kkdata = kk.split("___");
            App.initSocket(kkdata[0], kkdata[1]);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper hands out the audio service from the application context rather than from
        // this activity's context, so an audio manager created while chatting is not bound to this
        // activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    private void startPropertyAnim() {
        // 透明度带刷新监听
        ObjectAnimator animator = ObjectAnimator.ofFloat(myList, "alpha",
                0f, 1f).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.i("info", "透明度==" + (float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the more panel, then leaves the adapter's selection state, and only
        // then falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tbbv.getVisibility() == View.VISIBLE) {
                tbbv.setVisibility(View.GONE);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                return true;
            }
            if (tbAdapter.getShowStats()) {
                recoveryInterface();
                return true;
            }
        }
        super.onKeyDown(keyCode, event);
        return false;
    }
}
