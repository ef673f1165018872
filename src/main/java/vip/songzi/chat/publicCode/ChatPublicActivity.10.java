package vip.songzi.chat.publicCode;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.BQwebTypeBean;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.widgets.DatePickerView;

public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View.OnLayoutChangeListener,PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    int i;
    private SendMessageHandler sendMessageHandler;
    PGService mPgService;
    private PullToRefreshRecyclerView myList;
    private static Socket mSocket;
    private UserEntivity userEntivity;
    private static int firstTag=-1;
    private static View v;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private DatePickerView year_pv;
    private DatePickerView month_pv;
    private String times;
    private String hours;
    String nowData;
    private ChatRecyclerAdapter tbAdapter;
    private int textSize=16;
    private ImMessage vedioMessage;
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage fileimMessage;
    private ImMessage choseimMessage;
    View viewBack;

    private void addData() {
        try {
            times=DateUtils.getCurYear()+ getString(R.string.year)+DateUtils.getCurMonth()+getString(R.string.month)+ DateUtils.getCurDay()+getString(R.string.day);
            List<String> data = new ArrayList<>();
            List<String> timesDataS = new ArrayList<>();
            List<String> timesData = new ArrayList<>();
            int maxDay=0;
            int maxMonth=0;
            // date string of the month the day list continues in
            String monthData=null;
            nowData=DateUtils.getCurYear()+"-"+DateUtils.getCurMonth()+"-"+DateUtils.getCurDay();
            String nextData=DateUtils.getCurYear()+"-"+(DateUtils.getCurMonth()+1)+"-"+DateUtils.getCurDay();
            for (int i = 0; i < 3; i++) {
                String week="";

                // When today plus i runs past the month's last day, the date wraps into the next
                // month. For example, on day 30 of a 31-day month, i=2 gives 32 > 31, so maxDay=1
                // and maxMonth is the current month plus one.
                if (DateUtils.getCurDay()+i> DateUtils.getCurrentMonthDay(nowData)){
                    maxDay=DateUtils.getCurDay()+i-DateUtils.getCurrentMonthDay(nowData);
                    maxMonth=DateUtils.getCurMonth()+1;
                    week=DateUtils.getWeekByDateStr(DateUtils.getCurYear(),maxMonth,maxDay);
                    // monthData decides which month's length bounds the day list and which month
                    // number labels it. Only the value from the last of the three passes is kept.
                    monthData=nextData;

                }else {
                    // maxDay is the zero-based start index for the day list below, which adds i+1.
                    // On day 10 this is 12, so the first plain date shown is the 13th, right after
                    // the three relative entries.
                    maxDay=DateUtils.getCurDay()+2;
                    monthData=nowData;
                    maxMonth=DateUtils.getCurMonth();
                    week=DateUtils.getWeekByDateStr(DateUtils.getCurYear(),DateUtils.getCurMonth(),DateUtils.getCurDay()+i);
                }
                if (i == 0) {
                    data.add("今天 " +week);
                } else if (i == 1) {
                    data.add("明天 "+week);
                } else {
                    data.add("后天 "+week);
                }
            }
            // This fills the days after the day after tomorrow up to the end of monthData's month.
            // When the wrap happened, it continues from maxDay in the next month.
            for (int i=maxDay;i<DateUtils.getCurrentMonthDay(monthData);i++){

                if (monthData.equals(nowData)){
                    data.add(DateUtils.getCurMonth() + getString(R.string.month) + (i + 1) + getString(R.string.day));

                }else {
                    data.add(DateUtils.getCurMonth()+1 + getString(R.string.month) + (i + 1) + getString(R.string.day));

                }

            }

            // This adds the first day of later months. With maxMonth=3 it runs i=3..9 and adds
            // months 4 to 10, because both bounds depend on maxMonth.
            for (int i=maxMonth;i<13-maxMonth;i++){
                data.add(DateUtils.getCurYear()+ getString(R.string.year)+ (i + 1) + getString(R.string.month)+"1"+getString(R.string.day));
            }

            final String city[] = getResources().getStringArray( R.array.string_time);
            for (int i = 0; i < city.length; i++) {

                // Only the hour before the ':' is compared, and it must be strictly greater than
                // the current hour. At 14:xx, a "14:30" slot is dropped and "15:00" is kept.
                if (Integer.parseInt(city[i].split(":")[0]) > DateUtils.getHour()) {
                    timesDataS.add(city[i]);
                }
                timesData.add(city[i]);
            }
            // If no slot is left today, hours keeps its previous value, which may still be null.
            if (timesDataS.size()>0)
               hours=timesDataS.get(0);
            year_pv.setData(data);

            // The hour picker starts with today's remaining slots, because the day picker starts
            // at index 0, today.
            month_pv.setData(timesDataS);
            year_pv.setSelected(0);
            month_pv.setSelected(0);

            year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {


                @Override
                public void onSelect(String text,int type) {
                    times=text;
                    // Picking today limits the hours to those after the current hour again. Any
                    // other day gets every slot from the string_time array.
                    if (text.contains("今天")) {
                        timesDataS.clear();
                        timesData.clear();

                        for (int i = 0; i < city.length; i++) {
                            if (Integer.parseInt(city[i].split(":")[0]) > DateUtils.getHour()) {
                                timesDataS.add(city[i]);
                            }

                        }

                        month_pv.setData(timesDataS);
                        month_pv.setSelected(0);
                    } else {

                       timesData.clear();
                       timesDataS.clear();
                        for (int i = 0; i < city.length; i++) {

                            timesData.add(city[i]);
                        }
                        month_pv.setData(timesData);
                        month_pv.setSelected(0);

                    }

                }

            });

            month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {


                @Override
                public void onSelect(String text,int type) {
                    hours=text;

                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * This turns the chosen day label and hour into a reminder time and registers the selected
     * message's content with the server. The day must end up in "yyyy年MM月dd日" form for the parse
     * below.
     */
    private void setTip() {
        showProgress(getString(R.string.please_wait));
        Gson gson=new Gson();
        String content=gson.toJson(choseimMessage.getContent());
        String str="";
        if (times.contains("今天")){
            str=times;
        }else if (times.contains("明天")) {
            // Tomorrow may fall in the next month. On day 31 of a 31-day month, day becomes 1 and
            // the month becomes the current month plus one.
            if (DateUtils.getCurDay()+1>DateUtils.getCurrentMonthDay(nowData)){
                int day=DateUtils.getCurDay()+1-DateUtils.getCurrentMonthDay(nowData);
                str=DateUtils.getCurYear()+ getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+ day+getString(R.string.day);

            }else {
                str=addDay(1);
            }
        }else if (times.contains("后天")){
            // This applies the same month wrap to the day after tomorrow. On day 30 of a 30-day
            // month, day becomes 2.
            if (DateUtils.getCurDay()+2>DateUtils.getCurrentMonthDay(nowData)){
                int day=DateUtils.getCurDay()+2-DateUtils.getCurrentMonthDay(nowData);
                str=DateUtils.getCurYear()+ getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+ day+getString(R.string.day);

            }else {
                str=addDay(2);
            }

        }else if (times.contains("年")){
            str=times;

        }else {
            // Entries without "年" are month and day labels, so the current year is put in front of
            // them.
            str=DateUtils.getCurYear()+ getString(R.string.year)+times;

        }
        // The string passed here is the date text, a space and the hour slot, for example "…日
        // 15:00".
        String notifyTime=DateUtils.getTime("yyyy年MM月dd日 HH:mm",str+" "+hours);

        mPgService.setMsgAlert(ToolsUtils.getMyUserId(),content,notifyTime)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        if (ex!=null){

                            // The error text is expected to be JSON with data.info, which is shown
                            // as a toast. Anything else is only logged, and the user sees no
                            // message.
                            String message=ex.getDisplayMessage();
                            try {
                                JSONObject jSONArrays=new JSONObject(message);
                                JSONObject jsonData=jSONArrays.getJSONObject("data");
                                String tipStr=jsonData.getString("info");
                                ToolsUtils.showToast(ChatPublicActivity.this,tipStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                       hideProgress();
                       if (validateEntivity!=null){
                           ToolsUtils.showToast(ChatPublicActivity.this,validateEntivity.getInfo());
                       }
                    }
                });
    }
    /**
     * This adds i to the day number without any month wrap. Callers only use it after checking
     * that the result stays within the current month.
     */
    private String addDay(int i){
       return DateUtils.getCurYear()+ getString(R.string.year)+DateUtils.getCurMonth()+getString(R.string.month)+ (DateUtils.getCurDay()+i)+getString(R.string.day);

    }
    private void initBQmm() {
        try {

            ValnezoStore.setEditText(mEditTextContent);
            ValnezoStore.setKeyboard(bqmmKeyboard);

            DTStoreSendButton mSendButton = (DTStoreSendButton) findViewById(R.id.send_btn);
            mSendButton.addOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String content = mEditTextContent.getText().toString();
                    // 清空表情内容
                    mEditTextContent.setText("");
                    if (!TextUtils.isEmpty(content)) {
                        FaceBody faceBody=new FaceBody();
                        faceBody.setMsgString(content);
                        faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                        // Typed text goes out as type 21 and carries the current font size.
                        // Stickers and web images below use type 19.
                        faceBody.setMsgType("texttype");
                        faceBody.setMsgFontSize(textSize+"");
                        faceBody.setMsgColor("");
                        Gson gson=new Gson();
                        String msgString=gson.toJson(faceBody);
                        sendMsg(msgString,21);

                    }
                }
            });
            ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {

                @Override
                public void onSendSticker(DTStoreSticker sticker) {
                    // The sticker code is wrapped as a one-element JSON array of [code, "2"]
                    // pairs.
                    String codes="[[\""+ sticker.code+"\",\"2\"]]";
                    FaceBody faceBody=new FaceBody();
                    faceBody.setMsgString(sticker.text);
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsgCodes(codes);
                    faceBody.setMsgType("facetype");
                    Gson gson=new Gson();
                    String msgString=gson.toJson(faceBody);
                    sendMsg(msgString,19);
                }

                @Override
                public void onSendDTImage(DTImage dtImage) {
                    BQwebTypeBean bQwebTypeBean=new BQwebTypeBean();
                    bQwebTypeBean.setSticker_url(dtImage.getImage());
                    bQwebTypeBean.setData_id(dtImage.getId());
                    bQwebTypeBean.setW(dtImage.getWidth());
                    bQwebTypeBean.setH(dtImage.getHeight());
                    bQwebTypeBean.setIs_gif(dtImage.isAnimated() ? "1" : "0");
                    FaceBody faceBody=new FaceBody();
                    faceBody.setMsgString(dtImage.getText());
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsg_data(bQwebTypeBean);
                    faceBody.setMsgType("webtype");
                    Gson gson=new Gson();
                    String msgString=gson.toJson(faceBody);
                    sendMsg(msgString,19);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This is the same as sendMsg, except the last key is built from fromid and number instead of
     * destid.
     */
    protected void sendMsgTime(String content, int msgType,int number) {

        if (content!=null &&!content.equals("")) {
            // The socket is checked and reconnected before the message is created, so socketSend
            // has a live App.socket where possible.
            setSocket();
            sendMessageHandler.sendEmptyMessage(256);
            //发送消息到对方
            long time = System.currentTimeMillis();
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            ImMessage iMessage = ToolsUtils.getTbub(1, 1, 0, msgType, UUID.randomUUID().toString(), Long.parseLong(fromid),
                    5, destid, content, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_____" + number, 0.0f, userEntivity.getHeadUrl());
            // The message is added to tblist and shown (4368) before it is sent, so it appears at
            // once whatever the socket result.
            tblist.add(iMessage);
            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(iMessage, null, 0, 0);
            try {
                Gson gson=new Gson();
                MsgEntity entity= gson.fromJson(content,MsgEntity.class);
                // Content that is not MsgEntity JSON only logs, and the message is still sent.
                openklRed(entity.getMsgString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void sendMsg(String content, int msgType) {

        if (content!=null &&!content.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(256);
            //发送消息到对方
            long toUserId = destid;
            long time = System.currentTimeMillis();
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            ImMessage iMessage = ToolsUtils.getTbub(1, 1, 0, msgType, UUID.randomUUID().toString(), Long.parseLong(fromid),
                    5, destid, content, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid+"_____"+destid, 0.0f, userEntivity.getHeadUrl());
            tblist.add(iMessage);
            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(iMessage, null, 0, 0);
            try {
                Gson gson=new Gson();
                MsgEntity entity= gson.fromJson(content,MsgEntity.class);
                openklRed(entity.getMsgString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * When there is no socket or it is disconnected, "1108" is posted and a reconnect is started
     * from the stored "url___id"-style pair. A stored string without "___" would make index 1
     * throw.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String str = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] stringstr = str.split("___");
            App.initSocket(stringstr[0], stringstr[1]);

        }
	}

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_public;
    }

	@Override
    public void onLoadMore() {

    }

    /**
     * This holds the activity weakly so queued messages do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    static class SendMessageHandler extends Handler {
        private static final String TAG = "SendMessageHandler";
        WeakReference<ChatPublicActivity> mActivity;

        SendMessageHandler(ChatPublicActivity activity) {
            mActivity = new WeakReference<ChatPublicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChatPublicActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // The item count is taken before any refresh in this pass, so the scroll targets
                // use the size from before the update.
                int list = theActivity.tbAdapter.getItemCount();
                switch (msg.what) {
                    case 273:
                        // pull-to-refresh finished
                        theActivity.pullList.refreshComplete();
                        Log.i("wgd0201", "run: ================theActivity.tblist.size()==========" + theActivity.tblist.size());
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        theActivity.myList.setRefreshComplete();
                        // The reveal delay grows with list length: 80 ms for up to 4 items, 180 ms
                        // for 5 to 7, and 400 ms from 8 up.
                        int delay = 120;
                        if (theActivity.tblist.size() <= 4) {
                            delay = 80;
                        } else if (theActivity.tblist.size() >= 4 && theActivity.tblist.size() < 8) {
                            delay = 180;
                        } else {
                            delay = 400;
                        }
                        // If the whole page fits, scroll to the end. Otherwise keep the previous
                        // first view's offset at position 15, so loading older items does not
                        // jump.
                        if (theActivity.tbAdapter.getItemCount() <= theActivity.number) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                                }
                            }, 50);
                        } else {
                            if (v != null && firstTag != -1) {
                                int top = v.getTop();
                                wcLinearLayoutManger.scrollToPositionWithOffset(15, top);
                            }
                        }
                        theActivity.viewBack.getLayoutParams();
                        // firstTag is -1 only until the first load completes. The list is made
                        // visible only on that first pass and is counted up afterwards.
                        if (firstTag == -1) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.setAlpha(1);
                                }
                            }, delay);
                        }

                        theActivity.isDown = false;
                        firstTag++;
                        break;
                    case 17:
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.updateReadShow(false);
                        theActivity.tbAdapter.notifyDataSetChanged();
                        // The scroll position is clamped to 0 when the count is negative.
                        int i = list;
                        if (list < 0)
                            i = 0;
                        theActivity.myList.smoothScrollToPosition(i);

                        break;
                    case 4369:
                        theActivity.tbAdapter.isPicRefresh = true;
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        theActivity.myList.smoothScrollToPosition(list);

                        if (firstTag == -1) {
                            theActivity.myList.setAlpha(1);
                        }

                        break;
                    case 18:
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    case 212:
                        theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                        break;
                    case 213:
                        theActivity.socketSend((ImMessage) msg.obj, null, 0, 0);
                        break;
                    case 202:
                        // attach the uploaded file info to the pending file message and send it
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(theActivity.fileMsgEntivity);
                        theActivity.fileimMessage.setContent(jsonStr);
                        theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                        break;
                    case 1005:
                        String pathname = (String) msg.obj;
                        Log.i("info", "pathname==" + pathname);
                        break;
                    case 4368:
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.updateReadShow(false);
                        theActivity.tbAdapter.setImageList(theActivity.imageList);
                        theActivity.tbAdapter.myNotifyDataSetChanged(theActivity.tblist);
                        // The list may still be hidden at alpha 0 if a send happens before the
                        // first load finishes.
                        if (theActivity.myList.getAlpha() == 0) {
                            theActivity.myList.setAlpha(1);
                        }
                        int position = list;
                        if (list < 0)
                            position = 0;
                        theActivity.myList.smoothScrollToPosition(position);

                        break;
                    case 222:
                         theActivity.tbAdapter.isPicRefresh=true;
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 257:
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4113:
                        theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                        // This expects the failed file message to be the last entry in tblist. On
                        // an empty list the index is -1 and remove throws.
                        theActivity.tblist.remove(theActivity.tblist.size() - 1);
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
    private void startPropertyAnim() {
        // This fades the list in from fully transparent over one second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(myList, "alpha",0f,1f);
        animator.setDuration(1000);
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.i("info","透明度=="+(Float)animation.getAnimatedValue());
            }
        };
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        Context newContextwrapper = new ContextWrapper(newBase) {

            @Override
            public Object getSystemService(String name) {
                // The audio service comes from the application context, so the AudioManager does
                // not keep a reference to this activity.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(newContextwrapper);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the more panel, then leaves the adapter's selection state. Only when
        // neither applies does it reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tbbv.getVisibility()==View.VISIBLE){
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                return true;

            }else if (tbAdapter.getShowStats()){
                recoveryInterface();
                return true;
            }
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

}
