/*
 * A FrameLayout showing a cover image with a centered play icon on top. It stores the video URL
 * only so the click handler can read it; playback itself is left to whoever sets the click
 * listener. Both child views are built in code by init, so every constructor, including inflation
 * from XML, ends up with the same structure.
 */
package vip.songzi.chat.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;

/**
 * 朋友圈视频动态的视频区：封面图上叠一个播放按钮；点击（setOnClickListener）由使用者去播放视频
 */
public class CircleVideoView extends FrameLayout {

    private ImageView coverIv;
    private ImageView playIv;
    private String videoUrl;

    public CircleVideoView(Context context) {
        super(context);
        init(context);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The black background shows behind the cover until the image loads, and around it if the
     * image fails to load. The cover is added first, so the play icon is drawn above it.
     */
    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        coverIv = new ImageView(context);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playIv = new ImageView(context);
        playIv.setImageResource(R.drawable.btn_video);
        addView(playIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 视频地址 */
    public void setVideoUrl(String videoUrl) {
        // The URL is only stored; nothing in this view loads or plays it.
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** 封面图地址 */
    public void setVideoImgUrl(String imgUrl) {
        // Loading is delegated to GlideUtils with center-crop, which matches the cover ImageView's
        // own scale type.
        GlideUtils.loadImageCenterCrop(getContext(), imgUrl, coverIv);
    }
}
