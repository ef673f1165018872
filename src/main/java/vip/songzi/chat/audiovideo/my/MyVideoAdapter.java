/*
 * Shows call participants as tiles in a RecyclerView, each tile hosting that participant's
 * SurfaceView inside its frame layout. Tile size depends on setMoreH and on how many participants
 * there are, and beans whose isAudio is 2 also get an avatar image. Taps, and binds of the current
 * user's mode-2 tile, are reported through MyVideoClick; with no listener set, those callbacks are
 * skipped.
 */
package vip.songzi.chat.audiovideo.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import io.agora.rtc.RtcEngine;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.utils.ToolsUtils;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.ViewHold> {
    private static final String TAG = "wgdVideoADT";
    private Context mContext;
    private List<MyAudioVideoBean> datas;
    /**
     * When true, surfaces and avatars get fixed 360 by 640 pixel sizes instead of sizes computed
     * from the screen width.
     */
    private boolean isMoreH = false;//是否一个人


    public MyVideoAdapter(Context context, List<MyAudioVideoBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    public void setMoreH(boolean moreH) {
        isMoreH = moreH;
    }

    private MyVideoClick mMyVideoClick;

    public void setMyVideoClick(MyVideoClick myVideoClick) {
        mMyVideoClick = myVideoClick;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHold holder = null;
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_audio_video, parent, false);
        holder = new ViewHold(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        MyAudioVideoBean dataBean = datas.get(position);
        holder.txt_name.setText(dataBean.getImuid());
        try {
            // A View can have only one parent, so the frame is emptied and the SurfaceView is
            // detached from any earlier tile before being added here; otherwise addView would
            // throw and the catch would leave the tile without video.
            holder.frame_layout.removeAllViews();
            ViewGroup parent = (ViewGroup) dataBean.getSurfaceView().getParent();
            if (parent != null) {
                parent.removeView(dataBean.getSurfaceView());
            }
            if (isMoreH) {
                // Places the surface above the window so the video is drawn over the tile.
                dataBean.getSurfaceView().setZOrderOnTop(true);
                dataBean.getSurfaceView().setZOrderMediaOverlay(true);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(360, 640);
                holder.frame_layout.addView(dataBean.getSurfaceView(), 0, param);
            } else {
                // Up to four participants use a square of half the screen width minus 60 pixels,
                // more use a third minus 30; on a 1080-pixel screen that is 480 for three tiles
                // and 330 for six.
                int wh = datas.size() <= 4 ? ScreenUtil.getScreenWidth(mContext) / 2 - 60 : ScreenUtil.getScreenWidth(mContext) / 3 - 30;
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(wh, wh);
                param.gravity = 4;
                // Tags the frame with its position under the long_click key.
                holder.frame_layout.setTag(R.string.long_click, "adapter+" + position);
                dataBean.getSurfaceView().setZOrderOnTop(true);
                dataBean.getSurfaceView().setZOrderMediaOverlay(true);
                holder.frame_layout.addView(dataBean.getSurfaceView(), 0, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (2 == dataBean.isAudio()) {

            GlideUtils.loadImageHead(mContext, dataBean.getImuhead(), holder.image_audio);

            // For the current user's own mode-2 tile, AutoVideoClick fires each time that row is
            // bound, not on a tap.
            if (TextUtils.equals(ToolsUtils.getMyUserId(), dataBean.getImuid())) {
                if (mMyVideoClick != null) {
                    mMyVideoClick.AutoVideoClick(position, dataBean);
                }
            }
            if (isMoreH) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(360, 640);
                holder.image_audio.setLayoutParams(param);
            } else {
                // Avatar square for the non-fixed case is half the width minus 40, e.g. 500 on a
                // 1080-pixel screen.
                int wh = ScreenUtil.getScreenWidth(mContext) / 2 - 40;
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(wh, wh);
                holder.image_audio.setLayoutParams(param);
            }

            holder.image_audio.setVisibility(View.VISIBLE);
        } else {
            holder.image_audio.setVisibility(View.GONE);
        }
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean at click time, using the position captured when the row was
                // bound.
                final MyAudioVideoBean myAudioVideoBean = datas.get(position);
                if (myAudioVideoBean.isAudio() == 0 ||
                        2 == myAudioVideoBean.isAudio()) {
                    Toast.makeText(mContext, "语音也要放大吗？", Toast.LENGTH_SHORT).show();
                } else {
                    if (mMyVideoClick != null) {
                        mMyVideoClick.VideoClick(position, myAudioVideoBean);
                    }
                }

            }
        });

    }


    class ViewHold extends RecyclerView.ViewHolder {
        SurfaceView surfaceView;
        View holderView;
        FrameLayout frame_layout;
        ImageView image_audio;
        TextView txt_name;

        public ViewHold(View itemView) {
            super(itemView);
            holderView = itemView;
            frame_layout = ((FrameLayout) itemView.findViewById(R.id.frame_layout));
            image_audio = ((ImageView) itemView.findViewById(R.id.image_audio));
            txt_name = ((TextView) itemView.findViewById(R.id.txt_name));
        }
    }

    public interface MyVideoClick {
        void VideoClick(int position, MyAudioVideoBean myAudioVideoBean);

        void AutoVideoClick(int position, MyAudioVideoBean myAudioVideoBean);
    }

    /**
     * Returns the RTC engine held by the app's worker thread.
     */
    protected RtcEngine rtcEngine() {
        return App.getInstance().getWorkerThread().getRtcEngine();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }
}
