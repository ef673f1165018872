/*
 * Plays one video full screen from the path or URL in the "videoPath" extra and closes on the
 * player's back button. Playback pauses and resumes with the activity, and all players are
 * released when it is destroyed.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.view.MyStandardGSYVideoPlayer;

/**
 * 视频预览：整屏播放一个本地或网络视频（发布资源时点已选的视频），左上角返回关闭。
 */
public class VideoPreviewActivity extends SimBaseActivity {

    MyStandardGSYVideoPlayer videoPlayer;

    private String videoPath;

    /**
     * Puts the path in the extra that initData reads.
     */
    public static void startActivity(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initView() {
        // Binds videoPlayer, which setListener and initData both dereference.
        ButterKnife.bind(this);
    }

    @Override
    public void setListener() {
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        videoPath = getIntent().getStringExtra("videoPath");
        // Without a path the screen closes at once. The return keeps the player from being set up
        // with nothing.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        videoPlayer.setUp(videoPath, true, "");
        // The title passed to setUp is empty, and its view is hidden as well.
        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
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
        // releaseAllVideos releases every player GSYVideoManager tracks, not just this screen's.
        GSYVideoManager.releaseAllVideos();
    }
}
