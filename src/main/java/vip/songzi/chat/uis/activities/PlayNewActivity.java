/*
 * Plays one video handed over in the launching intent, first fetching a local copy and falling
 * back to streaming the remote URL if that fails, and offers a long-press menu to forward, share,
 * collect or save it. initVideoPlay reads the extras, wires up the views, starts the fetch and
 * registers the prepare and completion listeners; the prepare path hides the loading spinner and
 * fills in the total time through setTime. A background thread started by startPolling samples the
 * playback position into lastPosition while the video plays, and it is interrupted by the back key
 * and by onDestroy. videoPath is set only when the local fetch succeeds, and the long-press menu
 * does not open until then. onPause and onResume pause and restart playback and toggle the play
 * button.
 */
package vip.songzi.chat.uis.activities;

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

import com.afollestad.materialcamera.entities.VideoBean;
import com.afollestad.materialcamera.util.MyDialog;
import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.yuyh.library.utils.DownLoadListener;
import com.yuyh.library.utils.FileUtil;
import com.yuyh.library.utils.HttpAssist;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.eventbeans.TransEventBean;

public class PlayNewActivity extends Activity {
    private ImageView sim_view_back;
    private RelativeLayout controller;
    /**
     * Starts empty and stays empty when the intent has no non-empty "videoUrl" extra, which makes
     * initVideoPlay show the error toast instead of loading anything.
     */
    protected String videoUrl = "";
    private VideoView videoView;
    /**
     * Duration in milliseconds from VideoView.getDuration, set in onPrepared; it is also sent as
     * the video size when forwarding or collecting.
     */
    private long totalDuration;
    /**
     * Last non-zero playback position in milliseconds seen by the polling thread, and written only
     * from that thread.
     */
    private long lastPosition = 0;
    private TextView current, total;
    private ImageView img_play;
    private ImageView img_loading;
    private RelativeLayout relative;
    /**
     * The single polling thread; startPolling replaces it only when it is null or has finished, so
     * repeated calls do not stack threads.
     */
    private Thread thread;
    /**
     * Local path returned by the successful fetch; it is null until OnSuccess runs, and it gates
     * the long-press menu and supplies the file for sharing.
     */
    private String videoPath;
    int mPlayingPos = 0;
    private RelativeLayout relativeLayout;
    /**
     * Read from the "type" extra, and -1 when the extra is absent or the video URL extra was
     * empty.
     */
    private int type = -1;
    private String videoThumb, userId, userNickName, userHeadImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_activity_play);
        initStatusBar();
        initVideoPlay();
    }

    /**
     * Has the public (View) signature used by layout onClick handlers; it seeks and restarts only
     * when the position is above 0, so a video still at 0 is left alone.
     */
    public void restart(View view) {
        Log.e("lzf_video", "重新开始");
        if (videoView != null) {
            if (videoView.getCurrentPosition() > 0) {
                videoView.seekTo(0);
                videoView.start();
            }
        }
    }

    /**
     * Starts playback only when it is not already playing, so repeated taps do nothing extra.
     */
    public void start(View view) {
        Log.e("lzf_video", "开始");
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }

    /**
     * Pauses only while playing; otherwise nothing happens.
     */
    public void pause(View view) throws InterruptedException {
        Log.e("lzf_video", "暂停");
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    /**
     * Makes the status bar transparent with dark text and the navigation bar black.
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .flymeOSStatusBarFontColor(R.color.black) //修改flyme OS 状态栏字体颜色
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.black)
                .init();
    }

    private void initVideoPlay() {
        // The other extras are read only when a non-empty video URL is present; otherwise they
        // keep null and type keeps -1.
        if (getIntent() != null && getIntent().getStringExtra("videoUrl") != null && !"".equals(getIntent().getStringExtra("videoUrl"))) {
            videoUrl = getIntent().getStringExtra("videoUrl");
            videoThumb = getIntent().getStringExtra("videoThumb");
            type = getIntent().getIntExtra("type", -1);
            userId = getIntent().getStringExtra("userId");
            userNickName = getIntent().getStringExtra("userNickName");
            userHeadImg = getIntent().getStringExtra("userHeadImg");
        }
        videoView = (VideoView) findViewById(R.id.videoView);
        relative = (RelativeLayout) findViewById(R.id.relative);
        // Long press on either the container or the video opens the menu; returning true consumes
        // the event so no click follows it.
        relative.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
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
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sim_view_back.getLayoutParams();
        // Offsets the back button by the status bar height plus 10dp, so it sits below the
        // transparent status bar.
        lp.setMargins(ScreenUtil.dp2px(10), ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dp2px(10), 0, 0);
        controller.setVisibility(View.GONE);
        current = (TextView) findViewById(R.id.current);
        total = (TextView) findViewById(R.id.total);
        img_play = (ImageView) findViewById(R.id.record_play);
        // The play button stays disabled until playback completes or the activity is paused.
        img_play.setEnabled(false);
        img_loading = (ImageView) findViewById(R.id.img_loading);
        // The linear interpolator keeps the loading spinner rotating at a constant speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            img_loading.startAnimation(operatingAnim);
        }
        sim_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.start();
                    img_play.setVisibility(View.GONE);
                }
            }
        });

        if (videoUrl != null && !"".equals(videoUrl)) {
            // Both callbacks post their work through runOnUiThread before touching the view; the
            // null check lets a callback that arrives after onDestroy, which nulls videoView,
            // return without doing anything.
            FileUtil.getVideoPlay(videoUrl, new DownLoadListener() {
                @Override
                public void OnSuccess(final String path) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView == null) {
                                return;
                            }
                            videoPath = path;
                            videoView.setVideoURI(Uri.parse(path));
                            videoView.start();
                        }
                    });
                }

                @Override
                public void OnError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView == null) {
                                return;
                            }
                            // On failure the remote URL is streamed directly; videoPath stays
                            // null, so the long-press menu stays closed.
                            videoView.setVideoURI(Uri.parse(videoUrl));
                            videoView.start();
                        }
                    });
                }
            });

        } else {
            Toast.makeText(this, "视频地址错误", Toast.LENGTH_SHORT).show();
        }
        // Loops until the thread is interrupted and sleeps 500 ms per pass while the video plays;
        // an interrupt during the sleep ends the thread. Example: positions 1500 then 2000 move
        // lastPosition from 1500 to 2000, and a repeated 2000 or a 0 is skipped.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        if (videoView != null && videoView.isPlaying()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                return;
                            }
                            if (videoView.getCurrentPosition() != 0 && videoView.getCurrentPosition() != lastPosition) {
                                Log.e("lzf_thread", "CurrentPosition  " + videoView.getCurrentPosition());
                                lastPosition = videoView.getCurrentPosition();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Started right away, before the video is prepared; the later startPolling calls create a
        // new thread only if this one has already ended.
        startPolling(runnable);
        //获取总长度
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration returns milliseconds, so totalDuration is in milliseconds.
                totalDuration = videoView.getDuration();
                // On API 16 and later the spinner is hidden only when the first video frame
                // renders; below that it is hidden as soon as the player is prepared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                img_loading.setVisibility(View.GONE);
                                img_loading.clearAnimation();
                                Log.e("lzf_onPrepared", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
                                if (videoView.getDuration() != 0) {
                                    // setTime takes whole seconds: 75500 ms becomes 75, which
                                    // formats as "00:01:15".
                                    total.setText(setTime((videoView.getDuration()) / 1000));
                                }
                                startPolling(runnable);
                            }
                            return true;
                        }
                    });
                } else {
                    img_loading.setVisibility(View.GONE);
                    img_loading.clearAnimation();
                    Log.e("lzf_onPrepared", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
                    if (videoView.getDuration() != 0) {
                        total.setText(setTime((videoView.getDuration()) / 1000));
                    }
                    startPolling(runnable);
                }

            }
        });
        //播放完按钮变可见
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion re-enables the play button and shows it, so the user can start
                // playback again.
                img_play.setEnabled(true);
                img_play.setVisibility(View.VISIBLE);
                Log.e("lzf_Completion", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
            }
        });

    }

    /**
     * Formats a count of seconds as zero-padded HH:MM:SS by cascading range checks. Example: 3725
     * is below 36000, 3725 % 3600 = 125 is below 600 and 3725 % 60 = 5 is below 10, which gives
     * "01:02:05".
     */
    public String setTime(long Time) {
        if (Time < 60) {
            if (Time < 10) {
                return "00:00:0" + Time;
            } else {
                return "00:00:" + Time;
            }
        } else if (Time < 60 * 60) {
            // Below 600 seconds the minutes fit in one digit, so a "0" is prefixed: 125 gives
            // "00:02:05", while 605 falls to the else branch and gives "00:10:05".
            if (Time < 60 * 10) {
                if (Time % 60 < 10) {
                    return "00:0" + Time / 60 + ":0" + Time % 60;
                } else {
                    return "00:0" + Time / 60 + ":" + Time % 60;
                }
            } else {
                if (Time % 60 < 10) {
                    return "00:" + Time / 60 + ":0" + Time % 60;
                } else {
                    return "00:" + Time / 60 + ":" + Time % 60;
                }
            }
        } else if (Time < 3600 * 10) {
            // Time % 3600 below 600 means the minutes within the hour are below 10 and need
            // padding.
            if (Time % 3600 < 60 * 10) {
                if (Time % 60 < 10) {
                    return "0" + Time / 3600 + ":0" + Time % 3600 / 60 + ":0" + Time % 60;
                } else {
                    return "0" + Time / 3600 + ":0" + Time % 3600 / 60 + ":" + Time % 60;
                }
            } else {
                if (Time % 60 < 10) {
                    return "0" + Time / 3600 + ":" + Time % 3600 / 60 + ":0" + Time % 60;
                } else {
                    return "0" + Time / 3600 + ":" + Time % 3600 / 60 + ":" + Time % 60;
                }
            }
        } else {
            // From 10 hours on the hour part is printed unpadded: 36065 gives 10 hours, 65 % 3600
            // = 65 below 600 and 5 seconds, so "10:01:05".
            if (Time % 3600 < 60 * 10) {
                if (Time % 60 < 10) {
                    return Time / 3600 + ":0" + Time % 3600 / 60 + ":0" + Time % 60;
                } else {
                    return Time / 3600 + ":0" + Time % 3600 / 60 + ":" + Time % 60;
                }
            } else {
                if (Time % 60 < 10) {
                    return Time / 3600 + ":" + Time % 3600 / 60 + ":0" + Time % 60;
                } else {
                    return Time / 3600 + ":" + Time % 3600 / 60 + ":" + Time % 60;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is handled, and the event still goes to super, so the activity still
        // closes normally.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key interrupts the polling thread held in the field.
                if (thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // suspend releases the underlying player; the listeners are cleared and the field is
            // nulled so that late fetch callbacks see null and bail out.
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        if (img_loading != null) {
            img_loading.clearAnimation();
        }
        if (thread != null) {
            // An interrupt ends the polling thread either through the InterruptedException caught
            // during its sleep or through the loop's interrupt check.
            thread.interrupt();
        }
        if (relative != null) {
            relative.removeAllViews();
        }
        super.onDestroy();

    }

    /**
     * Keeps at most one live polling thread in the field, replacing it only when there is none or
     * it has finished.
     */
    private void startPolling(Runnable runnable) {
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Shows the four-item menu only after the local fetch has stored videoPath; confirm compares
     * the chosen label with each item string and acts on the match.
     */
    private void showSetPSWdialog() {
        try {
            if (StringUtils.isEmpty(videoPath)) {
                return;
            }
            String[] items = new String[]{"发送给好友", "分享", "收藏", "保存到本地"};
            MyDialog.ShowDialog(PlayNewActivity.this, "", items, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(String s) {
                    if (s.equals("保存到本地")) {
                        // Saving downloads the remote URL on a background thread through
                        // HttpAssist.fileDown, then registers the result with the media store on
                        // the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final String s1 = HttpAssist.fileDown(videoUrl);
                                    android.util.Log.i("ToolsUtils", "confirm: ======视频下载的地址======s1==" + s1);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            File file = new File(s1);
                                            // On API 24 and later a MediaStore row is inserted and
                                            // the scan broadcast carries that content Uri; older
                                            // versions broadcast the scan with a plain file Uri.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                try {
                                                    ContentResolver localContentResolver = PlayNewActivity.this.getContentResolver();
                                                    ContentValues localContentValues = PlayNewActivity.getVideoContentValues(PlayNewActivity.this, file, System.currentTimeMillis());
                                                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                                    PlayNewActivity.this.grantUriPermission(PlayNewActivity.this.getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    localIntent.setData(localUri);
                                                    PlayNewActivity.this.sendBroadcast(localIntent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }  else {
                                                try {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    intent.setData(Uri.fromFile(file));
                                                    PlayNewActivity.this.sendBroadcast(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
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
                        // Forwarding wraps the URL, thumbnail and duration in a VideoBean,
                        // serialises it as JSON into a transfer bean of message type 30, and
                        // passes a one-element list to the friend picker.
                        SimMsgVideo smv = new SimMsgVideo();
                        VideoBean videoBean = new VideoBean();
                        videoBean.setVideoUrl(videoUrl);
                        videoBean.setGetVideoBitmapUrl(videoThumb);
                        videoBean.setVideoSize(totalDuration);
                        TransEventBean bean = new TransEventBean();
                        bean.setMsgType(30);
                        bean.setContent(JSON.toJSONString(videoBean));
                        List<TransEventBean> list = Arrays.asList(bean);
                        SelecteLocalFriendActivity.start(App.getInstance().getApplicationContext(), list);
                    }

                    if (s.equals("收藏")) {
                        // Collecting uses a different VideoBean class carrying the same three
                        // fields, and is sent as favourite type 4 together with the sender details
                        // from the intent.
                        vip.songzi.chat.sim.contentbeans.VideoBean videoBean = new vip.songzi.chat.sim.contentbeans.VideoBean();
                        videoBean.setVideoSize(totalDuration);
                        videoBean.setGetVideoBitmapUrl(videoThumb);
                        videoBean.setVideoUrl(videoUrl);
                        doCollect(4, JSON.toJSONString(videoBean), userId, userNickName, userHeadImg);
                    }

                    if (s.equals("分享")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The local file is exposed through FileProvider, so the authority string
                        // must match a provider the app declares, or getUriForFile throws and the
                        // outer catch swallows it.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PlayNewActivity.this, "vip.songzi.chat.fileProvider", new File(videoPath)));
                        intent.setType("video/*");
                        startActivity(Intent.createChooser(intent, "分享至"));
                    }
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds media store values for a video file: the title is the name up to the first dot, so
     * "abc.mp4" gives "abc", while a name with no dot makes substring throw; the one timestamp
     * fills date taken, modified and added, and the size is the file length in bytes.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        android.util.Log.i("ToolsUtils", "getVideoContentValues: ====paramFile.getName()====" + paramFile.getName());
        String name = paramFile.getName().substring(0, paramFile.getName().indexOf("."));
        android.util.Log.i("ToolsUtils", "getVideoContentValues: ====name====" + name);
        localContentValues.put(MediaStore.Video.Media.TITLE, name);
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.MediaColumns.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.MediaColumns.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.VideoColumns.SIZE, Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * Sends the favourite asynchronously through ApiService; any non-successful HTTP status shows
     * the same busy toast as a network failure, and exceptions thrown while issuing the request
     * are saved through LogHelper.
     */
    private void doCollect(int type, String content, String userId, String userName, String headUrl) {
        try {
            ApiService.getInstance().addFavorite(type, content, userId, userName, headUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ToastTool.showShortToast(getString(R.string.tips_popup_menu_collected));
                    } else {
                        ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops playback and shows an enabled play button; onResume reverses both, so
        // returning to the screen restarts the video.
        videoView.pause();
        img_play.setEnabled(true);
        img_play.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, before the fetch has given the video a URI.
        videoView.start();
        img_play.setEnabled(false);
        img_play.setVisibility(View.GONE);
    }

}
