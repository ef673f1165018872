package vip.songzi.chat.uis.activities;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.uis.adapters.AdjustmentColorAdapter;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {
    ImageView iv_test_more;
    LinearLayout tongbao_utils;
    TextView txt_nospick;
    private UserEntivity userEntivity;
    private float juli = 30;
    boolean isLongClicking = false;
    boolean isColorLeftClicking = false;
    boolean isColorRightClicking = false;
    private boolean isclick;
    private AlertDialog payDialog;
    private AlertDialog payColorDialog;
    private RecyclerView rv_color;
    private List<String> aAentivityList;
    private AdjustmentColorAdapter adapter;
    private float sX;
    private float sY;
    private long startTime = 0;
    private long endTime = 0;
    private boolean isShowTab = false;
    private float downX;
    private float downY;
    private int textSize = 16;
    private String textColor = "#666666";
    long notLineNum = 0L;
    int i = 0;
    private void initTestMore() {
        iv_test_more.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClicking = true;
                adjustmentSize();
                return false;
            }
        });

        iv_test_more.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        isShowTab = true;
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isclick = true;
                        sX = event.getRawX();
                        sY = event.getRawY();
                        // Any drift over 10 px in either direction closes the size dialog. This
                        // keeps it from covering the color picker that may open below.
                        if ((Math.abs(sY - downY) > 10 ||
                                Math.abs(sX - downX) > 10) &&
                                payDialog != null) {
                            payDialog.dismiss();
                        }
                        // Size and color adjustment only run after a long press. A plain drag only
                        // dismisses dialogs.
                        if (isLongClicking) {
                            if (sY - downY > 0 &&
                                    Math.abs(sY - downY) > juli){
                                // Vertical travel past juli (30) is needed before any change. The
                                // extra 25 px test is therefore always true at this point.
                                // Dragging down shrinks the text one step per move event, down to
                                // a floor of 9. Dragging up grows it to a ceiling of 57.
                                if (textSize >= 10 && Math.abs(sY - downY) > 25) {
                                    textSize -= 1;
                                    mEditTextContent.setTextSize(textSize);
                                }
                            } else if (sY - downY < 0 &&
                                    Math.abs(sY - downY) > juli) {
                                if (textSize <= 56 && Math.abs(sY - downY) > 25) {
                                    textSize += 1;
                                    mEditTextContent.setTextSize(textSize);
                                }

                            }
                            if (sX - downX > 0 &&
                                    Math.abs(sX - downX) > juli) {
                                // The first horizontal step past juli opens the palette. Later
                                // steps choose a color. Both flags are cleared only on ACTION_UP.
                                if (!isColorRightClicking &&
                                        !isColorLeftClicking) {
                                    isColorRightClicking = true;
                                    adjustmentColor();
                                } else {
                                    // Swipe right sets downX to sX after each step, so the negated
                                    // ratio is always negative here and setTextColor takes its
                                    // mirrored branch. For example, downX = 270 on a 1080 px
                                    // screen gives -0.25, which picks index 1.
                                    float i = -downX / MyDialog.getScreenWidth(ChatGroupActivity.this);
                                    setTextColor(i);

                                }
                                // Moving the anchor here makes each further 30 px of horizontal
                                // travel (juli) count as a new step. Without it, a single drag
                                // would fire on every move event.
                                downX = sX;
                                downY = sY;


                            } else if (sX - downX < 0 &&
                                    Math.abs(sX - downX) > juli) {
                                if (payDialog != null) payDialog.dismiss();
                                if (!isColorLeftClicking &&
                                        !isColorRightClicking) {
                                    isColorLeftClicking = true;
                                    adjustmentColor();
                                } else {
                                    // Swipe left passes a positive ratio of the last anchor to
                                    // screen width. For example, downX = 540 on 1080 px gives 0.5,
                                    // which picks index 2. A value of 0, or any value above 1,
                                    // changes no entry and keeps the previous color.
                                    float i = downX / MyDialog.getScreenWidth(ChatGroupActivity.this);

                                    setTextColor(i);

                                }
                                downX = sX;
                                downY = sY;
                            }


                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        isLongClicking = false;
                        isColorRightClicking = false;
                        isColorLeftClicking = false;
                        if (payDialog != null) payDialog.dismiss();
                        if (payColorDialog != null) payColorDialog.dismiss();
                        endTime = System.currentTimeMillis();
                        // A touch shorter than 600 ms returns false so the view's click handling
                        // still runs. Longer touches are consumed.
                        if ((endTime - startTime) < 600) {
                            isclick = false;
                        } else {
                            isclick = true;
                        }
                        break;
                }
                // After ACTION_MOVE, isclick is true, so move events are consumed and the view
                // does not scroll or click while adjusting.
                return isclick;
            }
        });
    }


    /**
     * Maps a signed fraction of screen width to one of the seven palette entries. Negative input
     * uses bands of 0.125 starting at 0. Positive input starts its first band at 0.25, so positive
     * values up to 0.25 all give index 0. aAentivityList must already be filled by
     * adjustmentColor, otherwise this throws. A magnitude outside every band leaves textColor
     * unchanged, and the current value is applied again.
     */
    private void setTextColor(float i) {
        if (i < 0) {
            i = -i;
            if (i > 0 && i <= 0.125) {

                textColor = aAentivityList.get(0);
            } else if (i > 0.125 && i <= 0.25) {

                textColor = aAentivityList.get(1);
            } else if (i > 0.25 && i <= 0.375) {

                textColor = aAentivityList.get(2);
            } else if (i > 0.375 && i <= 0.5) {

                textColor = aAentivityList.get(3);
            } else if (i > 0.5 && i <= 0.625) {

                textColor = aAentivityList.get(4);
            } else if (i > 0.625 && i <= 0.75) {

                textColor = aAentivityList.get(5);
            } else if (i > 0.75 && i <= 0.875) {

                textColor = aAentivityList.get(6);
            }
        } else {
            if (i > 0 && i <= 0.25) {

                textColor = aAentivityList.get(0);
            } else if (i > 0.25 && i <= 0.375) {

                textColor = aAentivityList.get(1);
            } else if (i > 0.375 && i <= 0.5) {

                textColor = aAentivityList.get(2);
            } else if (i > 0.5 && i <= 0.625) {

                textColor = aAentivityList.get(3);
            } else if (i > 0.625 && i <= 0.75) {

                textColor = aAentivityList.get(4);
            } else if (i > 0.75 && i <= 0.875) {

                textColor = aAentivityList.get(5);
            } else if (i > 0.875 && i <= 1) {

                textColor = aAentivityList.get(6);
            }
        }
        mEditTextContent.setTextColor(Color.parseColor(textColor));


    }

    private void adjustmentSize(){
        View view = LayoutInflater.from(ChatGroupActivity.this).inflate(R.layout.adjustment_text_dialog, null);
        try {

            payDialog = new AlertDialog.Builder(ChatGroupActivity.this)
                    .setView(view).create();
            payDialog.show();
            WindowManager.LayoutParams layoutParams = payDialog.getWindow().getAttributes();

            // The window parameters are read after show(), because the window's attributes only
            // take effect once it is attached. Width is three fifths of the screen. For example,
            // 1080 / 5 * 3 = 648 px, using integer division first.
            layoutParams.width = MyDialog.getScreenWidth(ChatGroupActivity.this) / 5 * 3;
            payDialog.getWindow().setAttributes(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void adjustmentColor(){

        View view = LayoutInflater.from(ChatGroupActivity.this).inflate(R.layout.adjustment_color_dialog, null);
        rv_color = view.findViewById(R.id.rv_color);

        // The palette is rebuilt on every open, and the order here sets the index that
        // setTextColor looks up. Seven entries are required, since setTextColor reads indexes 0 to
        // 6.
        aAentivityList = new ArrayList<>();
        aAentivityList.add(0,"#f90d2a");
        aAentivityList.add(1,"#21b01e");
        aAentivityList.add(2,"#0b2ee1");
        aAentivityList.add(3,"#6317a9");
        aAentivityList.add(4,"#f85521");
        aAentivityList.add(5,"#fff537");
        aAentivityList.add(6,"#000000");
        adapter = new AdjustmentColorAdapter(ChatGroupActivity.this, aAentivityList);
        LinearLayoutManager manager = new LinearLayoutManager(ChatGroupActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(manager);
        rv_color.setAdapter(adapter);
        try {
            payColorDialog = new AlertDialog.Builder(ChatGroupActivity.this, R.style.dialogNoBg)
                    .setView(view).create();
            // Dim amount 0 keeps the chat visible behind the picker while the finger is still
            // down.
            payColorDialog.getWindow().setDimAmount(0f);
            payColorDialog.show();
            WindowManager.LayoutParams layoutParams = payColorDialog.getWindow().getAttributes();
            payColorDialog.getWindow().setGravity(Gravity.TOP);
            // The picker sits at a quarter of screen height from the top and is seven eighths of
            // the width wide. For example, a 1920 x 1080 screen gives y = 480 and width = 945.
            layoutParams.y = MyDialog.getScreenHeight(ChatGroupActivity.this) / 4;
            layoutParams.width = MyDialog.getScreenWidth(ChatGroupActivity.this) / 8 * 7;
            payColorDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotLine() {
        notLineNum = getIntent().getLongExtra("notLineNum", 0);
        Log.i("wgd0610", "sendNotLine: =========================notLineNum============================" + notLineNum);
        // The offline count is parsed back from its decimal string as an int. Values beyond the
        // int range throw NumberFormatException. More than 50 pending messages shows a blocking
        // progress dialog.
        if (Integer.parseInt("" + notLineNum) > 50) {
            Log.i("wgd0610", "sendNotLine: =========================notLineNum===========正在加载离线消息=================" + notLineNum);
            showProgressNotLine("正在加载离线消息......", false);
        }
        // The socket is set up before the offline-list request is sent over it.
        setSocket();
        //获取离线消息
        sendSocketNoSave(ToolsUtils.getTbub(1, 1, 0, 1, "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "MESSAGE_NO_LINE_GET_LIST", 1002, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0F, userEntivity.getHeadUrl()));
    }

    private ImMessage getmessage;
    private List<ImMessage> addForMessage;
    private void isMySpickState() {
            Log.i("chatgroup", "isMySpickState: ===========001===========");
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    // This runs on an IO thread, so the group is loaded from the local store when
                    // it is not cached yet.
                    if (mGroupEntivity == null) {
                        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));

                    }
                    // A group-wide silence applies to everyone except role 1. This branch touches
                    // views directly from the IO thread, unlike the branches below.
                    if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getIsSilence()) && 1 != ToolsUtils.getGroupRole(destid + "")) {
                        txt_nospick.setVisibility(View.VISIBLE);
                        tongbao_utils.setVisibility(View.GONE);
                        state = 0;
                        bqmmKeyboard.setVisibility(View.GONE);
                        emoji.setImageResource(R.mipmap.emoji);
                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                        return;
                    }

                    // This line is reached only when mGroupEntivity is non-null, or the lookup
                    // above returned null, in which case the call throws on the worker thread. The
                    // silence value is a millisecond timestamp. An unparsable value throws here on
                    // the worker thread.
                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The user stays muted while the stored end time is in the future.
                                // In that case the pending message is dropped rather than sent.
                                if (timesil > System.currentTimeMillis()) {
                                    Log.i("chatgroup", "isMySpickState: ===========002===========");
                                    txt_nospick.setVisibility(View.VISIBLE);
                                    tongbao_utils.setVisibility(View.GONE);
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                    getmessage = null;
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                    tongbao_utils.setVisibility(View.VISIBLE);
                                    Log.i("chatgroup", "isMySpickState: ===========003===========");
                                    sendMessagefromother(getmessage);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txt_nospick.setVisibility(View.GONE);
                                tongbao_utils.setVisibility(View.VISIBLE);
                                Log.i("chatgroup", "isMySpickState: ===========003001===========");
                                sendMessagefromother(getmessage);

                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            txt_nospick.setVisibility(View.GONE);
            tongbao_utils.setVisibility(View.VISIBLE);
            Log.i("chatgroup", "isMySpickState: ===========003003===========");
            sendMessagefromother(getmessage);
        }
    }

    /**
     * This follows the same mute check as isMySpickState but sends the whole addForMessage batch
     * in order. addForMessage must be non-null when the user is not muted, or the loop throws.
     */
    private void isMySpickStates() {
        Log.i("chatgroup", "isMySpickState: ===========001===========");
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (mGroupEntivity == null) {
                        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));

                    }
                    if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getIsSilence()) && 1 != ToolsUtils.getGroupRole(destid + "")) {
                        txt_nospick.setVisibility(View.VISIBLE);
                        tongbao_utils.setVisibility(View.GONE);
                        state = 0;
                        bqmmKeyboard.setVisibility(View.GONE);
                        emoji.setImageResource(R.mipmap.emoji);
                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                        return;
                    }

                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timesil > System.currentTimeMillis()) {
                                    Log.i("chatgroup", "isMySpickState: ===========002===========");
                                    txt_nospick.setVisibility(View.VISIBLE);
                                    tongbao_utils.setVisibility(View.GONE);
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                    addForMessage = null;
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                    tongbao_utils.setVisibility(View.VISIBLE);
                                    Log.i("chatgroup", "isMySpickState: ===========003===========");
                                    for (int i = 0; i < addForMessage.size(); i++) {
                                        sendMessagefromother(addForMessage.get(i));
                                    }
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txt_nospick.setVisibility(View.GONE);
                                tongbao_utils.setVisibility(View.VISIBLE);
                                Log.i("chatgroup", "isMySpickState: ===========003001===========");
                                for (int i = 0; i < addForMessage.size(); i++) {
                                    sendMessagefromother(addForMessage.get(i));
                                }

                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // If submitting the task fails, this falls back to sending getmessage, not the
            // addForMessage batch.
            e.printStackTrace();
            txt_nospick.setVisibility(View.GONE);
            tongbao_utils.setVisibility(View.VISIBLE);
            Log.i("chatgroup", "isMySpickState: ===========003003===========");
            sendMessagefromother(getmessage);
        }
    }
}
