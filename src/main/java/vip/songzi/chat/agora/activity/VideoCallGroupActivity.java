/*
 * Runs a group audio and video call on Agora's RtcEngine in one of two forms: an
 * incoming-invitation screen that rings, vibrates and closes after 15 seconds, or a live call with
 * video tiles, device toggles and a running call clock. The start methods pack the group id, role
 * flags and an optional invite bean into the intent. onCreate reads them, checks permissions and
 * calls startAvCall or askAvCall; accepting an invitation goes through joinAvCall into
 * startAvCall. Timer threads and some listeners post codes to avHandler, while engine callbacks
 * use runOnUiThread, so views change on the UI thread. The call can shrink into an EasyFloat
 * window, tracked by the static needOpen and isForceGround flags, and quitAvCall or onDestroy tear
 * down the engine and clear the app-wide call flags.
 */
package vip.songzi.chat.agora.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.GroupCallBean;
import vip.songzi.chat.agora.VideoGridContainer;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.contentbeans.GroupAvBean;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.NotifyUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class VideoCallGroupActivity extends AppCompatActivity
{
	private static final String TAG = "GroupAVCall";
	public static final String VideoCallGroupActivity_PARAM_GROUP_ID = "video_call_group_act_PARAM.groupId";
	public static final String VideoCallGroupActivity_PARAM_MEMBER_ROLE = "video_call_group_act_PARAM.memberRole";//主动方true,被动方false
	public static final String VideoCallGroupActivity_PARAM_MEMBER_JOIN = "video_call_group_act_PARAM.memberJoin";//joined
	public static final String VideoCallGroupActivity_PARAM_REQUEST_BEAN = "video_call_group_act_PARAM.requestBean";//请求音视频
	/**
	 * Set true in onResume and cleared on minimizing, restarting, quitting and destroying;
	 * checkNeedStart relaunches the screen while it is still true.
	 */
	public static boolean needOpen = false;//恢复时重新打开
	private static final int PERMISSION_REQ_ID = 22;
	/**
	 * These are the codes avHandler dispatches on; timer threads post them through sendUI or
	 * sendHandlerMessage.
	 */
	private static final int HANDLE_CONNECTING = 0;
	private static final int HANDLE_DO_EXIT = 1;
	private static final int HANDLE_DO_JOIN = 2;
	/**
	 * Static and reset to None in onCreate; setupLocalVideo, setupRemoteVideo, removeRemote and
	 * switchRemote return without acting unless it is Calling.
	 */
	private static CallMode callMode = CallMode.None;
	/**
	 * Counted in request-timer ticks of 500 ms, so 30 ticks make the 15 second timeout: the first
	 * tick lands at 500 ms and the 30th at 15000 ms.
	 */
	private static int maxConnect = 30; // 15秒无反应，超时关闭
	/**
	 * Cleared when the float window is created and set again in onRestart; resetFloatView returns
	 * at once while it is true.
	 */
	public static boolean isForceGround = true;// 是否前台
	private static final int HANDLE_REFRESH_TIME = 1001;
	/**
	 * Static, so it is reset in onCreate and each call counts from zero.
	 */
	private static Long avTime = 0L;//通话时间
	/**
	 * onCreate checks these one by one, but a missing one triggers a request for all five
	 * together; onRequestPermissionsResult reads the results by these same indexes.
	 */
	private static final String[] REQUESTED_PERMISSIONS = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.BLUETOOTH,
			Manifest.permission.MODIFY_AUDIO_SETTINGS
	};
	/**
	 * Request-timer ticks since onCreate reset it, compared against maxConnect in callConnecting.
	 */
	private static int testConnect = 0;
	@BindView(R.id.img_v_minimize)ImageView imgV_minimize;
	@BindView(R.id.tv_time)TextView tv_time;//时间
	@BindView(R.id.sim_group_av_btn_endCall)ImageView simGroupAvBtnEndCall;
	@BindView(R.id.sim_group_av_call_container)LinearLayout simGroupAvCallContainer;
	@BindView(R.id.sim_group_av_controller)LinearLayout simGroupAvController;
	@BindView(R.id.sim_group_av_container)VideoGridContainer simGroupAvContainer;
	@BindView(R.id.sim_group_av_controller_calling)LinearLayout simGroupAvControllerCalling;
	@BindView(R.id.sim_group_av_btn_camera_switch_container)LinearLayout simGroupAvBtnCameraSwitchContainer;
	@BindView(R.id.sim_group_av_btn_camera_switch)ImageView simGroupAvBtnCameraSwitch;
	@BindView(R.id.sim_group_av_btn_camera_switch_text)TextView simGroupAvBtnCameraSwitchText;
	@BindView(R.id.sim_group_av_btn_camera)ImageView simGroupAvBtnCamera;
	@BindView(R.id.sim_group_av_btn_speaker)ImageView simGroupAvBtnSpeaker;
	@BindView(R.id.sim_group_av_btn_mute)ImageView simGroupAvBtnMute;
	@BindView(R.id.sim_group_av_member)RelativeLayout simGroupAvMember;
	@BindView(R.id.sim_group_av_call_member)RecyclerView simGroupAvCallMember;
	@BindView(R.id.sim_group_av_request)RelativeLayout simGroupAvRequest;
	@BindView(R.id.sim_group_av_chat_head)ImageView simGroupAvChatHead;
	@BindView(R.id.sim_group_av_chat_title)TextView simGroupAvChatTitle;
	@BindView(R.id.sim_group_av_btn_accept)ImageView simGroupAvBtnAccept;
	/**
	 * owner and joined decide which socket messages the end button sends during a call.
	 */
	private boolean owner = false;//是否主动方
	private boolean joined = false;//被动方是否接受邀请
	private List<GroupCallBean> mList = new ArrayList<>();;
	/**
	 * Members named in the invite bean that exist in the local group table; askAvCall fills it and
	 * CallMemberAdapter draws it.
	 */
	private List<GroupCallBean> inviteList = new ArrayList<>();
	private Context mContext;
	private boolean localCamera = false; // 本地摄像头
	private boolean speaker = false; // 是否使用扬声器
	private boolean mute = false; // 是否静音
	private RtcEngine mRtcEngine;// RtcEngine instance 回调接口
	private String groupId;
	private ImGroupEntivity groupBean;
	/**
	 * The invite entry whose id equals the bean's content; when set, its avatar and nick head the
	 * incoming screen instead of the group's.
	 */
	private GroupCallBean inviter;
	/**
	 * One-second call-clock timer started by startAvCall and cancelled in onDestroy.
	 */
	private Timer timer;
	private GroupAvBean avBean;
	//当前状态
	private Handler avHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The no-argument Handler captured the Looper of the thread that built the activity,
			// so messages posted from timer threads are handled there.
			switch (msg.what)
			{
				case HANDLE_CONNECTING:
					callConnecting();
					break;
				case HANDLE_DO_EXIT:
					quitAvCall();
					break;
				case HANDLE_DO_JOIN:
					joinAvCall();
					break;
				case HANDLE_REFRESH_TIME:
					updateCallTime();
					break;
				default:
					break;
			}
		}
	};
	private AudioManager audioManager;
	private MediaPlayer ringCallerPlayer;
	private Vibrator vibrator;
	/**
	 * Music stream volume read in onCreate before any ringing; ringStop puts it back.
	 */
	private int initVolume;
	//切换本地摄像头
	private ViewClickListener cameraBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{
			// The encoder config is reapplied and local capture switched before the socket
			// message, which carries "0" once the camera is on and "1" once it is off, under code
			// 169.
			localCamera = !localCamera;
			setupVideoConfig();
			mRtcEngine.enableLocalVideo(localCamera);
			App.mSocket.sendMsg((localCamera ? "0" : "1"),
							169,
							2,
							groupId);
			// View changes are posted to the button's queue; the tile for the user's own uid is
			// switched with local set to true.
			simGroupAvBtnCamera.post(new Runnable()
			{
				@Override
				public void run()
				{
					simGroupAvContainer.switchAvCall(Integer.parseInt(CurrentUserUtils.userId()), true, localCamera);
					simGroupAvBtnCamera.setImageDrawable(getResources()
									.getDrawable(localCamera ? R.drawable.icon_agora_btn_disvideo : R.drawable.btn_video));
					simGroupAvBtnCameraSwitchContainer.setVisibility(localCamera ? View.VISIBLE : View.GONE);
					simGroupAvBtnCameraSwitchText.setText(getString(localCamera ? R.string.label_av_group_camera_off : R.string.label_av_group_camera_on));
				}
			});
		}

		@Override public void doubleClick()
		{
		}
	});
	//切换扬声器
	private ViewClickListener speakerBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{
			speaker = !speaker;
			// Routes call audio to the speakerphone when true and away from it when false; the
			// blue icon marks the speaker as on.
			mRtcEngine.setEnableSpeakerphone(speaker);
			simGroupAvBtnSpeaker.post(new Runnable()
			{
				@Override
				public void run()
				{
					simGroupAvBtnSpeaker.setImageDrawable(getResources()
									.getDrawable(speaker ? R.drawable.icon_agora_btn_speaker_blue : R.drawable.btn_speaker));
				}
			});
		}
		@Override public void doubleClick()
		{
		}
	});
	//切换静音
	private ViewClickListener muteBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		// muteLocalAudioStream gets the flag directly, so the stream is muted while mute is
		// true. The icon follows the same flag.
		@Override public void oneClick()
		{
			mute = !mute;
			mRtcEngine.muteLocalAudioStream(mute);
			simGroupAvBtnMute.post(new Runnable()
			{
				@Override
				public void run()
				{
					simGroupAvBtnMute.setImageDrawable(getResources()
									.getDrawable(mute ? R.drawable.btn_mute : R.drawable.icon_agora_btn_mute_blue));
				}
			});
		}
		@Override public void doubleClick()
		{

		}
	});
	//切换摄像头
	private ViewClickListener cameraSwitchBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{
			// Swaps between the front and back camera inside the engine.
			mRtcEngine.switchCamera();
		}

		@Override public void doubleClick()
		{

		}
	});
	//容器隐藏控制
	private ViewClickListener callContainerListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{

		}

		@Override public void doubleClick()
		{

		}
	});
	//切换最小化
	private ViewClickListener minimizeClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{
			changeMinimize();
		}

		@Override public void doubleClick()
		{

		}
	});
	//切换到正常
	private ViewClickListener floatClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{

		}

		@Override public void doubleClick()
		{
			App.getInstance().startActivity(new Intent(App.getInstance().getApplicationContext(), VideoCallGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		}
	});
	//结束 退出
	private ViewClickListener endCallListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{
			// The three checks are independent, so one tap can send several messages: an owner
			// alone in the container, with one child, sends both 165 and 166.
			if (callMode == CallMode.Calling)
			{
				// 选中主动方解散
				if (owner)
				{
					App.mSocket.sendMsg(groupId,
									165,
									2,
									groupId);
				}
				// 退出语音
				if (joined)
				{
					App.mSocket.sendMsg(groupId,
									168,
									2,
									groupId);
				}
				// 主动方取消
				if (simGroupAvContainer.getChildCount() == 1)
				{
					App.mSocket.sendMsg(groupId,
									166,
									2,
									groupId);
				}
			}
			// 关闭呼叫界面
			sendUI(HANDLE_DO_EXIT);
		}

		@Override public void doubleClick()
		{
			// A double tap exits without sending any socket message, even during a call.
			sendUI(HANDLE_DO_EXIT);
		}
	});
	//接受请求
	private ViewClickListener acceptCallListener = new ViewClickListener(new ViewClickListener.CallClickCallBack()
	{
		@Override public void oneClick()
		{
			// A single or a double tap both accept the invitation through the handler.
			sendUI(HANDLE_DO_JOIN);
		}

		@Override public void doubleClick()
		{
			sendUI(HANDLE_DO_JOIN);
		}
	});

	SugarDBHelper dbHelper;
	/** Rtc引擎事件回调 **/
	private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler()
	{
		// Each engine callback hops to the UI thread before touching views; uid & 4294967295L
		// widens the signed int to its unsigned value, so a uid of -1 logs as 4294967295.
		@Override
		public void onJoinChannelSuccess(String channel, final int uid, int elapsed)
		{
			VideoCallGroupActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(TAG, "Join channel success, uid: " + (uid & 4294967295L));
				}
			});
		}

		@Override
		public void onRejoinChannelSuccess(String channel, final int uid, int elapsed)
		{
			super.onRejoinChannelSuccess(channel, uid, elapsed);
			VideoCallGroupActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(TAG, "ReJoin channel success, uid: " + (uid & 4294967295L));
				}
			});
		}

		@Override
		public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed)
		{
			VideoCallGroupActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(TAG, "First remote video decoded, uid: " + uid);
					// This path passes screenSpared true and onUserJoined passes false; each call
					// builds a fresh renderer view for the member.
					setupRemoteVideo(uid, true);
				}
			});
		}

		@Override
		public void onUserOffline(final int uid, int reason)
		{
			VideoCallGroupActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(TAG, "User offline, uid: " + (uid & 4294967295L));
					removeRemote(uid);
				}
			});
		}
		@Override
		public void onUserJoined(final int uid, int reason)
		{
			VideoCallGroupActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(TAG, "User joined, uid: " + (uid & 4294967295L));
					setupRemoteVideo(uid, false);
				}
			});
		}
		//更新是否镜像状态
		@Override
		public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, int elapsed)
		{
			VideoCallGroupActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(TAG, "RemoteVideoStateChanged: " + (uid & 4294967295L) + " state" + state + "reason" + reason);
					// Only two state and reason pairs act: 0 with 5 passes show false to
					// switchRemote, and 2 with 6 passes true; every other pair is only logged.
					if (state == 0 && reason == 5)
					{
						switchRemote(uid, false);
					}
					else if (state == 2 && reason == 6)
					{
						switchRemote(uid, true);
					}
				}
			});
		}
	};

	/**
	 * Clears the flag before starting, so one set of needOpen leads to at most one launch; the
	 * intent carries no extras.
	 */
	public static void checkNeedStart(Context context)
	{
		if (needOpen)
		{
			needOpen = false;
			context.startActivity(new Intent(context, VideoCallGroupActivity.class));
		}
	}

	//开启activity
	public static void start(Activity activity, String groupId, boolean owner)
	{
		start(activity, groupId, owner, false);
	}

	/**
	 * Packs the group id, role and joined flag that onCreate reads back; owner or joined being
	 * true makes onCreate start the call directly.
	 */
	public static void start(Activity activity, String groupId, boolean owner, boolean joined)
	{
		Intent intent = new Intent(activity, VideoCallGroupActivity.class);
		intent.putExtra(VideoCallGroupActivity_PARAM_GROUP_ID, groupId);
		intent.putExtra(VideoCallGroupActivity_PARAM_MEMBER_ROLE, owner);
		intent.putExtra(VideoCallGroupActivity_PARAM_MEMBER_JOIN, joined);
		activity.startActivity(intent);
	}

	//被邀请方
	public static void start(Context context, String groupId, GroupAvBean avBean)
	{
		// Used for an incoming invitation: owner and joined are false, so onCreate goes to
		// askAvCall, which reads the invite list and inviter id from the bean.
		Intent intent = new Intent(context, VideoCallGroupActivity.class);
		intent.putExtra(VideoCallGroupActivity_PARAM_GROUP_ID, groupId);
		intent.putExtra(VideoCallGroupActivity_PARAM_REQUEST_BEAN, avBean);
		intent.putExtra(VideoCallGroupActivity_PARAM_MEMBER_ROLE, false);
		intent.putExtra(VideoCallGroupActivity_PARAM_MEMBER_JOIN, false);
		context.startActivity(intent);
	}

	private synchronized void updateCallTime()
	{
		// The timer increments avTime before posting and first runs with no delay, so the first
		// update passes 1 - 1 = 0.
		String timeString = ToolsUtils.changeTimestamp(avTime - 1);
		// tv_time is null after onDestroy and points at the float's label while minimized.
		if (tv_time != null)
		{
			tv_time.setText(timeString);
		}
	}

	/**
	 * A fresh Message is built for each post; any thread may call this, since the handler decides
	 * where the work runs.
	 */
	private void sendUI(int time)
	{
		Message message = new Message();
		message.what = time;
		avHandler.sendMessage(message);
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View decorView = LayoutInflater.from(this).inflate(R.layout.activity_video_call_group, null, false);
		UITools.getStatusBarHeight(this, false);
		setContentView(decorView);
		mContext = this;
		ButterKnife.bind(this);
		UITools.setStatusBarTransparent(this);
		// Registered before the group check below; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		NotifyUtil.getInstance().removeAvCallNotice(App.getInstance());
		// The ringtone loops until ringStop stops it. The music volume is saved so ringStop can
		// restore it after ringStart raises it.
		ringCallerPlayer = MediaPlayer.create(this, R.raw.music_callin);
		ringCallerPlayer.setLooping(true);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		initVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		dbHelper = SugarDBHelper.getInstance();
		Intent intent = getIntent();
		//初始化
		groupId = intent.getStringExtra(VideoCallGroupActivity_PARAM_GROUP_ID);
		owner = intent.getBooleanExtra(VideoCallGroupActivity_PARAM_MEMBER_ROLE, false);
		joined = intent.getBooleanExtra(VideoCallGroupActivity_PARAM_MEMBER_JOIN, false);
		imgV_minimize.setOnTouchListener(minimizeClickListener);
		RelativeLayout.LayoutParams minimLayoutParams = (RelativeLayout.LayoutParams) imgV_minimize.getLayoutParams();
		minimLayoutParams.setMargins(UITools.dp2px(this, 15), UITools.getStatusBarHeight(this, false) + UITools.dp2px(this, 15), 0, 0);
		avBean = (GroupAvBean) intent.getSerializableExtra(VideoCallGroupActivity_PARAM_REQUEST_BEAN);
		//组信息
		groupBean = dbHelper.findChatGroup(groupId);
		// A blank id or a group missing from the local database closes the screen before any call
		// state is set up.
		if (StringUtils.isBlank(groupId) || groupBean == null)
		{
			ToastTool.showShortToast(getString(R.string.av_call_error));
			this.finish();
			return;
		}
		// 同步组内成员
		GroupSynService.startActionGroupMember(mContext, groupId);
		//适配横屏竖屏
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		Log.i(TAG, "x = " + point.x + ",y = " + point.y);
		mList = new ArrayList<>();
		// These flags and the static counters are reset because static fields keep their values
		// from an earlier call in the same process.
		localCamera = false;
		mute = false;
		speaker = false;
		testConnect = 0;
		avTime = 0L;
		callMode = CallMode.None;
		callMemberAdapter = new CallMemberAdapter();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		simGroupAvCallMember.setLayoutManager(linearLayoutManager);
		simGroupAvCallMember.setAdapter(callMemberAdapter);
		((SimpleItemAnimator) simGroupAvCallMember.getItemAnimator()).setSupportsChangeAnimations(false);

		simGroupAvBtnCamera.setOnTouchListener(cameraBtnListener);
		simGroupAvBtnSpeaker.setOnTouchListener(speakerBtnListener);
		simGroupAvBtnMute.setOnTouchListener(muteBtnListener);
		simGroupAvBtnCameraSwitch.setOnTouchListener(cameraSwitchBtnListener);
		simGroupAvCallContainer.setOnTouchListener(callContainerListener);
		// Lets the screen show over the lock screen, turn the display on and stay on while the
		// call screen is up.
		getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// && stops at the first missing permission, whose check requests all five at once; when
		// any is missing, the call waits for onRequestPermissionsResult.
		if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
						checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
						checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID) &&
						checkSelfPermission(REQUESTED_PERMISSIONS[3], PERMISSION_REQ_ID) &&
						checkSelfPermission(REQUESTED_PERMISSIONS[4], PERMISSION_REQ_ID))
		{
			if (owner || joined)
			{
				startAvCall();
			}
			else
			{
				askAvCall();
			}
		}
		// The end and accept buttons get their listeners even while permissions are pending, so
		// the screen can still be closed.
		simGroupAvBtnEndCall.setOnTouchListener(endCallListener);
		simGroupAvBtnAccept.setOnTouchListener(acceptCallListener);

	}

	/**主动开启视频语音 生效**/
	private void setAvCallObj()
	{
		// Marks a call in progress app-wide; for group id 42, avCallObj becomes "42_2". quitAvCall
		// and onDestroy clear both.
		App.isAVCall = true;
		App.avCallObj = groupId + "_2";
	}

	/**activity start**/
	private void startAvCall()
	{
		setAvCallObj();
		// The mode must be Calling before setupLocalVideo runs, since it returns early in any
		// other mode.
		callMode = CallMode.Calling;
		initializeEngine();
		simGroupAvCallContainer.setBackgroundResource(R.mipmap.icon_agora_netcall_bkg);
		simGroupAvControllerCalling.setVisibility(View.VISIBLE);
		simGroupAvMember.setVisibility(View.VISIBLE);
		simGroupAvRequest.setVisibility(View.GONE);
		simGroupAvBtnAccept.setVisibility(View.GONE);
		setupLocalVideo();
		// Joins with an empty token, the group id as channel name and the numeric user id as uid.
		// A non-numeric id throws here, while setupLocalVideo falls back to 0.
		this.mRtcEngine.joinChannel("", groupId, "", Integer.parseInt(CurrentUserUtils.userId()));
		// 设置视频配置
		setupVideoConfig();
		//通话时间
		timer = new Timer();
		// First run is immediate and then every second; each run bumps avTime on the timer thread
		// and hands the display update to avHandler.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				++avTime;
				sendHandlerMessage(HANDLE_REFRESH_TIME);
			}
		}, 0, 1000);
	}

	private void sendHandlerMessage(int handle_refresh_time)
	{
		Message message = new Message();
		message.what = handle_refresh_time;
		avHandler.sendMessage(message);
	}

	/**设置本地视频参数**/
	private SurfaceView mLocalView1;
	/**
	 * mLocalView1 is the full-screen local renderer and mLocalView2 the one placed in the float;
	 * each is created once and then reused.
	 */
	private SurfaceView mLocalView2;

	private void setupLocalVideo()
	{
		if (callMode != CallMode.Calling)
		{
			return;
		}
		int uId = 0;
		try
		{
			uId = Integer.parseInt(CurrentUserUtils.userId());
		}
		catch (Exception e)
		{

		}
		// Created and bound only on the first call, so later calls reuse the same renderer;
		// setZOrderMediaOverlay keeps it above other surface views.
		if (mLocalView1 == null)
		{
			mLocalView1 = RtcEngine.CreateRendererView(getBaseContext());
			mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView1, VideoCanvas.RENDER_MODE_HIDDEN, uId));
			mLocalView1.setTag(uId);
			mLocalView1.setZOrderMediaOverlay(true);
		}
		GroupCallBean groupCallBean = new GroupCallBean();
		groupCallBean.setJoined(true);
		groupCallBean.setHeadUrl(CurrentUserUtils.userHead());
		groupCallBean.setNick(CurrentUserUtils.userName());
		groupCallBean.setmId(CurrentUserUtils.userId());
		groupCallBean.setVideoView(mLocalView1);
		// The tile is added with local true and screenSpared false; of the bean, only the head URL
		// is passed on.
		simGroupAvContainer.addUserVideoSurface(uId, mLocalView1, groupCallBean.getHeadUrl(), true, false);
	}

	CallMemberAdapter callMemberAdapter;

	/**ask**/
	private void askAvCall()
	{
		setAvCallObj();
		// Cleared first so that a repeated ask does not stack members twice.
		inviteList.clear();
		callMode = CallMode.Waiting;
		if (avBean != null)
		{
			List<String> invite = new ArrayList<>();

			// The invite field is a JSON array of member ids; ids not found in the local group
			// table are skipped, and a null or empty array leaves the list empty.
			List<String> array = JSON.parseArray(avBean.getInvite(), String.class);
			if (array != null && array.size() > 0)
			{
				for (String anArray : array)
				{
					GroupFriendEntivity friendEntivity = dbHelper.findGroupMember(groupId, anArray);
					if (friendEntivity != null)
					{
						GroupCallBean groupCallBean = new GroupCallBean();
						groupCallBean.setJoined(false);
						groupCallBean.setVideoView(null);
						groupCallBean.setHeadUrl(friendEntivity.getHeadUrl());
						groupCallBean.setNick(StringUtils.isBlank(friendEntivity.getMarkName()) ? friendEntivity.getNickName() : friendEntivity.getMarkName());
						groupCallBean.setmId(anArray);
						inviteList.add(groupCallBean);
						// The inviter is the member whose id matches the bean's content.
						if (StringUtils.equals(anArray, avBean.getContent()))
						{
							inviter = groupCallBean;
						}
					}
				}
			}
		}
		// Ringing runs on an IO thread; ringStart checks the mode, which is already Waiting at
		// this point.
		ThreadManager.getIO().execute(new Runnable()
		{
			@Override public void run()
			{
				ringStart();
			}
		});
		Log.d(TAG, "askAvCall: "+JSON.toJSONString(avBean));
		callMemberAdapter.notifyDataSetChanged();
		if (inviter != null)
		{
			GlideUtils.loadCircleImage(mContext, inviter.getHeadUrl(), simGroupAvChatHead);
			simGroupAvChatTitle.setText(inviter.getNick());
		}
		else
		{
			GlideUtils.loadCircleImage(mContext, groupBean.getHeadUrl(), simGroupAvChatHead);
			simGroupAvChatTitle.setText(groupBean.getName());
		}
		simGroupAvMember.setVisibility(View.GONE);
		simGroupAvRequest.setVisibility(View.VISIBLE);
		simGroupAvBtnEndCall.setVisibility(View.VISIBLE);
		simGroupAvBtnAccept.setVisibility(View.VISIBLE);
		// 被动定时线程
		startTimer();
	}

	private void callConnecting()
	{
		// Runs on each 500 ms tick. While Waiting it counts toward maxConnect; once the mode is
		// Calling, the next tick ends the polling.
		testConnect++;
		if (callMode == CallMode.Waiting)
		{
			// 15秒无反应，超时关闭
			if (testConnect >= maxConnect)
			{
				//超时
				sendUI(HANDLE_DO_EXIT);
			}
		}
		else if (callMode == CallMode.Calling)
		{
			stopTimer();
		}
	}

	/**
	 * Releasing the ring player and audio manager here means later ringStop or ringStart calls
	 * would hit null fields; the engine is destroyed here before finish().
	 */
	private void quitAvCall()
	{
		try
		{
			stopTimer();
			if (mRtcEngine != null)
			{
				mRtcEngine.setEnableSpeakerphone(false);
				mRtcEngine.leaveChannel();
				RtcEngine.destroy();
				mRtcEngine = null;
			}
			ringRelease();
		}
		catch (Exception e)
		{
			LogHelper.save(e);
		}
		// Placed outside the try, so the app-wide flags are cleared and the activity finishes even
		// if the engine teardown threw.
		App.avCallObj = "";
		App.isAVCall = false;
		VideoCallGroupActivity.needOpen = false;
		finish();
	}

	/**取消定时器**/
	private void stopTimer()
	{
		if (requestTimer != null)
		{
			requestTimer.cancel();
			requestTimer = null;
		}
	}

	Timer requestTimer;
	/**
	 * Cancels any earlier timer first, so only one poll runs at a time; it posts HANDLE_CONNECTING
	 * every 500 ms after a first delay of 500 ms.
	 */
	private void startTimer()
	{
		stopTimer();
		requestTimer = new Timer();
		requestTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				sendUI(HANDLE_CONNECTING);
			}
		}, 500,
						500);
	}

	/**远程视频设置**/
	private void setupRemoteVideo(int uId, boolean screenSpared)
	{
		try
		{
			if (callMode != CallMode.Calling)
			{
				return;
			}
			// A member missing from the local table throws into the catch below, so no tile is
			// added and the error is logged.
			GroupFriendEntivity friendEntivity = dbHelper.findGroupMember(groupId, uId + "");
			if (friendEntivity == null)
			{
				throw new Exception("group member find error");
			}
			SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
			mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uId));
			surfaceView.setTag(uId);
			GroupCallBean groupCallBean = new GroupCallBean();
			groupCallBean.setJoined(true);
			groupCallBean.setVideoView(surfaceView);
			groupCallBean.setHeadUrl(friendEntivity.getHeadUrl());
			groupCallBean.setNick(StringUtils.isBlank(friendEntivity.getMarkName()) ? friendEntivity.getNickName() : friendEntivity.getMarkName());
			groupCallBean.setmId(uId + "");
			simGroupAvContainer.addUserVideoSurface(uId, surfaceView, groupCallBean.getHeadUrl(), false, screenSpared);
		}
		catch (Exception e)
		{
			LogHelper.save(e);
		}
	}

	private void removeRemote(int uId)
	{
		if (callMode != CallMode.Calling)
		{
			return;
		}
		// Detaches the engine's canvas for that uid before its tile is removed from the container.
		removeRtcVideo(uId, false);
		simGroupAvContainer.removeUserVideo(uId, false);
		if (!StringUtils.equals(uId + "", CurrentUserUtils.userId()))
		{
			GroupFriendEntivity friendEntivity = dbHelper.findGroupMember(groupId, uId + "");
			if (friendEntivity != null)
			{
				GroupCallBean groupCallBean = new GroupCallBean();
				groupCallBean.setJoined(false);
				groupCallBean.setVideoView(null);
				groupCallBean.setHeadUrl(friendEntivity.getHeadUrl());
				groupCallBean.setNick(StringUtils.isBlank(friendEntivity.getMarkName()) ? friendEntivity.getNickName() : friendEntivity.getMarkName());
				groupCallBean.setmId(uId + "");
			}
		}
	}

	/**推流视频**/
	private void switchRemote(int uId, boolean show)
	{
		if (callMode != CallMode.Calling)
		{
			return;
		}
		simGroupAvContainer.switchAvCall(uId, false, show);
	}

	/**拒绝**/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void recEventMsg(MessageEvent message)
	{
		// Acts only on code 165 for this group, the same code the owner's end button sends, and
		// only while the incoming screen is up; a failed cast is logged.
		if (message.getEventType() == 10005)
		{
			try
			{
				//被动退出
				ChatMessage cmsg = (ChatMessage) message.getMessage();
				if (StringUtils.equals(cmsg.getDestId() + "", groupId) && cmsg.getMessageType() == 165)
				{
					if (callMode == CallMode.Waiting)
					{
						sendUI(HANDLE_DO_EXIT);
					}
				}
			}
			catch (Exception ex)
			{
				LogHelper.save(ex);
			}
		}
	}

	/**切换音视频**/
	protected void removeRtcVideo(int uId, boolean local)
	{
		if (mRtcEngine == null)
		{
			return;
		}
		// local true clears the local canvas; otherwise a canvas with no view is set for that uid,
		// which detaches its remote video.
		if (local)
		{
			mRtcEngine.setupLocalVideo(null);
		}
		else
		{
			mRtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uId));
		}
	}

	/**铃声开始**/
	private void ringStart()
	{
		// Routes sound to the speaker and sets the music stream to 60% of its maximum, for example
		// 9 when the maximum is 15.
		audioManager.setSpeakerphoneOn(true);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentMode = initVolume;
		int playVol = (int) (maxVolume * 0.6);
		Log.d(TAG, "ringStart: Max=" + maxVolume + "    current= " + currentMode + " setVol=" + playVol);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, playVol, AudioManager.FLAG_PLAY_SOUND);
		// Vibrator patterns alternate wait and on times, starting with a wait; repeat index 0
		// loops the second pattern until ringStop cancels it.
		if (callMode == CallMode.Waiting)
		{
			ringCallerPlayer.start();
			long[] patter = {1000, 1000};
			vibrator.vibrate(patter, 0);
			vibrator.cancel();
			long[] patters = {1000, 500, 1000, 500, 2000};
			vibrator.vibrate(patters, 0);
		}
	}

	private void ringStop()
	{
		// Restores the volume saved in onCreate. It runs on an IO thread from joinAvCall and on
		// the handler thread through ringRelease.
		if (ringCallerPlayer.isPlaying())
		{
			ringCallerPlayer.stop();
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initVolume, AudioManager.FLAG_PLAY_SOUND);        //恢复以前的声音
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(AudioManager.MODE_RINGTONE);
		vibrator.cancel();
		Log.d(TAG, "ringStop: mode=" + audioManager.getMode() + " speaker=" + (audioManager.isSpeakerphoneOn() ? "1" : "0"));
	}

	private void ringRelease()
	{
		// ringStop runs first so the saved volume and routing are back before the player is
		// released.
		ringStop();
		ringCallerPlayer.release();
		ringCallerPlayer = null;
		vibrator = null;
		audioManager = null;
	}

	/**
	 * Empty, so Back never leaves this screen; the end and minimize buttons do.
	 */
	@Override
	public void onBackPressed()
	{
	}

	/**请求接受**/
	private void joinAvCall()
	{
		ThreadManager.getIO().execute(new Runnable()
		{
			@Override public void run()
			{
				ringStop();
			}
		});
		simGroupAvCallContainer.setBackground(getResources().getDrawable(R.mipmap.icon_agora_netcall_bkg));
		simGroupAvMember.setVisibility(View.VISIBLE);
		simGroupAvRequest.setVisibility(View.GONE);
		simGroupAvBtnAccept.setVisibility(View.GONE);
		// joined is set before startAvCall, so a later end tap during the call also sends 168.
		joined = true;
		App.mSocket.sendMsg(groupId, 171, 2, groupId);
		startAvCall();
	}

	/**组视频初始参数**/
	private void initializeEngine()
	{
		try
		{
			// A creation failure is rethrown as a RuntimeException, which crashes the activity
			// instead of continuing without an engine.
			mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
		}
		catch (Exception e)
		{
			Log.e(TAG, Log.getStackTraceString(e));
			throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
		}
		// onCreate resets both flags to false, so a fresh call starts with local video off and the
		// speakerphone off.
		mRtcEngine.setEnableSpeakerphone(speaker);
		mRtcEngine.enableLocalVideo(localCamera);
	}

	private void setupVideoConfig()
	{
		// In simple cases, not video profile is OK, just leave us a advice
		mRtcEngine.enableVideo();
		// Encodes 640x360 at 15 fps in fixed portrait orientation; startAvCall applies it and each
		// camera toggle applies it again.
		mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
						VideoEncoderConfiguration.VD_640x360,
						VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
						0,
						VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
	}

	@SuppressLint("NewApi")
	private boolean checkSelfPermission(String permission, int requestCode)
	{
		// Returns true only when the permission is already granted. Otherwise it shows a settings
		// dialog when a rationale is due, or requests the whole REQUESTED_PERMISSIONS set, and
		// returns false either way.
		if (ContextCompat.checkSelfPermission(this, permission) !=
						PackageManager.PERMISSION_GRANTED)
		{

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
			{
				new AlertDialog.Builder(this)
								.setMessage("\u9700\u8981\u5f00\u542f\u6743\u9650\u8bfb\u5199\u624b\u673a\u5b58\u50a8\u548c\u5f55\u97f3\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd")
								.setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialogInterface, int i)
									{
										Intent localIntent = new Intent();
										// The positive button opens this app's system details
										// page, where permissions can be granted by hand.
										localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
										localIntent.setData(Uri.fromParts("package", getPackageName(), null));
										startActivity(localIntent);

									}
								}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Toast.makeText(VideoCallGroupActivity.this, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
					}
				}).create().show();
				return false;
			}
			ActivityCompat.requestPermissions(this,
							REQUESTED_PERMISSIONS,
							requestCode);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == PERMISSION_REQ_ID)
		{
			// The result array has five entries, matching REQUESTED_PERMISSIONS, or none when the
			// request is cancelled, which counts as a denial. Any denial closes the screen.
			if (grantResults.length >= REQUESTED_PERMISSIONS.length &&
							grantResults[0] == PackageManager.PERMISSION_GRANTED &&
							grantResults[1] == PackageManager.PERMISSION_GRANTED &&
							grantResults[2] == PackageManager.PERMISSION_GRANTED &&
							grantResults[3] == PackageManager.PERMISSION_GRANTED &&
							grantResults[4] == PackageManager.PERMISSION_GRANTED)
			{

				// owner picks the path: the owner starts the call, and any other member gets the
				// incoming screen.
				if (owner)
				{
					startAvCall();
				}
				else
				{
					askAvCall();
				}
				// Permission Granted
			}
			else
			{
				// Any denial, or a cancelled request with an empty result array, shows the needed
				// permissions and closes the screen.
				ToastTool.showShortToast("Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "/" + Manifest.permission.BLUETOOTH + "/" + Manifest.permission.MODIFY_AUDIO_SETTINGS);
				finish();
			}
		}
	}

	/**
	 * 切换最小化
	 */
	private WindowManager mWindowManager;
	private FrameLayout mMinimizeView;
	private WindowManager.LayoutParams mLayoutParams;

	private void changeMinimize()
	{
		if (mWindowManager == null)
		{
			mWindowManager = getWindowManager();
		}
		// Built once: 120 by 180 dp at the top right, with x set to the display width minus the
		// width, e.g. 1080 - 360 = 720 px at 3x density.
		if (this.mLayoutParams == null)
		{
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.width = UITools.dp2px(this, 120);
			mLayoutParams.height = UITools.dp2px(this, 180);
			mLayoutParams.format = 1;
			mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			mLayoutParams.flags =
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mLayoutParams.x = mWindowManager.getDefaultDisplay().getWidth() - mLayoutParams.width;
			mLayoutParams.y = 0;
		}

		// The float stays up in every app state, can be dragged and settles on the nearer
		// horizontal edge when released; the layout callback does nothing.
		EasyFloat.with(this)
				.setLayout(R.layout.float_video_call,
								invokeView -> { })
				.setShowPattern(ShowPattern.ALL_TIME)
				.setSidePattern(SidePattern.RESULT_HORIZONTAL)
				.setDragEnable(true)
				.hasEditText(false)
				.setGravity(
								Gravity.END,
								0,
								0)
				.setMatchParent(false, false)
				.registerCallback(builder ->
				{
					builder.createResult((add, result, view) ->
					{
						// Once the float exists the task is sent to the background and tv_time is
						// pointed at the float's own label, so timer updates draw there until
						// onRestart points it back at the main layout.
						moveTaskToBack(false);
						// isForceGround must be false before resetFloatView runs, since it returns
						// early while the flag is true.
						isForceGround = false;
						needOpen = false;
						Log.e("www", "createdResult");
						mMinimizeView = view.findViewById(R.id.local_video_view_container);
						tv_time = view.findViewById(R.id.tv_time);
						resetFloatView();
						return null;
					});
					builder.show(view ->
					{
						Log.e("www", "show");
						return null;
					});
					builder.dismiss(() ->
					{
						Log.e("www", "dismiss");
						return null;
					});
					builder.touchEvent((view, motionEvent) ->
					{
						// Touches on the float go to floatClickListener, whose double tap brings
						// the full screen back.
						floatClickListener.onTouch(view, motionEvent);
						return null;
					});
					return null;
				})
				.show();
	}

	private void resetFloatView()
	{
		// Returns at once while the full screen is in front; otherwise it empties the float first,
		// so repeated calls do not stack views.
		if (VideoCallGroupActivity.isForceGround)
		{
			return;
		}
		removeAllFloatViews();
		int uId = 0;
		try
		{
			// The uid comes from stored preferences with "0" as the default; a parse failure also
			// leaves it at 0.
			uId = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
		}
		catch (Exception e)
		{

		}
		if (this.localCamera)
		{
			// mLocalView2 is created once and bound to the engine on each call, which moves the
			// local preview from the full-screen view into the float.
			if (mLocalView2 == null)
			{
				mLocalView2 = RtcEngine.CreateRendererView(getBaseContext());
			}
			mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView2, VideoCanvas.RENDER_MODE_HIDDEN, uId));
			mLocalView2.setTag(uId);
			mLocalView2.setZOrderMediaOverlay(true);
			mMinimizeView.addView(mLocalView2);
			Log.e("www", "setLocal");
		}
		else if (tv_time != null && mMinimizeView != null)
		{
			tv_time.setVisibility(View.VISIBLE);
		}

	}

	private void removeAllFloatViews()
	{
		// Empties the float container and hides the time label; both are null-checked because the
		// float may not exist yet.
		if (mMinimizeView != null)
		{
			mMinimizeView.removeAllViews();
		}
		if (tv_time != null)
		{
			tv_time.setVisibility(View.GONE);
		}
	}

	/**
	 * Coming back from the float, the float is dismissed and the local video is rebound to the
	 * full-screen renderer. tv_time is pointed back at the main layout's label so the call time
	 * keeps updating there.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		isForceGround = true;
		Log.e("www", "onRestart");
		needOpen = false;
		// Acts only after a float was created, since that is what sets mMinimizeView.
		if (mMinimizeView != null)
		{
			EasyFloat.dismissAppFloat();//remove all
			removeAllFloatViews();
			tv_time = findViewById(R.id.tv_time);
			mMinimizeView = null;
			imgV_minimize.setVisibility(View.VISIBLE);
			if (localCamera)
			{
				if (mLocalView1 != null)
				{
					int uId = 0;
					try
					{
						uId = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
					}
					catch (Exception e)
					{

					}
					// Rebinds the engine's local output to the full-screen renderer, reading the
					// uid the same way resetFloatView does.
					mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView1, VideoCanvas.RENDER_MODE_HIDDEN, uId));
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Marks the screen for relaunch through checkNeedStart until minimizing, restarting,
		// quitting or destroying clears the flag.
		needOpen = true;
	}

	/**
	 * Destroys the engine if quitAvCall has not already done so, and it cancels the one-second
	 * call timer, which quitAvCall leaves running.
	 */
	@Override
	protected void onDestroy()
	{
		try
		{
			if (mRtcEngine != null)
			{
				mRtcEngine.leaveChannel();
				RtcEngine.destroy();
				mRtcEngine = null;
			}

		}
		catch (Exception e)
		{
			LogHelper.save(e);
		}
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		// Matches the register call in onCreate, so this instance stops receiving MessageEvents.
		EventBus.getDefault().unregister(this);
		App.avCallObj = "";
		App.isAVCall = false;
		EasyFloat.dismissAppFloat();
		tv_time = null;
		mMinimizeView = null;
		VideoCallGroupActivity.needOpen = false;
		super.onDestroy();

	}

	/**
	 * Its image field is bound by the generated
	 * VideoCallGroupActivity$CallMemberViewHolder_ViewBinding through ButterKnife.bind.
	 */
	public class CallMemberViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.sim_group_av_item_image)ImageView simGroupAvItemImage;
		public CallMemberViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	/**
	 * None before any path runs, Waiting while the invitation screen rings, and Calling from
	 * startAvCall onward.
	 */
	private enum CallMode
	{
		None,
		Waiting,
		Calling,
	}

	/**
	 * Draws one avatar per inviteList entry in the horizontal member strip. It reads the list
	 * directly, so a change needs notifyDataSetChanged, as askAvCall does.
	 */
	private class CallMemberAdapter extends RecyclerView.Adapter<CallMemberViewHolder>
	{

		@NonNull
		@Override
		public CallMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			View inflate = LayoutInflater.from(mContext).inflate(R.layout.sim_group_av_call_member, parent, false);
			return new CallMemberViewHolder(inflate);
		}

		@Override public void onBindViewHolder(@NonNull CallMemberViewHolder holder, int position)
		{
			GroupCallBean groupCallBean = inviteList.get(position);
			UITools.preloadImage(mContext, groupCallBean.getHeadUrl(), holder.simGroupAvItemImage);
			FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) holder.simGroupAvItemImage.getLayoutParams();
			// The last avatar gets no right margin and every other one gets 10 dp, so spacing
			// falls only between avatars.
			imgLayoutParams.setMargins(0, 0, position == getItemCount() - 1 ? 0 : UITools.dp2px(mContext, 10), 0);
			holder.simGroupAvItemImage.setLayoutParams(imgLayoutParams);
		}

		@Override
		public int getItemCount()
		{
			return inviteList.size();
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}
}
