/*
 * Pages through chat message objects for preview, showing images in an ImageView and videos in a
 * GSY video player that share one item layout. convert asks getItemViewType for the message's type
 * code and only handles image (3) and video (30). It toggles which of the two views is visible,
 * then loads the content with Glide or configures the player. Video rows play muted in the list
 * and unmute only while fullscreen, which is driven by the player callbacks.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgRedPacketRec;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;

/**
 * Items are plain Objects, so the type is worked out by instanceof checks instead of being stored
 * on the item.
 */
public class MediaPreviewAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private static final String TAG = "MediaPreviewAdapter";

    public MediaPreviewAdapter(List<Object> data, Context context) {
        super(R.layout.adapter_media_preview, data);
        // mContext is the base adapter's field. It is set here because convert and resolveFullBtn
        // use it before any view context is needed.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        StandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        ImageView imgV_photo = helper.getView(R.id.imgV_photo);
        // Calls this class's Object overload, not the base adapter's position-based one.
        int type = getItemViewType(item);
        // Shared by both branches: the default chat image is shown while loading and on failure,
        // and the result is fit-centred without animation.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.chat_default_img)
                .error(R.mipmap.chat_default_img)
                .transforms(new FitCenter())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        switch (type) {
            case 3: {
                videoPlayer.setVisibility(View.GONE);
                imgV_photo.setVisibility(View.VISIBLE);
                SimMsgImg imgItem = (SimMsgImg) item;

                Glide.with(mContext)
                        .asBitmap()
                        .load(imgItem.getOriginalUrl())
                        .apply(options)
                        .into(imgV_photo);

                // Registers the photo for the base adapter's child-click callback, so the hosting
                // screen handles image taps.
                helper.addOnClickListener(R.id.imgV_photo);
                break;
            }
            // A video row shows the player and hides the photo, the reverse of the image case.
            case 30: {
                videoPlayer.setVisibility(View.VISIBLE);
                imgV_photo.setVisibility(View.GONE);
                SimMsgVideo imgMsg = (SimMsgVideo) item;

                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                // The play tag plus the row's layout position let the GSY manager tell which list
                // row owns the current playback.
                gsyVideoOption.setIsTouchWiget(false)
                        .setUrl(imgMsg.getVideoUrl())
                        .setVideoTitle("")
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setPlayTag(TAG)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(helper.getLayoutPosition())
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            // Playback starts muted unless the player is already fullscreen.
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                                    GSYVideoManager.instance().setNeedMute(true);
                                }
                            }

                            // Leaving fullscreen mutes again, so list playback stays silent.
                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                GSYVideoManager.instance().setNeedMute(true);
                            }

                            // Fullscreen unmutes, and the title is taken from the first callback
                            // argument by a cast to String.
                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                GSYVideoManager.instance().setNeedMute(false);
                                videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }
                        }).build(videoPlayer);

                // Title and back button are hidden in the inline player; the title is only filled
                // in fullscreen.
                videoPlayer.getTitleTextView().setVisibility(View.GONE);
                videoPlayer.getBackButton().setVisibility(View.GONE);

                videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resolveFullBtn(videoPlayer);
                    }
                });
                // The fullscreen button gets a handler but is then hidden, so it only acts if
                // something makes it visible again.
                videoPlayer.getFullscreenButton().setVisibility(View.GONE);
                // A fresh ImageView is built for each bind to hold the video's placeholder picture
                // as the player thumbnail.
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).asBitmap()
                        .load(imgMsg.getPlaceholderPicUrl())
                        .apply(options)
                        .into(imageView);
                videoPlayer.setThumbImageView(imageView);
                break;
            }
        }
    }

    //全屏幕按键处理
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens the player in its own fullscreen window, with the two flags passed as true.
        standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
    }

    /**
     * Maps each message class to an integer type code by instanceof checks in a fixed order.
     * Anything unmatched returns -1, and convert leaves such items untouched.
     */
    public int getItemViewType(Object object) {
        int type = -1;
        if (object instanceof SimMsgText) {
            type = 34;
        } else if (object instanceof SimMsgImg) {
            type = 3;
        } else if (object instanceof SimMsgBurn) {
            type = 31;
        } else if (object instanceof SimMsgAudio) {
            type = 16;
        } else if (object instanceof SimMsgVideo) {
            type = 30;
        } else if (object instanceof SimMsgRedPacket) {
            type = 17;
        } else if (object instanceof SimMsgRedPacketRec) {
            type = 19;
        } else if (object instanceof SimMsgWithdraw) {
            type = 32;
        } else if (object instanceof SimMsgTrans) {
            type = 18;
        } else if (object instanceof SimMsgTransConfirm) {
            type = 20;
        } else if (object instanceof SimMsgTransAA) {
            type = 40;
        } else if (object instanceof SimMsgLocation) {
            type = 29;
        } else if (object instanceof SimMsgPersonCard) {
            type = 28;
        } else if (object instanceof SimMsgAvCall) {
            type = 172;
        } else if (object instanceof SimMsgGroupInvite) {
            type = 89;
        }else if(object instanceof SimMsgFile){
            type = 4;
        }
        return type;
    }
}
