/*
 * Lays out up to 25 video cells in a near-square grid and, on a debounced timer, flips each cell
 * between its SurfaceView and an avatar image. addUserVideoSurface builds a cell and appends its
 * uid to mUidList, the order requestGridLayout uses to re-add every child; removeUserVideo drops
 * it and relays out. switchAvCall only edits mUidVoice, the uids to show as avatars, and schedules
 * run() on the main thread 500 ms later, which applies that set to the children by position. Child
 * index i must therefore stay matched to mUidList index i.
 */
package vip.songzi.chat.agora;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.tools.UITools;

/**
 * 布局容器 动态容器 Video Grid Layout Container
 *
 */
public class VideoGridContainer extends RelativeLayout implements Runnable{
    private static final String TAG = "VideoGrid";
    //生效的显示用户个数
    private static final int MAX_USER = 25;
    //状态刷新时间间隔
    private static final int STATS_REFRESH_INTERVAL = 500;
    private static final int STAT_LEFT_MARGIN = 34;
    private static final int STAT_TEXT_SIZE = 10;

    /**
     * Cell view per uid; its keys mirror mUidList, so getParams can size the grid from this
     * array's size.
     */
    private SparseArray<ViewGroup> mUserViewList = new SparseArray<>(MAX_USER);
    /**
     * Display order: after every requestGridLayout, child i of this container is the cell for
     * mUidList.get(i).
     */
    private List<Integer> mUidList = new ArrayList<>(MAX_USER);
    /**
     * Uids whose cells should show the avatar instead of video; read by run().
     */
    private List<Integer> mUidVoice = new ArrayList<>(MAX_USER);

    /**
     * Bound to the main looper in init so run() touches views on the UI thread.
     */
    private Handler mHandler;
    /**
     * Shared by every cell as its touch listener; single clicks do nothing and double clicks only
     * log.
     */
    private ViewClickListener layoutClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {

        }

        @Override
        public void doubleClick() {
            Log.d(TAG, "doubleClick: 爽极了视图");
        }
    });

    public VideoGridContainer(Context context) {
        super(context);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so mHandler exists before any public method can post to it.
     */
    private void init() {
        setBackgroundResource(R.mipmap.icon_agora_netcall_bkg);
        mHandler = new Handler(getContext().getMainLooper());
    }

    public void addUserVideoSurface(int uid, SurfaceView surface, String avatar, boolean audioMuted, boolean videoMuted) {
        if (surface == null)
            return;

        // A uid already present is dropped first, so adding it again replaces its old cell and
        // moves it to the end of the grid.
        if (mUidList.contains(uid)) {
            // The (Object) cast makes List.remove match the uid value instead of treating it as an
            // index.
            mUidList.remove((Object) uid);
            mUserViewList.remove(uid);
        }

        // pos is only a gate: any uid passes while fewer than 25 cells exist, otherwise it is -1
        // and the surface is ignored.
        int pos = mUidList.size() < MAX_USER ? uid : -1;
        if (pos !=-1) {
            // Only a uid that gets a view joins the order, so mUidList never outgrows MAX_USER.
            mUidList.add(uid);
            mUserViewList.append(uid,createVideoView(surface, avatar));
            switchAvCall(uid, audioMuted, videoMuted);
            // Cancel-then-post keeps a single pending refresh, so a burst of calls yields one
            // run() 500 ms after the last.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, STATS_REFRESH_INTERVAL);
            requestGridLayout();
        }
    }

    /**
     * Each cell stacks the surface (child 0), a full-size avatar and a bottom-aligned text line.
     * Ids come from hashCodes: the cell takes the surface's, the avatar takes the cell's (which is
     * how run() finds it), the text takes the avatar's.
     */
    private ViewGroup createVideoView(SurfaceView surface, String avatar) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setId(surface.hashCode());

        RelativeLayout.LayoutParams videoLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Video starts hidden and the avatar shown until run() applies mUidVoice.
        surface.setVisibility(View.GONE);
        relativeLayout.addView(surface, videoLP);

        ImageView avatarIv = new ImageView(getContext());
        avatarIv.setId(relativeLayout.hashCode());
        RelativeLayout.LayoutParams avaterLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarIv.setVisibility(View.VISIBLE);
        relativeLayout.addView(avatarIv, avaterLP);
        UITools.preloadImage(getContext(), avatar, avatarIv);

        TextView textView = new TextView(getContext());
        textView.setId(avatarIv.hashCode());

        RelativeLayout.LayoutParams voiceLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        voiceLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        voiceLP.leftMargin = STAT_LEFT_MARGIN;

        textView.setTextColor(Color.WHITE);
        textView.setTextSize(STAT_TEXT_SIZE);
        relativeLayout.addView(textView, voiceLP);
        relativeLayout.setOnTouchListener(layoutClickListener);
        return relativeLayout;
    }

    /**
     * 重新布局
     */
    private void requestGridLayout(){
        // Detaches every cell and re-adds them in mUidList order; cells live on in mUserViewList,
        // so none is recreated.
        removeAllViews();
        int size = mUidList.size();
        layout(size);
    }

    /**
     * params[i] is computed for the cell at mUidList index i, and its RIGHT_OF rule points at the
     * cell at index i-1.
     */
    private void layout(int size) {
        RelativeLayout.LayoutParams[] params = getParams(size);
        for (int i = 0; i < size; i++) {
            ViewGroup child = mUserViewList.get(mUidList.get(i));
            addView(child, params[i]);
        }
    }

    /**
     * Grid side lens = ceil(sqrt(cell count)); each cell is width/lens by height/lens, where
     * height leaves out the status bar and 250 dp. Example with 5 cells: lens = 3, remander = 2,
     * row = 2; cell 3 (r=1, c=0) starts the short last row, so leftMargin = (width/3)*(3-2)/2 =
     * width/6, centring its two cells, and topMargin = height/3.
     */
    private RelativeLayout.LayoutParams[] getParams(int layfl) {
        final int width = getMeasuredWidth();

        final int height = getMeasuredHeight() - UITools.getStatusBarHeight(getContext(), false) - UITools.dp2px(getContext(), 250);
        RelativeLayout.LayoutParams[] paramsList = new RelativeLayout.LayoutParams[layfl];
        // Stays 1 with no cells so the % and / below never divide by zero.
        int lens = 1;
        if (layfl > 0) {
            lens = Double.valueOf(Math.ceil(Math.sqrt(mUserViewList.size()))).intValue();
        }
        //余数个数
        int remander = layfl % lens;
        int row =  layfl/lens;
        if (remander > 0) {
            row +=1;
        }
        Log.d(TAG, "getParams: 单行"+lens+ " 行数 " +row +" 多余个数"+remander);
        for (int j = 0; j < layfl; j++) {
            int r = j / lens;
            int c = j % lens;
            Log.d(TAG, "getParams: 行号"+r+" 列号"+c);
            // A lone cell fills the whole container instead of a grid slot.
            if (layfl == 1) {
                paramsList[0] = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                paramsList[j] = new RelativeLayout.LayoutParams(width / lens, height / lens);
            }
            if (r == 0) {
                // -1 is the value of RelativeLayout.TRUE.
                paramsList[j].addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            }else {
                if (c ==0 && remander>0 && row==r+1) {
                    // Only the first cell of a partial last row gets the margin; the rest follow
                    // it through RIGHT_OF.
                    paramsList[j].leftMargin = (paramsList[j].width*(lens-remander))/2;
                }
                paramsList[j].topMargin = paramsList[j].height * r;
            }
            // Later cells in a row are chained right of the previous cell by its id, which is why
            // createVideoView gives each cell an id.
            if (c > 0)
                paramsList[j].addRule(RelativeLayout.RIGHT_OF, mUserViewList.get(mUidList.get(j-1)).getId());
        }
        return paramsList;
    }

    /**
     * 切换视图显示视频画面或头像
     * @param uid 用户编号
     * @param mute 未使用
     * @param disable 为 true 时显示视频画面, 否则显示头像
     */
    public void switchAvCall(int uid,boolean mute, boolean disable) {
        //注意这是视图发言状态切换,和视图在list中的排列没关系
        if (disable) { //显示视频画面
            if (mUidVoice.contains(uid)){
               mUidVoice.remove((Object)uid);
            }
        }else { //显示头像
            if (!mUidVoice.contains(uid)){
               mUidVoice.add(uid);
            }
        }
        Log.d(TAG, "switchAvCall: "+ JSON.toJSONString(mUidVoice));
        // Same debounce as when adding, so several state changes in a row trigger one refresh.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, STATS_REFRESH_INTERVAL);
    }

    /**
     * @param uid 用户编号
     * @param setLocal 是否设置删除本地的视图
     */
    public void removeUserVideo(int uid, boolean setLocal) {
        // With setLocal true and a uid-0 cell present, that cell goes whatever uid was passed;
        // otherwise uid is removed if present. The grid is rebuilt either way.
        if (setLocal && mUidList.contains(0)) {
            mUidVoice.remove((Object) 0);
            mUidList.remove((Object) 0);
            mUserViewList.remove(0);
        } else if (mUidList.contains(uid)) {
            mUidList.remove((Object) uid);
            mUserViewList.remove(uid);
            mUidVoice.remove((Object) uid);
        }
        requestGridLayout();
        // No cells left means nothing to refresh, so the pending run() is cancelled.
        if (getChildCount() == 0) {
            mHandler.removeCallbacks(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window drops all cells, their order and the pending refresh.
        clearAllVideo();
    }

    private void clearAllVideo() {
        removeAllViews();
        mUserViewList.clear();
        mUidList.clear();
        mHandler.removeCallbacks(this);
    }

    /**
     * Applies mUidVoice to every cell: uids in it show the avatar and hide the surface, others the
     * reverse. Relies on child i being the cell for mUidList.get(i).
     */
    @Override
    public void run() {
        if (mUidVoice != null) {
            //遍历修改状态
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) getChildAt(i);
                // Finds the avatar by the id createVideoView derived from the cell's hashCode; a
                // cell without it is skipped.
                ImageView avatarIv = relativeLayout.findViewById(relativeLayout.hashCode());
                if (avatarIv != null) {
                    // Child 0 is the surface because createVideoView adds it first.
                    View videoView = relativeLayout.getChildAt(0);
                    if (mUidVoice.contains(mUidList.get(i))) {
                        avatarIv.setVisibility(View.VISIBLE);
                        if (videoView instanceof SurfaceView) {
                            SurfaceView surfaceView = (SurfaceView) videoView;
                            surfaceView.setVisibility(View.GONE);
                        }
                    } else {
                        if (videoView instanceof SurfaceView) {
                            SurfaceView surfaceView = (SurfaceView) videoView;
                            surfaceView.setVisibility(View.VISIBLE);
                        }
                        avatarIv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
