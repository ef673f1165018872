/*
 * Shows an incoming video call screen and turns the user's choice into a socket message or a
 * hand-off to the call screen. onCreate reads the caller id, avatar URL, name and received message
 * from the launching intent, shows them, and starts a ripple animation and a looping ring tone.
 * Rejecting sends "0" to the caller, and accepting forwards the same intent to Maincallactivity
 * with type "21". An EventBus message with content "0" from the caller closes the screen. Outgoing
 * messages are saved, then emitted on the shared App.socket from a background thread until
 * acknowledged or retries run out.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.callmain.Maincallactivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Function:解析webrtc视频请求
 */

public class AScallActivity extends AppCompatActivity {

    CircleImageView imgFriendIcon;
    TextView tvInvitation;
    ImageView imgCancle;
    ImageView imgAs;
    RippleBackground content;
    TextView tvName;
    private ImMessage getmsg;//收到的消息
    /**
     * Set true whenever a button or the caller's cancel closes the screen, so onDestroy sends its
     * own "0" only when the screen is closed some other way, such as back navigation.
     */
    private boolean iscalling = false;
    private MediaPlayer media;
    private Intent intent;
    private String destid;
    private String headurl;
    private String name;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (media!=null&&media.isPlaying()){
            media.stop();
        }
        // Reaching here with iscalling false means no answer was given, so the caller is still
        // told the call was declined.
        if (!iscalling){
            setSocket();
            getmessage("0");
            content.stopRippleAnimation();
        }
        EventBus.getDefault().unregister(this);
        // The global flag is true only between this screen's onCreate and onDestroy.
        App.iscallvideoing =false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_ascall);
        // Registration must happen before a cancel can arrive, or getCallMessage would miss it.
        EventBus.getDefault().register(this);
        // View fields stay null until this bind runs, so nothing above may touch them.
        ButterKnife.bind(this);
        intent = getIntent();
        App.iscallvideoing = true;
        destid = intent.getStringExtra("destid");
        headurl = intent.getStringExtra("headurl");
        name = intent.getStringExtra("name");
        // Kept unchanged and passed on to the call screen if the user accepts.
        getmsg = (ImMessage) intent.getSerializableExtra("immessage");
        if (headurl!=null)
        GlideUtils.loadImageCenterCrop(this,headurl,imgFriendIcon);
        tvName.setText(name);
        //添加播放声音效果
       content.startRippleAnimation();
        media = MediaPlayer.create(this, R.raw.phonering);
        media.setLooping(true);
        media.start();
    }

    /**
     * 主叫发来的消息
     */
    private void setcallanswer() {
        if (getmsg != null) {
            try {
                Log.i("info", "===" + getmsg.getContent());
                // The content is expected to be JSON with "type" in canonical form, such as
                // "offer", and "sdp"; a parse failure is only printed.
                JSONObject datastr = new JSONObject(getmsg.getContent());
                SessionDescription desc = new SessionDescription(SessionDescription.Type.fromCanonicalForm(datastr.getString("type")), datastr.getString("sdp"));
                if (PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true)) {
                    Toast.makeText(this, getResources().getString(R.string.init_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 对方取消通话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCallMessage(ImMessage message) {
        Log.i("info", "接收到的消息" + message.toString());
        // Content "0" is the same value this screen sends when it declines, read here as the
        // caller hanging up.
        if (message != null && message.getContent().equals("0")) {
            iscalling = true;
            ToolsUtils.showToast(this,getResources().getString(R.string.other_qx_call));
            finish();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancle:
                iscalling=true;
                // Reconnects first if needed, so the retrying sender below finds a live socket
                // sooner.
                setSocket();
                getmessage("0");
                if (media!=null&&media.isPlaying()){
                    media.stop();
                }
                content.stopRippleAnimation();
                finish();
                break;
            case R.id.img_as:
                iscalling=true;
                setSocket();
                //停止声音
                if (media!=null&&media.isPlaying()){
                    media.stop();
                }
                content.stopRippleAnimation();
                // Reusing the launching intent keeps destid, headurl and name as extras for the
                // call screen.
                intent.setClass(this, Maincallactivity.class);
                //连接state  判断主动链接还是被动连接
                intent.putExtra("type", "21");
                intent.putExtra("immessage", getmsg);
                startActivity(intent);
                finish();
                break;
        }
    }

    private static int START_LOCATION = 999;

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void getmessage(String message) {

        // 创建一个消息体
        long messageTime = System.currentTimeMillis();
        String srcId = ToolsUtils.getMyUserId();
        // Example: destid "7" and own id "3" give the id "1-7-3-<millis>" and the key "3_7"; a
        // null or non-numeric destid makes Long.parseLong throw.
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 100,
                "1" + "-" + destid + "-" + srcId + "-" + System.currentTimeMillis(), Long.parseLong(srcId), 1,
                Long.parseLong(destid), message, 45, messageTime,
                System.currentTimeMillis(), 0, "", srcId + "_" + destid, 0.0F, ToolsUtils.getUser().getHeadUrl());
        socketSend(tbub);
    }
    /**
     * Static, so every instance of this screen writes and reads the same socket reference.
     */
    private static Socket mSocket;
    public void socketSend(final ImMessage tbub) {

        new Thread(new Runnable() {
            // Held by the Runnable so the ack callback, which runs on the socket's own thread, can
            // stop the loop.
            boolean sendState = false;
            int count = 0;

            @Override
            public void run() {
                // Saving first assigns an id, and the reloaded copy is the row the ack deletes.
                tbub.save();
                socketSend(ImMessage.findById(ImMessage.class, tbub.getId()));
            }

            private void socketSend(final ImMessage imMessage) {
                // At most 10 tries, 3 seconds apart, so about 30 seconds in total; each pass emits
                // again if no ack has arrived yet, so the server may receive duplicates.
                while (!sendState && count < 10) {
                    mSocket = App.socket;
                    count++;
                    if (mSocket != null) {
                        // 发送消息
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage),
                                new Ack() {
                                    @Override
                                    public void call(Object... args) {
                                        // 消息发送成功,即删除app数据库里的消息
                                        imMessage.setSendState(1);
                                        tbub.setSendState(1);
                                        // Messages built by getmessage use type 45, so their saved
                                        // row is removed once acknowledged.
                                        if (imMessage.getMessageType().intValue() != 33) {
                                            imMessage.delete();
                                        }
                                        sendState = true;
                                    }
                                });
                    }

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    private void setSocket() {
        mSocket = App.socket;
        // Rebuilds the socket from a stored string that must hold two parts separated by "___";
        // without that separator item[1] throws.
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String socket_str = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] item = socket_str.split("___");
            App.initSocket(item[0], item[1]);
        }
    }
}
