package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

/**
 * 页面基类：onCreate 里依次 setContentView(bindLayout())、initView()、setListener()、initData()；
 * 提供等待框（showProgress / hideProgress，任何线程可调用）和沉浸式标题栏（setFullscreen）。
 */
public abstract class SimBaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * 页面布局
     */
    public abstract int bindLayout();

    /**
     * 绑定控件、初始化界面
     */
    public abstract void initView();

    /**
     * 设置监听
     */
    public abstract void setListener();

    /**
     * 加载数据
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        initView();
        setListener();
        initData();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 显示等待框；标题或内容为空时不显示该项
     */
    public void showProgress(final String title, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SimBaseActivity.this);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setTitle(TextUtils.isEmpty(title) ? null : title);
                progressDialog.setMessage(TextUtils.isEmpty(msg) ? null : msg);
                progressDialog.show();
            }
        });
    }

    /**
     * 关闭等待框；没有显示时什么也不做
     */
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 状态栏透明，内容延伸到状态栏下，container（页面的根布局）向下让出状态栏的高度
     */
    public void setFullscreen(View container) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (container != null) {
            int statusBarHeight = 0;
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(id);
            }
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + statusBarHeight,
                    container.getPaddingRight(), container.getPaddingBottom());
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
