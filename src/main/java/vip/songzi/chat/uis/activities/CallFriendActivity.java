/*
 * Runs the caller's side of an outgoing voice or video call. init stores the callee id, sends a
 * call request (type 150 for voice, 151 for video) and starts a ringback sound, then a
 * once-per-second timer waits for an answer. The call ends by timeout after ten ticks, by the
 * cancel button, by the back key, or by an Integer 155 posted on EventBus. The first three send a
 * 156 message to the callee, and timeout and cancel also send a type 21 message carrying the
 * cancelled text. onDestroy stops the timer and unregisters from EventBus.
 */
package vip.songzi.chat.uis.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.utils.ConversationUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class CallFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callee id from the "destid" extra, 0 when absent; every send narrows it to int.
     */
    private long destid;
    private ConversationUtils conversationUtils;
    /**
     * True from init until onDestroy. A timer tick already queued on the UI thread after destroy
     * sees false and sends nothing.
     */
    private boolean isLive = false;
    private String type;

    private LinearLayout ll_call_callResponse;
    private Button btn_canale_video;
    private Button btn_agree_vido;
    private TextView tv_ca_name;

    @Override
    public int getContentViewId() {
        return R.layout.activity_call_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        isLive = true;
        EventBus.getDefault().register(this);
        ll_call_callResponse = (LinearLayout) findViewById(R.id.ll_call_callResponse);
        btn_canale_video = (Button) findViewById(R.id.btn_canale_video);
        btn_agree_vido = (Button) findViewById(R.id.btn_agree_vido);
        tv_ca_name = (TextView) findViewById(R.id.tv_ca_name);
        destid = getIntent().getLongExtra("destid", 0);
        type = getIntent().getStringExtra("type");
        // Records the callee id as text under "friend_ids" in the "Demo" preferences; commit
        // writes synchronously.
        SharedPreferences sp = getSharedPreferences("Demo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("friend_ids", destid + "");
        editor.commit();
        ll_call_callResponse.setVisibility(View.GONE);
        btn_canale_video.setOnClickListener(this);
        btn_agree_vido.setOnClickListener(this);
        conversationUtils = new ConversationUtils(CallFriendActivity.this);
        // callFreind must run before time() because it creates mPlayer, which the timeout stops.
        callFreind();
        time();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(final Integer type) {
        // 155 ends the screen without sending any message; other integers posted on the bus are
        // ignored here.
        if (type == 155) {
            mPlayer.stop();
            finish();
        }
    }

    Timer timer = new Timer();
    private int recLen = 0;


    public void time() {
        // The first tick comes after 1000 ms and then one every 1000 ms, so recLen reaches 10
        // about ten seconds after init.
        timer.schedule(task, 1000, 1000);
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen++;
                    if (recLen < 0) {
                        timer.cancel();        //cancel
                    }
                    // Timeout is 10 ticks with no 155 event. Cancelling the timer first stops
                    // further ticks from repeating the sends.
                    if (recLen >= 10) {        //time out
                        if (isLive) {
                            timer.cancel();        //cancel
                            mPlayer.stop();
                            cancleVideo("", 156);
                            MsgEntity entity = new MsgEntity();
                            entity.setMsgString(getResources().getString(R.string.chat_cancle));
                            Gson gson = new Gson();
                            String str = gson.toJson(entity);
                            // 消息发送方法(自定义消息，类型，对方id)
                            conversationUtils.sendMsgTime(str, 21, (int) destid);
                            finish();
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_canale_video) {
            mPlayer.stop();
            cancleVideo("", 156);

            MsgEntity entity = new MsgEntity();
            entity.setMsgString(getResources().getString(R.string.chat_cancle));

            Gson gson = new Gson();
            String str = gson.toJson(entity);

            conversationUtils.sendMsgTime(str, 21, (int) destid);
            finish();
        }
    }

    /**
     * Wraps str as the msgString of a MsgEntity, serializes it with Gson and sends it to destid
     * with the given type.
     */
    public void cancleVideo(String str, final int type) {
        MsgEntity entity = new MsgEntity();
        entity.setMsgString(str);

        Gson gson = new Gson();
        str = gson.toJson(entity);
        conversationUtils.sendMsg(str, type, (int) destid);
    }

    private MediaPlayer mPlayer;

    public void callFreind() {
        // The request payload is built from the current time in ms and the user's own id. Any type
        // other than "voice" or "video" sends no request yet still plays the ringback.
        if (type.equals("voice")) {
            conversationUtils.sendMsg(System.currentTimeMillis() + ToolsUtils.getMyUserId(), 150, (int) destid);
        } else if (type.equals("video")) {
            conversationUtils.sendMsg(System.currentTimeMillis() + ToolsUtils.getMyUserId(), 151, (int) destid);
        }

        mPlayer = MediaPlayer.create(CallFriendActivity.this, R.raw.music_calllink);
        mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLive = false;
        timer.cancel();        //cancel
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MsgEntity entity = new MsgEntity();
            entity.setMsgCodes("");
            entity.setMsgString("");
            entity.setMsgType("");


            Gson gson = new Gson();
            String str = gson.toJson(entity);

            // Unlike the cancel button, the back key sends only the 156 message with empty fields
            // and no type 21 message.
            conversationUtils.sendMsg(str, 156, (int) destid);
            mPlayer.stop();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
