/*
 * Plays a video message from a chat and offers a menu to forward, share, save, favorite or browse
 * chat history. onCreate runs getData, initViews and then initVideoPlay. initVideoPlay reads
 * simMsgVideo, and it also uses videoPlayer, which ButterKnife.bind in initViews assigns. The
 * pause, resume and destroy callbacks are passed on to the video player. The player's more button
 * opens an action dialog. Each dialog item starts its own flow, such as a background download, a
 * friend picker, a favorite request or the history screen. The single progressDialog is shared by
 * the save and share flows.
 */
package vip.songzi.chat.uis.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afollestad.materialcamera.util.MyDialog;
import com.alibaba.fastjson.JSON;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yuyh.library.utils.HttpAssist;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.view.MyStandardGSYVideoPlayer;

/**
 * Full-screen portrait player for one video message, with actions for that video in a menu.
 */
public class PlayActivity2 extends AppCompatActivity {

    /**
     * Assigned by PlayActivity2_ViewBinding during ButterKnife.bind, so it is null until initViews
     * has run.
     */
    MyStandardGSYVideoPlayer videoPlayer;

    /**
     * Read from the "data" extra; it supplies the play URL, thumbnail URL and the content used for
     * forwarding and favorites.
     */
    protected SimMsgVideo simMsgVideo = null;
    /**
     * Only passed on to the history screen, together with chatType.
     */
    private String chatId;
    /**
     * Defaults to 1 when the intent has no "chatType" extra.
     */
    private int chatType;

    /**
     * Built once in initViews, then shown and dismissed around the downloads for saving and
     * sharing.
     */
    CommonDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_activity_play2);
        // getData must come first because initVideoPlay reads simMsgVideo; initViews must come
        // before initVideoPlay because binding is what sets videoPlayer.
        getData();
        initViews();
        initVideoPlay();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initViews() {
        ButterKnife.bind(this);
        UITools.fullScreen(this);
        UITools.setNativeLightStatusBar(this, true);
        progressDialog = DialogUtil.progressLoading(this, "提示", "正在下载...");
    }

    private void getData() {
        this.simMsgVideo = (SimMsgVideo) getIntent().getSerializableExtra("data");
        this.chatId = getIntent().getStringExtra("chatId");
        this.chatType = getIntent().getIntExtra("chatType", 1);
        if (simMsgVideo == null) {
            finish();
        }
    }


    private void initVideoPlay() {

        videoPlayer.setUp(simMsgVideo.getVideoUrl(), true, "");
        // The thumbnail view is built in code, cropped to fill, and loaded from the placeholder
        // picture URL; the player shows it before playback.
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        UITools.preloadImage(this, simMsgVideo.getPlaceholderPicUrl(), imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        videoPlayer.setTopMargin();
        // The player's "more" button is the only entry point to the action menu.
        videoPlayer.getBtnTitleMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetPSWdialog();
            }
        });

        videoPlayer.getFullscreenButton().setVisibility(View.GONE);//隐藏全屏
        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the callback clearing there also applies to the
                // on-screen back button.
                onBackPressed();
            }
        });
        //开始播放逻辑
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player GSYVideoManager tracks, not only this screen's.
        GSYVideoManager.releaseAllVideos();
    }


    @Override
    public void onBackPressed() {
        // Clearing the callbacks before finishing keeps player events from reaching this activity
        // while it closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * 视频保存之类的功能
     */
    private void showSetPSWdialog() {

        try {
            // confirm receives the label text of the chosen item, and each branch below matches it
            // with equals, so these labels and the compared strings must stay identical.
            com.afollestad.materialcamera.util.MyDialog.ShowDialog(this, "", new String[]{"转发给好友", "分享到第三方应用", "保存到本地", "收藏", "历史聊天图片及视频"}, new com.afollestad.materialcamera.util.MyDialog.DialogItemClickListener() {

                @Override
                public void confirm(String content) {
                    if (content.equals("保存到本地")) {
                        // The download blocks, so saving runs on the IO pool; the steps that touch
                        // the UI are posted back with runOnUiThread.
                        ThreadManager.getIO().execute(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              try {
                                                                  runOnUiThread(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          progressDialog.show();
                                                                      }
                                                                  });
                                                                  // fileDown downloads the player's cache URL and
                                                                  // returns the local file path, which is used for the
                                                                  // toast, the media entry and the scan.
                                                                  String s1 = HttpAssist.fileDown(videoPlayer.getCacheUrl());
                                                                  Log.i("ToolsUtils", "confirm: ======视频下载的地址======s1==" + s1);
                                                                  runOnUiThread(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          ToastUtil.showtoast(PlayActivity2.this, "视频已保存至:" + s1);
                                                                      }
                                                                  });

                                                                  // 发送广播，通知刷新图库的显示
                                                                  runOnUiThread(new Runnable() {
                                                                      @Override
                                                                      public void run() {

                                                                          File paramFile = new File(s1);
                                                                          // On Android N and later, a MediaStore row is
                                                                          // inserted for the file, read permission on its
                                                                          // content Uri is granted to this package, and a
                                                                          // media-scan broadcast is sent with that Uri. Any
                                                                          // exception here is only printed.
                                                                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                              try {
                                                                                  ContentResolver localContentResolver = getContentResolver();
                                                                                  ContentValues localContentValues = getVideoContentValues(PlayActivity2.this, paramFile, System.currentTimeMillis());
                                                                                  Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);

                                                                                  grantUriPermission(getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                                  Intent localIntent = new Intent("android.intent.action."
                                                                                          + "MEDIA_SCANNER_SCAN_FILE");
                                                                                  localIntent.setData(localUri);
                                                                                  sendBroadcast(localIntent);

                                                                              } catch (Exception localException) {
                                                                                  localException.printStackTrace();
                                                                              }
                                                                              return;
                                                                          } else {

                                                                              // Before N, the scan broadcast carries a plain file
                                                                              // Uri instead.
                                                                              Intent intent = new Intent();
                                                                              intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                              intent.setData(Uri.fromFile(paramFile));
                                                                              sendBroadcast(intent);

                                                                          }
                                                                      }
                                                                  });

                                                              } catch (Exception e) {
                                                                  e.printStackTrace();
                                                                  ToastUtil.showtoast(PlayActivity2.this, "视频保存失败");
                                                              } finally {
                                                                  // Runs whether or not the download succeeded, so the
                                                                  // dialog shown at the start is always dismissed.
                                                                  runOnUiThread(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          progressDialog.dismiss();
                                                                      }
                                                                  });

                                                              }
                                                          }
                                                      }
                        );

                    }
                    if (content.equals("转发给好友")) {//转发给好友

                        // Forwarding wraps the message content as JSON with message type 30, then
                        // opens the friend picker with a one-item list.
                        TransEventBean transEventBean = new TransEventBean();
                        transEventBean.setMsgType(30);
                        transEventBean.setContent(JSON.toJSONString(simMsgVideo.getContent()));
                        SelecteLocalFriendActivity.start(PlayActivity2.this, Arrays.asList(transEventBean));
                    }

                    if (content.equals("分享到第三方应用")) {//分享到第三方应用
                        // Shown on the UI thread before the worker thread starts the download.
                        progressDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String s1 = HttpAssist.fileDown(videoPlayer.getCacheUrl());
                                    Log.i("ToolsUtils", "confirm: ======视频下载的地址======s1==" + s1);
                                    progressDialog.dismiss();
                                    Intent share_intent = new Intent();
                                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                                    // FileProvider turns the downloaded path into a content Uri
                                    // under this authority, so the receiving app can read the
                                    // file; the authority has to match a provider declared in the
                                    // manifest.
                                    Uri uri = FileProvider.getUriForFile(PlayActivity2.this, "vip.songzi.chat.fileProvider", new File(s1));
                                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    share_intent.setType("video/*");  //设置分享内容的类型
                                    startActivity(Intent.createChooser(share_intent, "分享至"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showtoast(PlayActivity2.this, "视频下载失败,请重试");
                                    progressDialog.dismiss();
                                }
                            }
                        }).start();


                    }

                    if (content.equals("收藏")) {
                        // Type 4 is passed with the content JSON and the sender's id, nick and
                        // head.
                        doCollect(4, JSON.toJSONString(simMsgVideo.getContent()), simMsgVideo.getUserId(), simMsgVideo.getNick(), simMsgVideo.getMsgHead());

                    }
                    if (content.equals("历史聊天图片及视频")) {
                        // Opens the media history of the chat this video came from.
                        HistoryMediaRecordsActivity.startActivity(PlayActivity2.this, chatId, chatType);
                    }
                }
            }).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置相册的一些值
     */

    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        // Builds a MediaStore video row for the file. The title is the file name up to its first
        // dot, so "clip.v2.mp4" gives "clip". The taken, modified and added dates all get the same
        // paramLong. DATA is the absolute path and SIZE is the file length. A name without a dot
        // makes indexOf return -1 and substring throw. The N-and-later caller catches and prints
        // that.
        ContentValues localContentValues = new ContentValues();

        Log.i("ToolsUtils", "getVideoContentValues: ====paramFile.getName()====" + paramFile.getName());
        String name = paramFile.getName().substring(0, paramFile.getName().indexOf("."));

        Log.i("ToolsUtils", "getVideoContentValues: ====name====" + name);
        localContentValues.put(MediaStore.Video.Media.TITLE, name);
        // The MIME type is fixed at video/3gp whatever the file extension is.
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }


    /**
     * 收藏
     */
    private void doCollect(int defineType, String json, String userId, String nick, String msgHead) {
        // Sends the favorite request asynchronously through ApiService. A network failure or a
        // non-2xx response shows the busy toast; a 2xx response shows the collected toast. An
        // exception thrown while making the call is saved by LogHelper.
        try {
            ApiService.getInstance().addFavorite(defineType, json, userId, nick, msgHead, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException ex) {
                    ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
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

}
