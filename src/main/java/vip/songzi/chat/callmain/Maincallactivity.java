/*
 * Runs a one-to-one video call screen that wakes the device, shows the callee while ringing and
 * renders local and remote video. onCreate reads the intent "type": "21" marks the call as already
 * in progress, while "0" starts a looping ringtone, a ripple animation and a 30-second no-answer
 * timer. initWebrtc builds the peer connection factory and connection in App statics, attaches the
 * GL view renderers and adds the fragment that owns the remote renderer. Call-control messages of
 * type 45 from EventBus then accept, reject, hang up or report busy. Pausing disposes the
 * connection, stopping finishes the activity, and onDestroy releases the renderers and the
 * factory.
 */
package vip.songzi.chat.callmain;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import io.socket.client.Socket;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.fragments.PlayFragment;
import vip.songzi.chat.uis.fragments.PushFragment;
import vip.songzi.chat.utils.ToolsUtils;

public class Maincallactivity extends AppCompatActivity implements RtcListener {
    private static final String TAG = "Maincallactivity";
    ImageView btCancle;
    TextView tvCancle;
    CircleImageView imgIcon;
    TextView tvWiting;
    RippleBackground background;
    ImageView tbSwitch;
    /**
     * VideoRendererGui takes positions and sizes as percentages of the view; the calls below pass
     * vWidth as both width and height, so 100 fills the whole surface.
     */
    private int vWidth = 100;
    private int vHeight = 300;
    private MediaConstraints pcConstraints;
    /**
     * True once the call is in progress, either from type "21" or after acceptance; the back key
     * then asks for confirmation instead of leaving at once.
     */
    private boolean iscalling;
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
    private VideoSource videoSource;
    private VideoRenderer.Callbacks localRender;
    private Camera camera;
    public PeerConnectionParameters pcParams;
    private PlayFragment playFragment;
    private PushFragment pushFragment;
    private GLSurfaceView myVideoView;
    private String type;
    private MediaPlayer media;
    private PopupWindow smallpup;
    private static Socket mSocket;
    /**
     * Timer runs on its own thread, so the tick is posted to myhandler to do the UI work on the
     * main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);
        }
    };
    Timer timer = new Timer();
    /**
     * Counts timer ticks: -1 before the first tick, 0 after it; any tick that finds it no longer
     * -1 ends the call as unanswered.
     */
    private int firsttag = -1;
    private static int START_LOCATION = 999;
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 999 is the value of START_LOCATION posted by the timer task.
            if (msg.what == 999) {
                if (firsttag != -1) {
                    ToolsUtils.showToast(Maincallactivity.this, getResources().getString(R.string.call_other_no));
                    timer.cancel();
                    background.stopRippleAnimation();
                    if (media!=null&&media.isPlaying()){
                        media.stop();
                    }
                    // This result code tells the starting activity that the call ended without
                    // being answered or was cancelled here.
                    setResult(CALL_VIDEO_CANCLE);
                    finish();
                }
                firsttag++;
            }
        }
    };
    /**
     * Result codes for the starting activity; only CALL_VIDEO_CANCLE is set in this class.
     */
    public static int CALL_VIDEO_CANCLE_THE=23310;
    public static int CALL_VIDEO_CANCLE=23311;
    private Camera.Parameters parameters = null;
    private String headurl;
    private String name;
    private RelativeLayout parentview;
    /**
     * Set in onPause only when a video source was stopped, so onResume restarts only what was
     * stopped.
     */
    private boolean isResume=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the call screen show over the lock screen, turn the display on and keep
        // it on for the whole call.
        int flag = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        flag |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        flag |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        flag |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        this.getWindow().addFlags(flag);
        setContentView(R.layout.callmain_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        App.iscallvideoing=false;
        headurl = getIntent().getStringExtra("headurl");
        type = getIntent().getStringExtra("type");
        // A type other than "21" or "0", or no type at all, skips both blocks: no ringtone, no
        // timer and the cancel controls stay visible.
        if (null != type && type.equals("21")) {
            iscalling = true;
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
        } else {
            if ("0".equals(type)) {
                media=MediaPlayer.create(Maincallactivity.this,R.raw.phonering);
                media.setLooping(true);
                media.start();
                background.setVisibility(View.VISIBLE);
                background.startRippleAnimation();
                GlideUtils.loadImageCenterCrop(Maincallactivity.this, headurl, imgIcon);
                // The first tick comes at once and only arms firsttag; the next, 30 s on, ends an unanswered call.
                timer.schedule(task, 0, 30000);
            }
        }
        // Setup errors are only logged; the screen stays open without working video.
        try {
            initWebrtc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != type) {
            if (type.equals("21")) {
            }
        }
    }

    //webrtc初始化
    public void initWebrtc() throws Exception {
        // The result is only logged; setup continues whether or not initialization succeeded.
        boolean isinitialize = PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true);
        if (isinitialize) {
            Log.i("info", "webrtc初始化成功");
        } else {
            Log.i("info", "webrtc初始化失败");
        }
        iceServers = RtcUtil.getIceServers();
        pcConstraints = RtcUtil.getPcConstraints();
        //设置本地发送来的视屏格式和本地渲染窗口
        pcParams = RtcUtil.getConnParameter(getWindow());

        //连接stun或者turn服务器
        App.pcFactory = new PeerConnectionFactory();
        // Stored in App statics so other code reaches the same connection; onPause disposes it and
        // sets App.pc to null.
        App.pc = App.pcFactory.createPeerConnection(
                iceServers, pcConstraints, new RtcConnObserver(this));
        myVideoView = (GLSurfaceView) findViewById(R.id.myVideo);

        // Keeping the EGL context across pauses lets the renderers survive onPause and onResume.
        myVideoView.setPreserveEGLContextOnPause(true);
        myVideoView.setKeepScreenOn(true);
        // The GL view is handed to VideoRendererGui before any renderer is created from it.
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {

            }
        });
        localRender = VideoRendererGui.createGuiRenderer(
                0, 0, vWidth, vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);

        // PlayFragment owns remoteRender, which onAddRemoteStream and onDestroy use, so it is
        // added here before any remote stream can arrive.
        setframent();
        RtcUtil.startCamera(this, pcParams, videoSource, RtcUtil.FONT_FACTING);

    }


    private void setframent() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        playFragment = new PlayFragment();
        transaction.add(R.id.framelayout_small, playFragment);
        transaction.commit();

    }

    @Override
    public void onCallReady(String callId) {
        Log.i(TAG, "onCallReady: ==============callId==========" + callId);

    }

    @Override
    public void onStatusChanged(String newStatus) {
        Log.i(TAG, "onStatusChanged: ==============newStatus==========" + newStatus);
    }

    @Override
    public void onLocalStream(MediaStream localStream) {
        Log.i(TAG, "onLocalStream: =======================pushFragment="+pushFragment+"===localRender"+localRender);

            // Assumes the stream has at least one video track; an empty list makes get(0) throw.
            localStream.videoTracks.get(0).addRenderer(new VideoRenderer(localRender));
            VideoRendererGui.update(localRender, 0, 0, vWidth,vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, false);
    }

    @Override
    public void onAddRemoteStream(MediaStream remoteStream) {
        Log.i(TAG, "onAddRemoteStream: ==============callId==========" + remoteStream.toString());

            // The remote video goes to the fragment's renderer; with both renderers at 0, 0, 100,
            // 100 they cover the same area.
            remoteStream.videoTracks.get(0).addRenderer(new VideoRenderer(playFragment.remoteRender));

        VideoRendererGui.update(playFragment.remoteRender, 0, 0,vWidth, vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

        VideoRendererGui.update(localRender, 0, 0, vWidth,vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
    }

    @Override
    public void onRemoveRemoteStream() {
        // When the remote stream goes away, only the local renderer is refreshed, still full size.
        VideoRendererGui.update(localRender, 0, 0, vWidth,
                vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        myVideoView.onPause();
        // The connection is disposed and cleared on every pause and is not rebuilt in onResume, so
        // pausing ends the call's media.
        if (App.pc != null) {
            App.pc.dispose();
        }
        RtcUtil.disposd();
        if (App.pc!=null){
            App.pc = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource.stop();
            isResume=true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        myVideoView.onResume();
        // Restarts the video source only if onPause stopped it.
        if (videoSource!=null&&isResume){
            videoSource.restart();
            isResume=false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.iscallvideoing=false;
        timer.cancel();
        if (media!=null){
            media.stop();
        }
        try {
            if (pcConstraints!=null){
                pcConstraints=null;
            }
            if (iceServers!=null){
                // LinkedList.remove() takes out only the head element, and throws on an empty
                // list; that exception is caught below.
                iceServers.remove();
            }
            // Any exception in this block is swallowed, and the steps after the failing one,
            // including the EventBus unregister, are skipped.
            VideoRendererGui.remove(localRender);
            VideoRendererGui.remove(playFragment.remoteRender);
            VideoRendererGui.dispose();
            App.pcFactory.dispose();
            EventBus.getDefault().unregister(this);

        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        // Finishing on stop means that leaving the screen, for example through Home, ends the call
        // screen rather than keeping it in the background.
        finish();
        super.onStop();
    }

    /**
     * Runs on the main thread because every branch touches views, toasts or the activity state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//定义线程为主线程
    public void getCallMessage(ImMessage imessage) {
        // Only type 45 messages drive the call. Judging by the toast each one shows, content "0"
        // is a refusal, "1" an acceptance, "2" a hang-up and "3" a busy reply.
        if (imessage != null && imessage.getMessageType() == 45) {
            Log.i("info", "imessage==" + imessage.toString());
            switch (imessage.getContent()) {
                case "0":
                    timer.cancel();
                    ToolsUtils.showToast(Maincallactivity.this, getString(R.string.refouseyourvideorequst));
                    finish();
                    break;
                case "1":
                    timer.cancel();
                    iscalling = true;
                    ToolsUtils.showToast(Maincallactivity.this, getString(R.string.acceptyourvideorequst));
                    // On acceptance this side creates the offer, using the same constraints as the
                    // peer connection.
                    RtcUtil.createOffer(App.observer, pcConstraints);
                    if (media!=null&&media.isPlaying()){
                        media.stop();
                    }
                    btCancle.setVisibility(View.GONE);
                    tvCancle.setVisibility(View.GONE);
                    background.stopRippleAnimation();
                    background.setVisibility(View.GONE);

                    break;
                case "2":
                    ToolsUtils.showToast(Maincallactivity.this, getString(R.string.cutyourvideochat));
                    if (media!=null&&media.isPlaying()){
                        media.stop();
                    }
                    finish();
                    break;
                // Busy neither cancels the timer nor finishes the activity, so the screen stays
                // until the 30-second timeout or the user leaves.
                case "3":
                    ToolsUtils.showToast(Maincallactivity.this, getString(R.string.yourfriendisbusy));
                    if (media!=null&&media.isPlaying()){
                        media.stop();
                    }
                    break;

            }
            // The ripple is stopped after every type 45 message, including contents that match no
            // case.
            background.stopRippleAnimation();
        } else if (imessage != null && imessage.getMessageType() == 45) {
            switch (imessage.getContent()) {
                case "0":
                    break;
                case "1":
                    break;
            }
        }

    }

    /**
     * Cancel stops the ringtone and the animation and returns CALL_VIDEO_CANCLE; the switch button
     * flips between cameras through RtcUtil.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancle:
                if (media!=null&&media.isPlaying()){
                    media.stop();
                }
                background.stopRippleAnimation();
                setResult(CALL_VIDEO_CANCLE);
                finish();
                break;
            case R.id.tb_switch:
                RtcUtil.switchCamera();
                break;
        }
    }
    /**
     * Confirms leaving an ongoing call. The negative button only closes the dialog; the positive
     * one finishes the activity without setting a result.
     */
    private void showdialog() {
        android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip_exit));
        builder.setMessage(getResources().getString(R.string.you_exit_spcall));
        builder.setNegativeButton(getResources().getString(R.string.clean), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToolsUtils.showToast(Maincallactivity.this,getResources().getString(R.string.spcall_dk));
                finish();
            }
        });
        android.support.v7.app.AlertDialog dialog=builder.create();
        dialog.show();
        // getButton returns the buttons only after show(), so the colours are set after the dialog
        // is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.getResources().getColor(R.color.blue));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A zero repeat count makes a held back key act only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (iscalling){
                showdialog();
            }else {
                setResult(CALL_VIDEO_CANCLE);
                finish();// finish当前activity
            }

            // Returning true consumes the key, so the default back handling does not finish the
            // activity a second time.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
