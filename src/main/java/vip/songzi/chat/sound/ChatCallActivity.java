/*
 * Runs an ongoing call screen. init sets the static isActive flag, resets recLen, subscribes to
 * EventBus, joins the Agora channel with video on or off by type, and starts a one-second timer
 * that shows the elapsed time. Hanging up with the button or Back sends the end notice and a
 * duration message once; endCall then stops the timer, leaves the channel and finishes. A remote
 * user going offline, or event 155, calls endCall without sending anything. onDestroy repeats the
 * cleanup and clears isActive.
 */
package vip.songzi.chat.sound;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseActivity;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.utils.ConversationUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 旧版一对一语音/视频通话中的界面：加入声网频道 ecHANEL，计时，挂断时通知对方（156）并记下通话时长。
 * 参数：ecHANEL 频道名，fromid 对方 id，type 呼叫的消息类型（150 语音，151 视频）。
 * 事件 155 结束本界面（接听新的呼叫或对方结束时）。
 */
public class ChatCallActivity extends BaseActivity {
    private static final String TAG = "ChatCallActivity";
    /**
     * 通话界面是否打开着
     */
    public static boolean isActive = false;
    /**
     * 通话秒数
     */
    public static int recLen = 0;

    private String channel;
    private int fromid;
    private int type;
    private TextView tv_ca_name;
    private Button btn_canale_video;
    private RtcEngine mRtcEngine;
    private ConversationUtils conversationUtils;
    private Timer timer;
    /**
     * Set by endCall; it stops hangUp from sending the end notice and duration a second time.
     */
    private boolean ended = false;

    /**
     * 秒数显示为 分:秒，如 65 -> "01:05"
     */
    public static String getTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped at 60: 3725 seconds gives 62 minutes and 5 seconds, shown as
        // "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_call_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        isActive = true;
        recLen = 0;
        EventBus.getDefault().register(this);
        channel = getIntent().getStringExtra("ecHANEL");
        fromid = getIntent().getIntExtra("fromid", 0);
        // A missing extra defaults to 150, and every value other than 151 disables video below.
        type = getIntent().getIntExtra("type", 150);
        conversationUtils = new ConversationUtils(this);
        tv_ca_name = (TextView) findViewById(R.id.tv_ca_name);
        LinearLayout ll_call_callResponse = (LinearLayout) findViewById(R.id.ll_call_callResponse);
        btn_canale_video = (Button) findViewById(R.id.btn_canale_video);
        ll_call_callResponse.setVisibility(View.GONE);
        btn_canale_video.setVisibility(View.VISIBLE);
        btn_canale_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        tv_ca_name.setText(getTime(recLen));
        try {
            // The engine's callbacks arrive on its own thread, hence runOnUiThread before endCall
            // finishes the activity.
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
                @Override
                public void onUserOffline(int uid, int reason) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            endCall();
                        }
                    });
                }
            });
            if (type == 151) {
                mRtcEngine.enableVideo();
            } else {
                mRtcEngine.disableVideo();
            }
            // Joins with empty token and info strings and the local user id as uid. A non-numeric
            // id throws inside this try, which is only logged, and the timer still starts.
            mRtcEngine.joinChannel("", channel, "", Integer.parseInt(ToolsUtils.getMyUserId()));
        } catch (Exception e) {
            Log.e(TAG, "init: " + e.getMessage());
        }
        timer = new Timer();
        // The first tick comes after one second, then one every second. The Timer thread only
        // posts to the UI thread, where recLen is incremented and shown, so both happen on the
        // main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen++;
                        tv_ca_name.setText(getTime(recLen));
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * 挂断：通知对方并记下通话时长
     */
    private void hangUp() {
        if (!ended) {
            conversationUtils.sendMsg(channel, 156, fromid);
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgString(getResources().getString(R.string.chat_time) + getTime(recLen));
            // The duration text is the chat_time string followed by getTime(recLen), serialized as
            // a MsgEntity and sent as type 21.
            conversationUtils.sendMsgTime(new Gson().toJson(msgEntity), 21, fromid);
        }
        endCall();
    }

    private void endCall() {
        // Setting ended before cleanup means a later hangUp only runs the cleanup again. The
        // nulled timer and engine make that repeat skip everything except finish.
        ended = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer eventType) {
        if (eventType == 155) {
            endCall();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hangUp();
            // Returning false after hangUp keeps the default Back handling from running; finish is
            // already called inside endCall.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }
        // Matches the register call in init, so the subscriber is removed before the activity goes
        // away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
