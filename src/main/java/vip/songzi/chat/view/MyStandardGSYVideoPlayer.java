/*
 * Video player subclass that builds a status-bar-aware top bar with a restyled back button and an
 * extra "more" icon, and exposes the URL the player caches. setTopMargin must be called to build
 * that bar; before it runs, getBtnTitleMore returns null.
 */
package vip.songzi.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import vip.songzi.chat.R;
import vip.songzi.chat.tools.UITools;

public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    protected ImageView btnTitleMore;

    public MyStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopMargin(){
        // The cast requires the top container to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams topContainerParams = (RelativeLayout.LayoutParams) mTopContainer.getLayoutParams();
        mTopContainer.setPadding(0, UITools.getStatusBarHeight(mContext, false), 0, 0);
        // The bar height is the status bar plus 48 dp, e.g. a 72 px status bar at density 3 gives
        // 72 + 144 = 216 px, and the status bar strip is filled by the top padding.
        topContainerParams.height = UITools.getStatusBarHeight(mContext, false) + UITools.dp2px(mContext, 48);
        //修复标题占满父布局，导致三个点的显示错误
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mTitleTextView.getLayoutParams();
        titleLayoutParams.weight = 1;

        // Each call adds another icon to the container, so repeated calls stack several of them.
        btnTitleMore = new ImageView(mContext);
        btnTitleMore.setImageResource(R.mipmap.more_max);
        btnTitleMore.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tinting only happens from API 21; older devices show the image untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnTitleMore.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
        }
        mTopContainer.addView(btnTitleMore);
        // addView gives the child layout params of the container's type, so this cast holds only
        // while the top container is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnTitleMore.getLayoutParams();
        int margin = UITools.dp2px(mContext, 10);
        layoutParams.setMargins(margin, 0, UITools.dp2px(mContext, 20), 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.height = UITools.dp2px(mContext, 30);
        layoutParams.width = UITools.dp2px(mContext, 30);

        mBackButton.setVisibility(VISIBLE);
        mBackButton.setBackgroundResource(R.drawable.sim_photo_view_point);
        mBackButton.setImageResource(R.mipmap.icon_back);
        LinearLayout.LayoutParams backButtonParams = (LinearLayout.LayoutParams) mBackButton.getLayoutParams();
        backButtonParams.width = UITools.dp2px(mContext, 30);
        backButtonParams.height = UITools.dp2px(mContext, 30);
        backButtonParams.setMargins(UITools.dp2px(mContext, 10), 0, 0, 0);
        mBackButton.setPadding(0, 0, 0, 0);
    }

    public ImageView getBtnTitleMore() {
        return this.btnTitleMore;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
    }

    public String getCacheUrl() {
        // Returns mUrl unless it is null or empty, and otherwise falls back to mOriginUrl.
        return TextUtils.isEmpty(mUrl) ? mOriginUrl : mUrl;
    }
}
