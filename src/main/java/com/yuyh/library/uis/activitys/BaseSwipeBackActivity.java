/*
 * Turns an activity into a swipe-to-close page and ties its lifecycle to SwipeBackHelper and
 * EventBus. onCreate sets up the swipe page before handing off to the base class. onPostCreate and
 * onDestroy forward to the helper after the base class has run. Registration with the default bus
 * lasts from creation until destruction. Subclasses supply the title text and their view setup,
 * which init forwards to, and use mHelper to switch swiping off and back on.
 */
package com.yuyh.library.uis.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.yuyh.library.R;
import com.yuyh.library.swipeback.SwipeBackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可从左边缘右滑关闭的 Activity 基类
 * 标题栏：pre_tv_title 显示 getTitleText()，pre_v_back 滑出关闭；界面在 initViews 中初始化。
 * 创建时注册 EventBus（子类的 @Subscribe 方法直接可用），销毁时注销。
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    /** 标题（布局中的 pre_tv_title，可能为 null） */
    protected TextView tvTitle;

    /** 右滑关闭的开关（按住录音等手势期间先关掉，结束后再打开） */
    protected final SwipeFinishHelper mHelper = new SwipeFinishHelper();

    /**
     * 标题文字，null 时不设置
     */
    protected abstract String getTitleText();

    /**
     * 界面初始化（setContentView、ButterKnife 绑定和标题之后调用）
     */
    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The swipe page for this activity is created and configured before super.onCreate, so it
        // exists before the base class's creation work runs.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.2f)
                .setClosePercent(0.3f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(300);
        super.onCreate(savedInstanceState);
        // 界面初始化之后注册，粘性事件到达时视图已就绪
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus refuses to register an object whose class hierarchy has no @Subscribe
            // method, and onBaseEvent always provides one, so subclasses without subscribers can
            // still register. The isRegistered check avoids a second register call for the same
            // object, which would throw.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void initTitle() {
        tvTitle = (TextView) findViewById(R.id.pre_tv_title);
        String title = getTitleText();
        // A missing title view, or a null or empty title, leaves whatever text the layout already
        // had.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    /**
     * EventBus 事件（Integer 事件码），子类按需重写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer event) {
    }

    /**
     * 内容向右滑出后关闭
     */
    @Override
    public void scrollToFinishActivity() {
        SwipeBackHelper.getCurrentPage(this).scrollToFinishActivity();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity while it
        // tears down. The check keeps unregister from being called when registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * 打开、关闭本界面的右滑关闭
     */
    public class SwipeFinishHelper {

        /** 关闭右滑关闭 */
        public void closeActivityFinish() {
            // Acts on the enclosing activity's page, so a helper always controls the activity that
            // created it.
            SwipeBackHelper.getCurrentPage(BaseSwipeBackActivity.this).setSwipeBackEnable(false);
        }

        /** 恢复右滑关闭 */
        public void startActivityFinish() {
            SwipeBackHelper.getCurrentPage(BaseSwipeBackActivity.this).setSwipeBackEnable(true);
        }
    }
}
