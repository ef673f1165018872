/*
 * Plays a video whose address comes in the "videoUrl" intent extra. The address is first resolved
 * through FileUtil.getVideoPlay, and the raw URL is played if that fails. A spinning loading image
 * shows until the first frame renders; then the total time is shown, formatted by setTime, and a
 * play button appears when playback completes. A background runnable polls the player into
 * lastPosition until onDestroy sets videoView to null. A long press opens a send/share/save
 * dialog, but only after a successful resolve has set videoPath. When the "needDelete" extra is
 * true, a delete label returns RESULT_OK to the caller.
 */
package com.afollestad.materialcamera.internal;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.afollestad.materialcamera.R;
import com.afollestad.materialcamera.entities.VideoBean;
import com.afollestad.materialcamera.util.MyDialog;
import com.alibaba.fastjson.JSON;
import com.yuyh.library.utils.DownLoadListener;
import com.yuyh.library.utils.FileUtil;
import com.yuyh.library.utils.HttpAssist;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.StringUtils;

import java.io.File;

public class PlayNewActivity extends Activity {


    /**
     * Shared with the polling runnable, which loops while this is non-null. It is volatile so that
     * the null written by onDestroy on the UI thread is seen by that thread and ends its loop.
     */
    private volatile VideoView videoView;
    private RelativeLayout controller;
    private TextView current;
    private TextView total;

    private ImageView img_play;
    private ImageView img_loading;
    private RelativeLayout relativeLayout;
    TextView tv_delete;
    private ImageView sim_view_back;
    // 播放地址  (视频路径)
    protected String videoUrl = "";
    /**
     * Last non-zero playback position in milliseconds. Only the polling runnable writes it.
     */
    private long lastPosition = 0;
    private Thread thread;
    /**
     * Local path from a successful FileUtil.getVideoPlay call. While it is empty the long-press
     * dialog does not open, and the share action reads it.
     */
    private String videoPath;
    private String videoThumb;

    int mPlayingPos = 0;
    private int type = -1;
    /**
     * Defaults to false when the extra is absent, and in that case no click listener is attached
     * to the delete label.
     */
    private boolean needDelete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before both init methods, since each one looks views up with findViewById.
        setContentView(R.layout.qiniu_activity_play);
        initVideoPlay();
        initTitleBar();
    }

    private void initTitleBar() {
        needDelete = getIntent().getBooleanExtra("needDelete",false);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tv_delete.getLayoutParams();
        // Pushes the label below the status bar: top margin is the status bar height plus 10 dp,
        // right margin is 20 dp.
        layoutParams2.setMargins(0, ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 20), 0);
        if(needDelete){
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // RESULT_OK with no data intent is the only signal the caller gets that
                    // deletion was chosen.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    public void restart(View view) {
        Log.e("lzf_video", "重新开始");
        if (videoView != null) {
            // Acts only when the position is past 0, so a player still at the start is left as it
            // is.
            if (videoView.getCurrentPosition() > 0) {
                videoView.seekTo(0);
                videoView.start();
            }
        }
    }

    public void start(View view) {
        Log.e("lzf_video", "开始");
        if (videoView != null) {
            // The isPlaying check skips calling start on a player that is already running.
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }

    /***
     * 暂停
     */
    public void pause(View view) throws InterruptedException {
        Log.e("lzf_video", "暂停");
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }


    private void initVideoPlay() {
        //接收从上一个页面传过来的地址和缩略图
        Intent intent = getIntent();
        // The extras are copied only when "videoUrl" is present and non-empty. Otherwise videoUrl
        // stays "" and the error toast below is shown.
        if (intent != null && intent.getStringExtra("videoUrl") != null && !intent.getStringExtra("videoUrl").equals("")) {
            videoUrl = intent.getStringExtra("videoUrl");
            videoThumb = intent.getStringExtra("videoThumb");
            type = intent.getIntExtra("type", -1);
        }
        videoView = (VideoView) findViewById(R.id.videoView);//实例化播放器对像
        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        // The container and the video view both open the same dialog. Returning true consumes the
        // long press, so no click follows it.
        relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showSetPSWdialog();
                return true;
            }
        });
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showSetPSWdialog();
                return true;
            }
        });
        controller = (RelativeLayout) findViewById(R.id.controller);
        sim_view_back = (ImageView) findViewById(R.id.sim_view_back);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sim_view_back.getLayoutParams();
        layoutParams.setMargins(ScreenUtil.dp2px(10), ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dp2px(10), 0, 0);
        // The controller strip stays hidden. The current and total labels are still looked up and
        // total is filled later.
        controller.setVisibility(View.GONE);
        current = (TextView) findViewById(R.id.current);
        total = (TextView) findViewById(R.id.total);
        img_play = (ImageView) findViewById(R.id.record_play);

        // Disabled until onCompletion or onPause enables it, and onResume disables it again.
        img_play.setEnabled(false);
        img_loading = (ImageView) findViewById(R.id.img_loading);

        // 加载动画
        Animation loadingAnimami = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        // A linear interpolator keeps the spinner rotating at a constant speed instead of easing
        // in and out.
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimami.setInterpolator(lin);
        if (loadingAnimami != null) {
            img_loading.startAnimation(loadingAnimami);
        }

        //返回
        sim_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    // Resumes playback through the same VideoView, then hides the button until the
                    // next completion or pause.
                    videoView.start();
                    img_play.setVisibility(View.GONE);
                }
            }
        });
        if (videoUrl != null && !videoUrl.equals("")) {
            // Both callbacks switch to the UI thread before touching the view. Each one returns
            // early if onDestroy has already cleared videoView.
            FileUtil.getVideoPlay(videoUrl, new DownLoadListener() {
                @Override
                public void OnSuccess(String s) {
                    PlayNewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView == null) {
                                return;
                            }
                            // This is the only place videoPath is set, which enables the
                            // long-press dialog and the share action.
                            videoPath = s;
                            videoView.setVideoURI(Uri.parse(s));
                            videoView.start();
                        }
                    });
                }

                @Override
                public void OnError() {
                    PlayNewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView == null) {
                                return;
                            }
                            // Fallback to the original address. videoPath stays empty on this
                            // path, so long presses do nothing.
                            videoView.setVideoURI(Uri.parse(videoUrl));
                            videoView.start();
                        }
                    });
                }
            });

        } else {
            // Only the toast is skipped past. The listeners and the polling thread below are still
            // set up.
            Toast.makeText(this, "视频地址错误", Toast.LENGTH_SHORT).show();
        }
        // Polls the player every 500 ms while it is playing and stores the latest non-zero
        // position in lastPosition. The loop ends once onDestroy clears videoView or when an
        // exception escapes the outer try. An interrupted sleep is caught inside and does not stop it.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (videoView != null) {
                    try {
                        if (videoView != null && videoView.isPlaying()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (videoView.getCurrentPosition() != 0 && videoView.getCurrentPosition() != lastPosition) {
                                Log.e("lzf_thread", "CurrentPosition  " + videoView.getCurrentPosition());
                                lastPosition = videoView.getCurrentPosition();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        // This first thread starts before any source is set. Its loop keeps checking while the
        // player is not playing, and it sleeps only during playback.
        new Thread(runnable).start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // On API 16 and above the spinner waits for MEDIA_INFO_VIDEO_RENDERING_START, the
                // first drawn frame. Older versions hide it as soon as the player is prepared.
                if (Build.VERSION.SDK_INT >= 16) {
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                            if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                img_loading.setVisibility(View.GONE);
                                img_loading.clearAnimation();
                                Log.e("lzf_onPrepared", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
                                //获得视频总时间
                                if (videoView.getDuration() != 0) {
                                    // The duration is in milliseconds and is divided down to whole
                                    // seconds. For example, 95000 ms becomes 95, which formats as
                                    // "00:01:35".
                                    total.setText(setTime(videoView.getDuration() / 1000));
                                }
                                // Each rendering-start event launches one more thread running the
                                // same runnable, and all of them write the shared lastPosition.
                                new Thread(runnable).start();
                            }
                            // Returning true marks every info event as handled, not only the
                            // rendering-start one.
                            return true;
                        }
                    });
                } else {
                    img_loading.setVisibility(View.GONE);
                    img_loading.clearAnimation();
                    Log.e("lzf_onPrepared", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
                    //获得视频总时间
                    if (videoView.getDuration() != 0) {
                        total.setText(setTime(videoView.getDuration() / 1000));
                    }
                    new Thread(runnable).start();
                }
            }
        });

        //当播放结束显示重新播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion re-enables and shows the play button, which restarts playback when
                // tapped.
                img_play.setEnabled(true);
                img_play.setVisibility(View.VISIBLE);
                Log.e("lzf_Completion", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
            }
        });
    }


    //把秒数格式化为 时:分:秒
    public String setTime(long time) {
        // Formats whole seconds as H:MM:SS with each part padded to two digits. Hours are padded
        // only below 10, and 10 or more hours print in full.
        if (time < 60) {
            if (time < 10) {
                return "00:00:0" + time;
            } else {
                return "00:00:" + time;
            }
        } else if (time < 3600) {
            // b is the whole minutes. In this branch it ranges from 1 to 59.
            long b = time / 60;
            if (b < 10) {
                //小于10分钟
                if (time % 60 < 10) {
                    return "00:0" + b + ":0" + time % 60;
                } else {
                    return "00:0" + b + ":" + time % 60;
                }
            } else {
                //大于10分钟
                if (time % 60 < 10) {
                    return "00:" + b + ":0" + time % 60;
                } else {
                    return "00:" + b + ":" + time % 60;
                }
            }

        } else if (time < 36000) {
            //小于10小时
            if (time % 3600 < 600) {
                //小于10分钟
                if (time % 60 < 10) {
                    // time % 3600 < 600 means fewer than 10 minutes past the hour. For example,
                    // 3725 gives 1 h, 125 s left over, 2 min and 5 s, which formats as "01:02:05".
                    return "0" + time / 3600 + ":0" + time % 3600 / 60 + ":0" + time % 60;
                } else {
                    return "0" + time / 3600 + ":0" + time % 3600 / 60 + ":" + time % 60;
                }
            } else {
                if (time % 60 < 10) {
                    return "0" + time / 3600 + ":" + time % 3600 / 60 + ":0" + time % 60;
                } else {
                    return "0" + time / 3600 + ":" + time % 3600 / 60 + ":" + time % 60;
                }
            }

        } else {
            //大于10小时
            if (time % 3600 < 600) {
                //小于10分钟
                if (time % 60 < 10) {
                    // From 36000 s on, hours have no padding. For example, 40000 gives 11 h, 400 s
                    // left over, 6 min and 40 s, which formats as "11:06:40".
                    return time / 3600 + ":0" + time % 3600 / 60 + ":0" + time % 60;
                } else {
                    return time / 3600 + ":0" + time % 3600 / 60 + ":" + time % 60;
                }
            } else {
                if (time % 60 < 10) {
                    return time / 3600 + ":" + time % 3600 / 60 + ":0" + time % 60;
                } else {
                    return time / 3600 + ":" + time % 3600 / 60 + ":" + time % 60;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当back键点击时 停止
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //terminate Thread.. if playing
            if (thread != null && thread.isAlive()) {
                // Interrupts only the thread stored in the field. The polling runnables are
                // started as separate anonymous threads.
                thread.interrupt();
            }

        }
        // Passing the key to super keeps the default back handling, which finishes the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // The player is suspended before its listeners are cleared and the field is nulled.
            // Nulling the field ends the polling loops and makes pending download callbacks return
            // early.
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        if (img_loading != null) {
            img_loading.clearAnimation();
        }
        if (relativeLayout != null) {
            // Detaches the child views of the container when the activity is torn down.
            relativeLayout.removeAllViews();
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also shows an enabled play button so the user can resume. onResume reverses both
        // steps.
        videoView.pause();
        img_play.setEnabled(true);
        img_play.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called here before any source has
        // been resolved.
        videoView.start();
        img_play.setEnabled(false);
        img_play.setVisibility(View.GONE);
    }
    /**
     * 长按事件
     */
    private void showSetPSWdialog() {
        try {
            // Returns silently until a successful resolve has filled videoPath.
            if (StringUtils.isEmpty(videoPath)) {
                return;
            }
            // The selected item's label is matched against each branch in turn. Each branch starts
            // its own action without returning anything to this method.
            MyDialog.ShowDialog(this, "", new String[]{"发送给好友", "分享", "保存到本地"}, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(String s) {
                    if (s.equals("保存到本地")) {

                        //这时下载一次
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Downloads videoUrl again rather than reusing videoPath, and
                                    // the returned local path is what gets registered.
                                    final String s1 = HttpAssist.fileDown(videoUrl);
                                    Log.i("ToolsUtils", "confirm: ======视频下载的地址======s1==" + s1);
                                    PlayNewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            File file = new File(s1);
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                try {
                                                    ContentResolver localContentResolver = PlayNewActivity.this.getContentResolver();
                                                    ContentValues localContentValues = getVideoContentValues(PlayNewActivity.this, file, System.currentTimeMillis());
                                                    Uri localURI = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                                    // Grants read access on the new row to this app's
                                                    // own package.
                                                    PlayNewActivity.this.grantUriPermission(PlayNewActivity.this.getPackageName(), localURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                                    i.setData(localURI);
                                                    PlayNewActivity.this.sendBroadcast(i);
                                                } catch (Exception localException2) {
                                                    // Failures are only printed to the log. The user
                                                    // gets no feedback either way.
                                                    localException2.printStackTrace();
                                                }
                                            } else {
                                                try {
                                                    Intent localIntent = new Intent();
                                                    localIntent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                                    localIntent.setData(Uri.fromFile(file));
                                                    PlayNewActivity.this.sendBroadcast(localIntent);
                                                } catch (Exception localException1) {
                                                    localException1.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();
                    }
                    if (s.equals("发送给好友")) {
                        VideoBean videoBean = new VideoBean();
                        videoBean.setVideoUrl(videoUrl);
                        videoBean.setGetVideoBitmapUrl(videoThumb);
                        // File.length returns 0 for a path that does not exist as a local file, so
                        // a remote videoUrl is reported with size 0.
                        videoBean.setVideoSize(new File(videoUrl).length());
                        Intent sendListIntent = new Intent();
                        sendListIntent.setAction("vip.songzi.chat.action.RECEIVE");
                        // The bean is sent as JSON in the "data" extra along with type 1, via a
                        // broadcast on a fixed action string.
                        sendListIntent.putExtra("data", JSON.toJSONString(videoBean));
                        sendListIntent.putExtra("type", 1);
                        PlayNewActivity.this.sendBroadcast(sendListIntent);
                    }
                    if (s.equals("分享")) {
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                        // Wraps the local videoPath in a FileProvider content URI under the given
                        // authority, so the receiving app can read it.
                        share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PlayNewActivity.this, "vip.songzi.chat.fileProvider", new File(videoPath)));
                        share_intent.setType("video/*");  //设置分享内容的类型
                        startActivity(Intent.createChooser(share_intent, "分享至"));
                    }
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the MediaStore row for a video file, with columns named by literal strings. The
     * single timestamp argument fills the taken, modified and added columns alike.
     */
    public static ContentValues getVideoContentValues(Context context, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        Log.i("ToolsUtils", "getVideoContentValues: ====paramFile.getName()====" + paramFile.getName());
        // Expects the file name to contain a dot, and the title is everything before the first
        // one. For example, "clip.v1.mp4" gives "clip".
        String name = paramFile.getName().substring(0, paramFile.getName().indexOf("."));
        Log.i("ToolsUtils", "getVideoContentValues: ====name====" + name);
        localContentValues.put("title", name);
        // The MIME type is fixed to video/3gp whatever the file's extension is.
        localContentValues.put("mime_type", "video/3gp");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }
}
