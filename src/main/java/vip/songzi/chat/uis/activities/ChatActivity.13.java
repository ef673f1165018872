package vip.songzi.chat.uis.activities;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.uis.beans.CloudImMessageData;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    private Handler mHandler;//socket消息发送处理

    private ImMessage vedioMessage;//视频
    private ImMessage fileimMessage;//文件



    private FileMsgEntivity fileMsgEntivity;//文件

    private static int firstTag = -1;


    private PullToRefreshRecyclerView myList;


	private static int chatBurn;


    private ChatRecyclerAdapter tbAdapter;

    PGService mPgService;


    int isNeetRefreshNumHave = 0;
    boolean isRunnableStartting = false;


    int i;



    /**
     * Loads one page of cloud history for this conversation, using lastTime as the paging cursor.
     * A null or empty lastTime means a fresh first load, so firstTag is reset to -1; the 275 and
     * 4369 handler cases treat -1 as the initial load and jump to the bottom.
     */
    protected void getCloudMessage(String lastTime){
        if(lastTime == null || TextUtils.isEmpty(lastTime)){
            firstTag = -1;
        }

        Log.i("wgd0621","getCloudMessage: =============001==============="+System.currentTimeMillis());


        mPgService.getCloudMessage(ToolsUtils.getMyUserId(),destid+"","1",lastTime)
                .subscribe(new AbsAPICallback<CloudImMessageData>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Even when the request fails, local records are still shown. The error
                        // text is parsed as JSON of the form {"data":{"info":...}}, and any other
                        // shape is only logged.
                        loadRecords();
                        hideProgress();
                        if (ex != null){
                            String errorInfo = ex.getDisplayMessage();
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(errorInfo);
                                String info = obj.getJSONObject("data").getString("info");
                                ToolsUtils.showToast(ChatActivity.this,info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(CloudImMessageData validateEntivity) {
                        hideProgress();
                        // A null result, a null list or an empty list all fall back to showing
                        // local records.
                        if(validateEntivity == null ||validateEntivity.getList() == null ||validateEntivity.getList().size() <=0){

                            loadRecords();

                        }else{

                            // Parsing and database work runs on the IO pool. Only the final
                            // loadRecords call goes back to the UI thread.
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //数据处理
                                    List<ImMessage> newTblist = new ArrayList<ImMessage>();
                                    ImMessage imMessage = null;

                                    for (int k =0;k< validateEntivity.getList().size();k++){

                                        Log.i("0430","getCloudMessage: =============002==============="+validateEntivity.getList().get(k).getExtra()+"----"+validateEntivity.getList().get(k).getMsgId());

                                        // Only items whose isFired flag is "0" are kept; all other
                                        // items are dropped before anything is saved.
                                        if(TextUtils.equals("0",validateEntivity.getList().get(k).getIsFired())){
                                            imMessage = ImMessageReceiveUtil.changeMessageType(IMMessageToJson.jsonToImMessage(new Gson().toJson(validateEntivity.getList().get(k)),true));

                                            // The uniqueness key is fromid + "_" + destid, for
                                            // example 12_34, so the message is tied to this
                                            // conversation.
                                            imMessage.setUniqueness(fromid +"_"+destid);
                                            // When a local copy with the same msgId exists, its
                                            // send state is carried over, so the cloud copy does
                                            // not reset a pending or failed status.
                                            List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?", imMessage.getMsgId());
                                            if(list != null&&list.size()>0){
                                                imMessage.setSendState(list.get(0).getSendState());
                                            }



                                            if(imMessage != null){
                                                newTblist.add(imMessage);
                                            }
                                        }




                                    }

                                    //获取当前数据库中不存在的消息
                                    List<ImMessage> saveTblist = new ArrayList<ImMessage>();

                                    // Each cloud message is matched to a local row by msgId. A
                                    // match is updated in place, and a message with no match is
                                    // queued for insert, so the same msgId is not inserted twice.
                                    saveTblist.clear();

                                    for(int j = 0;j<newTblist.size();j++){
                                        ImMessage cloudtimMessage = newTblist.get(j);
                                        if(cloudtimMessage != null){
                                            try {
                                                List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?", cloudtimMessage.getMsgId());
                                                long lastNum = list != null ? list.size() : 0;
                                                if(lastNum > 0){
                                                    ImMessage localImMessage = list.get(0);
                                                    localImMessage.setMsgInfo(cloudtimMessage);
                                                    localImMessage.save();
                                                }else{
                                                    saveTblist.add(cloudtimMessage);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }


                                    //将不包含于数据库的消息保存到数据库中
                                    SugarRecord.saveInTx(saveTblist);
                                    try {
                                        // Only newly inserted messages are considered here. When
                                        // nothing new arrived, no conversation-update event is
                                        // posted.
                                        if(saveTblist.size() > 0){
                                            //循环查找当前会话最新消息
                                            ImMessage maxMssage = null;
                                            // A linear scan picks the largest sendTime. On a tie
                                            // the earlier entry wins, because the comparison is
                                            // strictly greater.
                                            for(int m = 0;m<saveTblist.size();m++){

                                                if(maxMssage == null){
                                                    maxMssage = saveTblist.get(m);
                                                }else{
                                                    if(saveTblist.get(m).getSendTime() > maxMssage.getSendTime()){
                                                        maxMssage = saveTblist.get(m);
                                                    }
                                                }

                                            }

                                            if(maxMssage != null){
                                                imMessage = maxMssage;
                                            }else{
                                                imMessage = saveTblist.get(saveTblist.size() - 1);
                                            }


                                            MessageEntivity messageEntivity = null;

                                            // Type 1 marks a message sent by the current user and
                                            // type 2 a received one. The choice compares my user
                                            // id with fromid as strings.
                                            if(TextUtils.equals(ToolsUtils.getMyUserId(),imMessage.getFromid()+"")) {
                                                messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                                            }else {
                                                messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage,2);
                                            }
                                            if(messageEntivity != null){
                                                EventBus.getDefault().post(messageEntivity);


                                            }else{
                                                // When conversion yields nothing, the integer 1003
                                                // is posted as a fallback event instead.
                                                EventBus.getDefault().post(1003);
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    //显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadRecords();

                                        }
                                    });

                            }

                            });

                        }




                    }
                });


    }




    /**
     * Runs only after the server confirms identity verification (isAuth equals "1"). goType
     * selects the action: 0 opens red-packet history, which needs objects[0] as an ImMessage and
     * objects[1] as a String packetId; 1 confirms a transfer; 2 opens AAActivity. Any other answer
     * shows the verification prompt instead.
     */
    private void getUserAuth(int goType, final Object... objects){

        showProgress("");
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AuthStateBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info",ex.getCode()+ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(final AuthStateBean friendEntivity) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if("1".equals(friendEntivity.getIsAuth())){

                                    switch (goType) {
                                        case 0:
                                            ImMessage imMessage = (ImMessage) objects[0];
                                            String packetId = (String) objects[1];
                                            // Red-packet history is fetched only while the network
                                            // is available. Otherwise the tap does nothing.
                                            if (ToolsUtils.currentNetState(ChatActivity.this)) {
                                                getRedPacketHistory(packetId, imMessage);
                                            }
                                            break;
                                        case 1:
                                            Bundle bundle = new Bundle();
                                            bundle.putString("transferId", ToolsUtils.getTransferInfo(((ImMessage) objects[0]).getContent()));
                                            bundle.putInt("type", 1);
                                            startActivityForResult(AffirmReceiveTransferActivity.class, 103, bundle);
                                            break;
                                        case 2:
                                            imMessage = (ImMessage) objects[0];
                                            Intent intent = new Intent(ChatActivity.this, AAActivity.class);
                                            intent.putExtra("data", imMessage);
                                            intent.putExtra("tag", 2);
                                            startActivity(intent);
                                            break;
                                        default:
                                            break;
                                    }
                                }else{


                                    MyAlertDialogManages.initShowShiMing(ChatActivity.this,new MyAlertDialogManages.OnAlertAllObeject() {

                                        @Override
                                        public void onClick(Object... objects) {
                                            startActivity(AutoCheckActvity.class);
                                        }
                                    });

                                }

                            }
                        });


                        // This runs right after the UI action is queued, not after it finishes.
                        hideProgress();
                    }

                });
    }

    @Override
    protected void startRecordVoice() {
        try {
            // While recording, both overlay views are shown. Any exception is swallowed so the
            // recording flow continues.
            tv_voice_bg1.setVisibility(View.VISIBLE);
            tv_voice_bg2.setVisibility(View.VISIBLE);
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


    LinearLayout ll_all_bg;//整体的颜色

    TextView tv_voice_bg1;//润色
    TextView tv_voice_bg2;//润色

    TextView view_list_bg;


    ImageView right1;//阅后即焚


    private void initToolBar() {
        // parseInt throws if the friend row has no chatBurn value or a non-numeric one. The UI is
        // refreshed through the handler with what 1.
        chatBurn = Integer.parseInt(ImFriendEntivity.findById(ImFriendEntivity.class, destid).getChatBurn());

        sendNoticeUI();
    }

    private void sendNoticeUI() {
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * 根据阅后即焚ui的变化
     */
    private void updateToolBarBurn(){
        Log.d("==========chatBurn","updateToolBarBurn: "+chatBurn);
        // Values 1 and 2 both switch on the burn-after-reading theme. Every other value, including
        // 0, falls back to the normal theme.
        switch (chatBurn) {
            case 1:
            case 2:
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.blue_pass));
                view_list_bg.setBackgroundColor(getResources().getColor(R.color.blue_pass));
                right1.setBackgroundResource(R.mipmap.chat_top_mi_l);
                try {
                    // The status bar color can only be set on API 21 and above.
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added first, or setStatusBarColor
                    // has no effect.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = ChatActivity.this.getWindow();

                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ChatActivity.this.getResources().getColor(R.color.blue_pass));


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.white));
                view_list_bg.setBackgroundColor(getResources().getColor(R.color.light_gray_20));
                right1.setBackgroundResource(R.mipmap.chat_top_mi);

                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = ChatActivity.this.getWindow();

                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ChatActivity.this.getResources().getColor(R.color.ol_colorAccent));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void doRainRed() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }



    /**
     * Orders messages by ascending sendTime. It never returns 0, so equal times always report 1,
     * and compare(a, b) and compare(b, a) both give 1 for a tie. If reading a time fails, that
     * value stays 0 and the message sorts first.
     */
    public final static class  ComparatorValuesA implements Comparator<ImMessage> {

            @Override
            public int compare(ImMessage ub1, ImMessage ub2) {
                long userName1 = 0;
                long userName2 = 0;
                try {
                    userName1 = ub1.getSendTime();
                    userName2 = ub2.getSendTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userName1 < userName2) {
                    return -1;
                } else {
                    return 1;
                }

            }
        }


    @Override
    public void onLoadMore() {

    }


    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity alive. Every case is skipped once the activity has been collected.
     */
    static class SendMessageHandler extends Handler {
        private static final String TAG = "SendMessageHandler";
        WeakReference<ChatActivity> mActivity;

        SendMessageHandler(ChatActivity activity) {
            mActivity = new WeakReference<ChatActivity>(activity);
        }

		@Override
		public void handleMessage(Message msg) {
			final ChatActivity theActivity = mActivity.get();
            if (theActivity != null) {


				// The item count is taken before any case runs. Case 17 scrolls to this count even
				// after the adapter has been notified of new data.
				final int count = theActivity.tbAdapter.getItemCount();

                switch (msg.what) {
                    case 4368:
                            theActivity.tbAdapter.isPicRefresh = true;

                            theActivity.updateReadShow(false);

                            theActivity.tbAdapter.setImageList(theActivity.imageList);
                            Log.i("wgd0621","run: ==========SEND_OK====================101===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            // Refresh requests are batched. Each one increments
                            // isNeetRefreshNumHave, and only the first one since the flag was
                            // cleared posts dataRefreshRunnable after 100 ms. Later requests
                            // within that window just add to the counter.
                            theActivity.isNeetRefreshNumHave++;

                        if(!theActivity.isRunnableStartting){
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                        }
                        break;

                    case 18:

                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    case 212://视频
                        theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                        break;
                    case 213:
                        theActivity.socketSend((ImMessage) msg.obj, null, 0, 0);
                        break;
					case 222:
                        theActivity.tbAdapter.isPicRefresh = true;
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================103===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 257:
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================106===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 273://下拉刷新
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================104===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        Log.i("wgd0621","PULL_TO_REFRESH_DOWN: ==================002===========firstTag========="+firstTag);

                        theActivity.myList.setRefreshComplete();
                            theActivity.myList.setAlpha(1.0f);
                            theActivity.isDown = false;
                        // firstTag counts completed loads. It starts at -1, so the first two loads
                        // (-1 and 0) auto-scroll in case 275 and later pulls keep the current
                        // position.
                        firstTag++;

                        break;
                    case 4369://收到消息


                        Log.i("wgd0621","handleMessage: =======================RECERIVE_OK============================");
                        theActivity.tbAdapter.isPicRefresh = true;
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================102===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
							 	if (theActivity.tbAdapter.getItemCount() > 0) {
                                    // Scrolling to getItemCount(), which is one past the last
                                    // index, lands on the bottom of the list.
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                 }
                              }
                        }, 100);
                        
                        // On the first load the list becomes visible right away. In other cases
                        // alpha is restored elsewhere.
                        if(firstTag ==-1){
							theActivity.myList.setAlpha(1.0f);
						}
                        break;
                    case 202://文件
                            // The file metadata is serialized into the message content just before
                            // sending, so fileMsgEntivity and fileimMessage must both be set
                            // before what 202 is posted.
                            String g = new Gson().toJson(theActivity.fileMsgEntivity);
                            theActivity.fileimMessage.setContent(g);
                            theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                        break;
                    case 17://刷新


                        Log.i("wgd0621","handleMessage: =======================REFRESH============================");
                        theActivity.tbAdapter.isPicRefresh = true;

                        theActivity.updateReadShow(false);

                        theActivity.tbAdapter.notifyDataSetChanged();


                        int lastNum = count;
                        // This guard is for safety only, since an adapter count is never negative.
                        if(lastNum < 0){
                            lastNum = 0;
                        }
                        theActivity.myList.scrollToPosition(lastNum);

                        break;
                    case 1005:
                        Log.i("info", "pathname==" + msg.obj);
                        break;
                    case 4113://文件发送失败

                        theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));

                        // This assumes the failed file message is the last item in tblist. It
                        // throws if the list is empty.
                        theActivity.tblist.remove(theActivity.tblist.size() - 1);
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 275://加载记录

                        Log.i("wgd0621","loadRecords: ==================005===========firstTag========="+firstTag);

                        // Auto-scroll to the bottom happens only on the first two loads, so paging
                        // older history does not jump away from the user's position.
                        if(-1 == firstTag || firstTag == 0){
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("wgd0621","loadRecords: ==================006===========firstTag========="+firstTag);
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                    Log.i("wgd0621","loadRecords: ==================007===========firstTag========="+firstTag);
                                }
                            }, 0);
                        }


                        theActivity.myList.setRefreshComplete();
                        theActivity.tbAdapter.notifyDataSetChanged();
                        // The list is faded back in after 300 ms, which gives the scroll and
                        // redraw time to settle before the list is visible.
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1.0f);
                            }
                        }, 300);
                        firstTag ++;
                        break;

                }
            }

		}


	}

}
