/*
 * Plays a video in a SurfaceVideoView sized to half the screen height, in one of two modes picked
 * from the launching intent. With "vediourl" it plays a received video with the confirm and cancel
 * buttons hidden. Otherwise it plays the local file in "video_uri" and lets the user either record
 * again or confirm, which posts a VedioEntity with path, duration and thumbnail on EventBus and
 * closes. The mNeedResume flag pauses and resumes playback across onPause and onResume, completion
 * reopens the video so it loops, and taps on the video or the root toggle play and pause.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.yuyh.library.utils.ScreenUtil;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.model.AutoVBRMode;
import mabeijianxi.camera.model.MediaRecorderConfig;
import mabeijianxi.camera.util.DeviceUtils;
import mabeijianxi.camera.util.StringUtils;
import mabeijianxi.camera.views.SurfaceVideoView;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.VedioEntity;

public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceVideoView.OnPlayStateListener, MediaPlayer.OnErrorListener, View.OnClickListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {

  private ImageButton btCancle;
  private ImageButton btSure;

  private View mPlayerStatus;
  private View mLoading;
  private SurfaceVideoView mVideoView;
  private String videoScreenshot;
  private ImageView imgState;

  /**
   * Set by onPause only when the video was playing, so onResume restarts it only in that case.
   */
  private boolean mNeedResume;
  private String mPath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    Intent intent = getIntent();
    mPath = intent.getStringExtra("video_uri");
    videoScreenshot = intent.getStringExtra("video_screenshot");
    String vediourl = intent.getStringExtra("vediourl");
    // Closes at once when neither a local path nor a URL is given; no layout is set in that case.
    if (StringUtils.isEmpty(mPath) && StringUtils.isEmpty(vediourl)) {
      finish();
      return;
    }

    setContentView(R.layout.activity_video_player);
    this.mVideoView = (SurfaceVideoView) findViewById(R.id.videoview);

    this.getScreenWidth(this);
    int screenHeight = ScreenUtil.getScreenHeight(this);
    // Half the screen height, for example 1920 px gives a 960 px tall player.
    int videoHeight = 1 * screenHeight / 2;

    ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
    videoParams.height = videoHeight;
    mVideoView.requestLayout();

    this.mPlayerStatus = findViewById(R.id.play_status);
    this.mLoading = findViewById(R.id.loading);
    btCancle = (ImageButton) findViewById(R.id.cancle_bt);
    btSure = (ImageButton) findViewById(R.id.sure_bt);
    imgState = (ImageView) findViewById(R.id.play_status);
    btCancle.setOnClickListener(this);
    btSure.setOnClickListener(this);
    mVideoView.setOnPreparedListener(this);

    mVideoView.setOnPlayStateListener(this);
    mVideoView.setOnErrorListener(this);
    mVideoView.setOnClickListener(this);

    mVideoView.setOnInfoListener(this);
    mVideoView.setOnCompletionListener(this);

    findViewById(R.id.root).setOnClickListener(this);
    /***
     * 此处代码为接收外部消息调用，并非此库录制的视频
     */
    if(vediourl!=null&&!"".equals(vediourl)){  //接受群组消息和单聊的消息时
      mVideoView.setVideoPath(vediourl);
      btSure.setVisibility(View.GONE);
      btCancle.setEnabled(false);
      btSure.setEnabled(false);
      btCancle.setVisibility(View.GONE);
    }else {
      mVideoView.setVideoPath(mPath);//视屏播放地址
      btSure.setVisibility(View.VISIBLE);
      btCancle.setEnabled(true);
      btSure.setEnabled(true);
      btCancle.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 获取屏幕宽度
   *
   * @param mContext
   * @return
   */
  public int getScreenWidth(Activity mContext) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.widthPixels;
  }

  @Override public void onResume() {
    super.onResume();
    if (mVideoView != null && mNeedResume) {
      mNeedResume = false;
      // A released player is reopened; otherwise playback continues from where onPause stopped it.
      if (mVideoView.isRelease()) mVideoView.reOpen();
      else {
        mVideoView.start();
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (mVideoView != null && mVideoView.isPlaying()) {
      mNeedResume = true;
      mVideoView.pause();
    }
  }

  @Override protected void onDestroy() {
    if (mVideoView != null) {
      // The player is released before super.onDestroy and the field nulled, so the null checks in
      // onResume and onPause skip it.
      mVideoView.release();
      mVideoView = null;
    }
    super.onDestroy();
  }

  @Override public void onPrepared(MediaPlayer mp) {
    // Playback starts once the source is prepared, at the system volume, and the loading view is
    // hidden at that point.
    mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
    mVideoView.start();
    mLoading.setVisibility(View.GONE);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    // Volume keys are also passed to the video view and then still go through the normal dispatch.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      mVideoView.dispatchKeyEvent(this, event);
    }
    return super.dispatchKeyEvent(event);
  }

  @Override public void onStateChanged(boolean isPlaying) {
    // The status overlay is visible only while playback is stopped.
    mPlayerStatus.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
  }

  /**
   * Any playback error closes the screen; returning false lets MediaPlayer also call onCompletion,
   * which then sees isFinishing() true and does not reopen.
   */
  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    isFinishing();
    finish();
    return false;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancle_bt://取消，并重新录制
        //将配置参数传入
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .doH264Compress(new AutoVBRMode())//设置后执行压缩（宽高超过480警告，音频统一单声道），输出质量参看api,不调用此方法则保持原输出
                .setMediaBitrateConfig(new AutoVBRMode())//对MediaRecorder 质量参数进行配置,压缩同样有效。具体差异暂不明确，推荐使用压缩
                .smallVideoWidth(480)//此处如果不进行多重配置则为全局参数，优先级高于全局配置
                .smallVideoHeight(600)
                .recordTimeMax(8 * 1000)
                .maxFrameRate(70)
                .captureThumbnailsTime(1)//缩略图获得
                .recordTimeMin(3*1000/2)
                .build();
        // The config sets an 8*1000 = 8000 ms maximum and a 3*1000/2 = 1500 ms minimum recording
        // time at 480x600; this class name goes to goSmallVideoRecorder and this instance
        // finishes.
        MediaRecorderActivity.goSmallVideoRecorder(this, VideoPlayerActivity.class.getName()
                ,config );
        finish();
        break;
      case R.id.sure_bt://确定
        // The player's duration is stored through setVedioSize, with the local path and thumbnail
        // taken from the intent.
        int  duration =mVideoView.getDuration();
        //将视屏地址回传给发送界面
        Log.i("info","视屏的path=="+mPath+"  缩略图=="+videoScreenshot);
        VedioEntity vedioEntity=new VedioEntity(); //视屏信息
        vedioEntity.setVedioPath(mPath);           //视屏保存地址
        vedioEntity.setVedioSize(duration);        //视屏时长
        vedioEntity.setVedioBitmappath(videoScreenshot);//视屏封面，缩略图
        // The result reaches EventBus subscribers for VedioEntity; no activity result is set.
        EventBus.getDefault().post(vedioEntity);//通过eventbus发送广播
        finish();
        break;
      case R.id.videoview:
      case R.id.root:
        // Taps on the video or the root layout toggle between pause and play.
        if (mVideoView.isPlaying()) {
          mVideoView.pause();
        } else {
          mVideoView.start();
        }
        break;
    }

  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // Reopening at the end loops the video unless the screen is closing, as it is after onError.
    if (!isFinishing()) mVideoView.reOpen();
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    // Code 701 pauses and 702 restarts playback unless finishing; code 3 clears the view's
    // background, through setBackground from Jelly Bean on and setBackgroundDrawable before it.
    // Returning false leaves the info unhandled.
    switch (what) {
      case 701:
        if (!isFinishing()) mVideoView.pause();
        break;
      case 702:
        if (!isFinishing()) mVideoView.start();
        break;
      case 3:
        if (DeviceUtils.hasJellyBean()) mVideoView.setBackground(null);
        else mVideoView.setBackgroundDrawable(null);
        break;
    }
    return false;
  }
}
