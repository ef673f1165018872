package vip.songzi.chat.uis.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.AdjustmentColorAdapter;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.AudioModeManager;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    private PullToRefreshRecyclerView myList;
    private ChatRecyclerAdapter tbAdapter;
    private AudioModeManager audioModeManger;
    private PlayerManager playerManager;
    private AdjustmentColorAdapter adapter;
    TextView cancel;
    LinearLayout ll_chat_bottom;
    ImageView preVBack;
    ImageView iv_test_more;
    private ImMessage getimsg;
    private List<ImMessage> addForMessage;
    public static boolean isLive = false;
    boolean isLongClicking;
    boolean isColorLeftClicking;
    boolean isColorRightClicking;
    private float downX, downY, sX, sY;

    private float juli;
    private long startTime, endTime;
    private boolean isclick;
    private AlertDialog payDialog, payColorDialog;
    private boolean isShow;
    private RecyclerView rv_color;
    private List<String> aAentivityList;
    private int textSize;
    private String textColor;

    private List<ImMessage> mRedMessages=new ArrayList<>();
    private ImMessage mredPacketImMessage;
    private SendMessageHandler sendMessageHandler;
    private ValnezoStore bqmm;


    private void initTestMore() {
        iv_test_more.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClicking = true;
                adjustmentSize();
                // Returning false lets the touch listener keep receiving the events that follow
                // the long press.
                return false;
            }
        });
        iv_test_more.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isclick = true;
                        sX = event.getRawX();  //触摸的原始点的x位置
                        sY = event.getRawY();  //触摸的原始点的y位置
                        // Any drift over 10 px from the press point closes the size dialog, so it
                        // stays visible only while the finger is nearly still.
                        if (Math.abs(sY - downY) > 10 || Math.abs(sX - downX) > 10) {
                            if (payDialog != null) {
                                payDialog.dismiss();
                            }
                        }
                        if (isLongClicking) {

                            // Dragging down shrinks and dragging up grows the text, one step per
                            // move event once the finger is more than 25 px (and more than juli)
                            // from the anchor; the limits keep textSize within about 9 to 57. The
                            // anchor is not reset on vertical steps, so a held drag keeps
                            // stepping.
                            if (sY - downY > 0 && Math.abs(sY - downY) > juli) {
                                if (textSize >= 10) {
                                    if (Math.abs(sY - downY) > 25) {
                                        textSize--;
                                        mEditTextContent.setTextSize(textSize);
                                        showBtnText();
                                    }
                                }
                            } else if (sY - downY < 0 && Math.abs(sY - downY) > juli) {
                                if (textSize <= 56) {
                                    if (Math.abs(sY - downY) > 25) {
                                        textSize++;
                                        mEditTextContent.setTextSize(textSize);
                                        showBtnText();
                                    }
                                }
                            }

                            // The first horizontal movement while long-pressing only opens the
                            // colour dialog; later movements in either direction pick a colour.
                            // The left/right flags only record which direction opened it.
                            if (sX - downX > 0 && Math.abs(sX - downX) > juli) {
                                if (!isColorRightClicking && !isColorLeftClicking) {
                                    isColorRightClicking = true;
                                    adjustmentColor();
                                } else {
                                    // The shadowing juli here is the fraction of the screen width
                                    // at the last anchor point, not the movement threshold field.
                                    float colorJl = MyDialog.getScreenWidth(ChatActivity.this);
                                    float juli = -downX / colorJl;
                                    setTextColor(juli);
                                }
                                // Resetting the anchor after each horizontal step makes the next
                                // colour step depend only on movement since this point, not on the
                                // total drag.
                                downX = sX;
                                downY = sY;
                            } else if (sX - downX < 0 && Math.abs(sX - downX) > juli) {
                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                if (!isColorLeftClicking && !isColorRightClicking) {
                                    isColorLeftClicking = true;
                                    adjustmentColor();
                                } else {
                                    float colorJl = MyDialog.getScreenWidth(ChatActivity.this);
                                    float juli = downX / colorJl;
                                    setTextColor(juli);
                                }
                                downX = sX;
                                downY = sY;
                            }
                        }
                        break;
                    // Lifting the finger ends every adjustment mode and closes both dialogs so no
                    // gesture state carries into the next touch.
                    case MotionEvent.ACTION_UP:
                        isLongClicking = false;
                        isColorRightClicking = false;
                        isColorLeftClicking = false;
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        if (payColorDialog != null) {
                            payColorDialog.dismiss();
                        }
                        endTime = System.currentTimeMillis();
                        // A press shorter than 600 ms returns false so the view still handles it
                        // as a normal click; longer presses consume the event.
                        if ((endTime - startTime) < 600) {
                            //按钮抬起时获取时间小于预设值，判断为点击事件
                            isclick = false;
                        } else {
                            isclick = true;
                        }
                        break;
                    // The press point and start time are the reference for both the move
                    // thresholds and the click duration above.
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        isShow = true;
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                        default:
                            break;
                }
                // Returning true on any move consumes the rest of the gesture, which keeps the
                // drag from reaching other touch handling.
                return isclick;
            }
        });
    }

    private void showBtnText() {
        try {
            // The palette entry is compared by reference, so the closed icon shows only when
            // textColor holds the exact string object from aAentivityList, and aAentivityList is
            // rebuilt on every adjustmentColor call; a null list or textColor lands in the catch
            // and leaves the icon unchanged.
            if (textColor == aAentivityList.get(6) && 16 == textSize) {
                iv_test_more.setImageResource(R.mipmap.texteffect_close);
            } else {
                iv_test_more.setImageResource(R.mipmap.texteffect_open);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Maps the swipe position (as a fraction of the screen width) to one of the palette colors
    private void setTextColor(float juli) {
        // Negative juli comes from a rightward swipe (the caller passes -downX / screen width);
        // the magnitude is split into 0.125-wide bands, so -0.3 picks entry 2, and anything past
        // 0.875 leaves textColor unchanged.
        if (juli < 0) {
            if (-juli > 0 && -juli <= 0.125) {//#f90d2a   0
                textColor = aAentivityList.get(0);

            } else if (-juli > 0.125 && -juli <= 0.250) {//#21b01e   1
                textColor = aAentivityList.get(1);
            } else if (-juli > 0.250 && -juli <= 0.375) {//0b2ee1   2
                textColor = aAentivityList.get(2);
            } else if (-juli > 0.375 && -juli <= 0.500) {//#6317a9  3
                textColor = aAentivityList.get(3);
            } else if (-juli > 0.500 && -juli <= 0.625) {//#f85521   4
                textColor = aAentivityList.get(4);
            } else if (-juli > 0.625 && -juli <= 0.750) {//#fff537    5
                textColor = aAentivityList.get(5);
            } else if (-juli > 0.750 && -juli <= 0.875) {//#000000     6
                textColor = aAentivityList.get(6);
            }
        } else if (juli > 0) {
            if (juli > 0 && juli <= 0.250) {//#f90d2a   0
                textColor = aAentivityList.get(0);
            } else if (juli > 0.250 && juli <= 0.375) {//#21b01e   1
                textColor = aAentivityList.get(1);
            } else if (juli > 0.375 && juli <= 0.500) {//0b2ee1   2
                textColor = aAentivityList.get(2);
            } else if (juli > 0.500 && juli <= 0.625) {//#6317a9  3
                textColor = aAentivityList.get(3);
            } else if (juli > 0.625 && juli <= 0.750) {//#f85521   4
                textColor = aAentivityList.get(4);
            } else if (juli > 0.750 && juli <= 0.875) {//#fff537    5
                textColor = aAentivityList.get(5);
            } else if (juli > 0.875 && juli <= 1.000) {//#000000     6
                textColor = aAentivityList.get(6);
            }
        }
        // Color.parseColor throws on null, so this relies on textColor having been set by a band
        // above or earlier; all palette entries are in #rrggbb form.
        mEditTextContent.setTextColor(Color.parseColor(textColor));
        showBtnText();
    }

    private void adjustmentSize() {
        View PayDialog = LayoutInflater.from(this).inflate(R.layout.adjustment_text_dialog, null);
        AlertDialog.Builder payDialogBuilder;
        try {
            payDialogBuilder = new AlertDialog.Builder(this).setView(PayDialog);
            payDialog = payDialogBuilder.create();
            payDialog.show();
            WindowManager.LayoutParams pwindowparams = payDialog.getWindow().getAttributes();
            // The window size is applied after show(), since the dialog window's attributes are
            // taken from it once it is shown; width is three fifths of the screen.
            pwindowparams.width = MyDialog.getScreenWidth(ChatActivity.this) / 5 * 3;
            payDialog.getWindow().setAttributes(pwindowparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustmentColor() {
        View PayDialog = LayoutInflater.from(this).inflate(R.layout.adjustment_color_dialog, null);
        rv_color = (RecyclerView) PayDialog.findViewById(R.id.rv_color);
        // The palette order here defines the indices used by setTextColor and showBtnText; index 6
        // is the one treated as the default colour.
        aAentivityList = new ArrayList<>();
        aAentivityList.add(0, "#f90d2a");
        aAentivityList.add(1, "#21b01e");
        aAentivityList.add(2, "#0b2ee1");
        aAentivityList.add(3, "#6317a9");
        aAentivityList.add(4, "#f85521");
        aAentivityList.add(5, "#fff537");
        aAentivityList.add(6, "#000000");
        adapter = new AdjustmentColorAdapter(ChatActivity.this, aAentivityList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(linearLayoutManager);
        rv_color.setAdapter(adapter);

        AlertDialog.Builder payDialogBuilder;
        try {
            payDialogBuilder = new AlertDialog.Builder(this, R.style.dialogNoBg).setView(PayDialog);
            payColorDialog = payDialogBuilder.create();

            // Dim is cleared so the chat stays visible while the colour strip is up.
            payColorDialog.getWindow().setDimAmount(0.0f);
            payColorDialog.show();

            WindowManager.LayoutParams pwindowparams = payColorDialog.getWindow().getAttributes();
            payColorDialog.getWindow().setGravity(Gravity.TOP);
            // The colour strip is placed a quarter of the screen height below the top and takes
            // seven eighths of the width.
            pwindowparams.y = MyDialog.getScreenHeight(ChatActivity.this) / 4;
            pwindowparams.width = MyDialog.getScreenWidth(ChatActivity.this) / 8 * 7;
            payColorDialog.getWindow().setAttributes(pwindowparams);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single pending forward is sent first and then cleared so it is not resent on a later call;
     * a batch hides the input bar while sending and restores the interface afterwards.
     */
    private void sendFirstGetMsg() {
        if (getimsg != null) {
            Log.i("wgd0621", "转发给好友==" + getimsg.toString());
            senmsgtoFriend(getimsg);
        }
        getimsg = null;
        if (addForMessage != null && addForMessage.size() > 0) {
            ll_chat_bottom.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            preVBack.setVisibility(View.VISIBLE);
            for (int i = 0; i < addForMessage.size(); i++) {
                senmsgtoFriend(addForMessage.get(i));
            }
            recoveryInterface();
        }
    }

    long notLineNum = 0;
    int i;

    private void sendNotLine() {
        notLineNum = getIntent().getLongExtra("notLineNum", 0);
        // The loading indicator appears only when more than 50 offline messages are reported, and
        // the socket is set up before the fetch request is sent.
        if (notLineNum > 50) {
            showProgress("正在加载离线消息......", false);
        }
        setSocket();

        String content = "";
        // The request id joins destid, fromid and the current time, so each fetch gets a distinct
        // id.
        sendSocketNoSave(ToolsUtils.getTbub(1
                , 1, 0, 1, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                "MESSAGE_NO_LINE_GET_LIST", 1002,
                System.currentTimeMillis(), System.currentTimeMillis(),
                0, content, fromid + "_" + destid, 0, ""));
    }

    private void setstopvoice(final int position) {
        try {
            tbAdapter.getItemViewType(position);
            tbAdapter.stopPlayVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // User info is registered with the sticker store before super.onCreate so it is in place
        // before the base activity sets up its views.
        ValnezoStore.setUserInfo(ToolsUtils.getMyUserId(),App.userEntivity.getNickName(), DTGender.MALE, "1 Example Road, Example City", "user@mail.example", "00000000000", null);
        super.onCreate(savedInstanceState);
        App.chatActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.destid marks which conversation is open; onDestroy resets it to -1.
        App.destid = destid;
        activityRootView.addOnLayoutChangeListener(this);
        initBQmm();
        setChatBG();
            if (ToolsUtils.isUpdateRead != destid) {
                updateReadShow(true);
            }
        initRedKLMessage();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The sticker store is torn down on every pause and set up again by initBQmm in onResume.
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
        PlayerManager.getManager().stop();
        MediaManager.isStart = false;
        MediaManager.pause();
    }

    @Override
    public void onStop() {
        // Pending messages are cleared before the base class stops.
        EventBus.getDefault().post("1110");
        clearMessage();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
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
        App.destid=-1;
        // Removing every queued callback keeps the handler from touching this activity after it is
        // destroyed.
        sendMessageHandler.removeCallbacksAndMessages(null);
        // These fields are static, so they are cleared by hand to keep views and layout managers
        // from outliving the activity.
        firstTag = -1;
        wcLinearLayoutManger = null;
        layoutManager = null;
        getimsg = null;
        v = null;

        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }
        try {
            // Header animation is cancelled before the header is dropped so it cannot keep running
            // against a detached view.
            if (myList.refreshHeader != null && myList.refreshHeader.animator != null) {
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

        endBurnThread();
        super.onDestroy();

    }

    private static int firstTag = -1;
    private static LinearLayoutManager layoutManager;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private static View v;


    private void updateMessageFired(String msgId) {
        Log.i("wgd0621", "updateMessageFired: ===================================msgId========" + msgId);
        PGService.getInstance().updateMessageFired(ToolsUtils.getMyUserId(), msgId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("wgd0621", "updateMessageFired: =======================私聊，阅后即焚，失败============msgId========");
                        hideProgress();
                        // Error text is expected to be JSON with a data.info field; anything else
                        // is only logged and no toast is shown.
                        if (ex != null) {
                            String message = ex.getDisplayMessage();
                            try {
                                JSONObject object = new JSONObject(message);
                                JSONObject object1 = object.getJSONObject("data");
                                String info = object1.getString("info");
                                ToolsUtils.showToast(ChatActivity.this, info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        Log.i("wgd0621", "updateMessageFired: =======================私聊，阅后即焚，完成============msgId========");
                        hideProgress();
                    }
                });
    }

    private void delMessage(String msgId) {
        PGService.getInstance().delMessage(ToolsUtils.getMyUserId(), msgId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        if (ex != null) {
                            String message = ex.getDisplayMessage();
                            try {
                                JSONObject object = new JSONObject(message);
                                JSONObject object1 = object.getJSONObject("data");
                                String info = object1.getString("info");
                                ToolsUtils.showToast(ChatActivity.this, info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        hideProgress();
                    }
                });
    }
    /**
     * The list is cleared on the calling thread and filled on a background thread, so it can be
     * read before loading ends. Only unopened type-17 messages of this conversation whose red
     * packet type is "3" are kept, newest first, at most 200.
     */
    private void initRedKLMessage() {
        mRedMessages.clear();
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {

                List<ImMessage> listdb = ImMessage.find(ImMessage.class,
                        "uniqueness=? and message_type=? and isklopen=?",
                        new String[]{fromid + "_" +destid , "17", "false"},
                        null,
                        "send_time desc",
                        " 0, 200");

                if (listdb != null && listdb.size() > 0) {
                    for (int i = 0; i < listdb.size(); i++) {
                        ImMessage tbub = listdb.get(i);
                        if (tbub != null) {
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
                                if(redPacketEntivity!=null&&redPacketEntivity.getRedPacketType()!=null&&"3".equals(redPacketEntivity.getRedPacketType())){
                                    mRedMessages.add(tbub);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Every stored unopened type-17 message in this conversation whose packet id matches uid is
     * marked opened and saved, oldest first, scanning at most 200.
     */
    private void initRedKLOpenFns(final String uid) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // The reset happens on the worker thread, so other threads may still see the old
                // value until it runs.
                mredPacketImMessage=null;
                    List<ImMessage> listdb = ImMessage.find(ImMessage.class,
                            "uniqueness=? and message_type=? and isklopen=?",
                            new String[]{fromid + "_" +destid , "17", "false"},
                            null,
                            "send_time asc",
                            " 0, 200");

                    if (listdb != null && listdb.size() > 0) {
                        for (int i = 0; i < listdb.size(); i++) {
                            ImMessage tbub = listdb.get(i);
                            if (tbub != null) {
                                try {
                                    RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
                                    if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                        tbub.setIsklopen(true);
                                        tbub.save();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Only the first in-memory match is removed, and the return ends the task
                    // right there; removing while indexing is fine because the loop stops at once.
                    if (mRedMessages != null && mRedMessages.size() > 0) {
                        try {
                            for (int i = 0; i < mRedMessages.size(); i++) {
                                ImMessage tbub = mRedMessages.get(i);
                                if (tbub != null) {
                                    RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
                                    if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                        mRedMessages.remove(i);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        });
    }
}
