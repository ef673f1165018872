/*
 * Common base for screens. onCreate registers the Activity with AppManager, sets the status bar
 * text colour, inflates the layout, binds views, wires the shared back button, and then calls
 * initTitle and init, in that order. onDestroy undoes the registration and the binding. The
 * remaining methods are helpers for starting activities, toasts, a reusable progress dialog, a
 * second separate one, and confirmation dialogs, each guarded against a finishing Activity.
 */
package com.yuyh.library.uis.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.yuyh.library.R;
import com.yuyh.library.manager.AppManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类
 * onCreate：setContentView(getContentViewId())，ButterKnife 绑定（_ViewBinding 里的 @BindView / @OnClick），
 * 标题栏返回按钮 pre_v_back 的点击交给 onClick，然后调用 init。
 * 另有进度框、Toast、确认框等常用方法。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** 进度框，showProgress 时创建 */
    protected ProgressDialog progressDialog;

    /** 加载离线消息的进度框，showProgressNotLine 时创建 */
    protected ProgressDialog progressDialogNotLine;

    /** 状态栏是否用深色文字（在 super.onCreate 之前用 setDark 设置） */
    private boolean isDark = true;

    /**
     * Set by ButterKnife.bind in onCreate and cleared in onDestroy, so this class unbinds at most
     * once.
     */
    private Unbinder unbinder;

    /**
     * 布局 id
     */
    public abstract int getContentViewId();

    /**
     * 界面初始化（setContentView 和 ButterKnife 绑定之后调用）
     */
    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // Runs only here, before setContentView, so isDark must already be set by then; calling
        // setDark later changes the field but never the status bar.
        setStatusBarFont();
        int layoutId = getContentViewId();
        // A layout id of 0 skips setContentView; binding, initTitle and init still run.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        unbinder = ButterKnife.bind(this);
        View back = findViewById(R.id.pre_v_back);
        // Wires the back button only when nothing else has, so a listener bound by ButterKnife
        // just above takes precedence.
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(this);
        }
        initTitle();
        init(savedInstanceState);
    }

    /**
     * 标题栏（子类可重写），在 init 之前调用
     */
    protected void initTitle() {
    }

    /**
     * 状态栏文字颜色：true 深色，false 浅色；在 super.onCreate 之前调用
     */
    public void setDark(boolean dark) {
        this.isDark = dark;
    }

    private void setStatusBarFont() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isDark) {
                // On API 23 and later, the light status bar flag gives dark status bar icons and
                // text; other flags are kept by editing the current value.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 状态栏颜色（颜色资源 id），Android 5.0 以上有效
     */
    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }

    /**
     * 公共的点击：标题栏返回按钮关闭页面
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_v_back) {
            // Goes through the overridable method so a subclass can slide the page out instead of
            // closing it at once.
            scrollToFinishActivity();
        }
    }

    /**
     * 关闭页面（BaseSwipeBackActivity 为滑出后关闭）
     */
    public void scrollToFinishActivity() {
        finish();
    }

    /**
     * 打开 Activity
     */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 打开 Activity，bundle 放入 Intent 的 extras
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle, false);
    }

    /**
     * 打开 Activity
     *
     * @param isFinish 是否同时关闭当前页面
     */
    public void startActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The current page finishes only after the new one has been started.
        if (isFinish) {
            finish();
        }
    }

    /**
     * 打开 Activity 并等待结果
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, requestCode, null);
    }

    /**
     * 打开 Activity 并等待结果，bundle 放入 Intent 的 extras
     */
    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示进度框，可点返回取消
     *
     * @param msg 提示文字，空时显示“加载中...”
     */
    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    /**
     * 显示进度框
     *
     * @param msg        提示文字，空时显示“加载中...”
     * @param cancelable 是否可点返回取消
     */
    public void showProgress(String msg, boolean cancelable) {
        // Returns without showing anything so no dialog is attached to an Activity that is going
        // away.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused; later calls only update its text and cancelable
        // flag, and show it if it is hidden.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 显示不可取消的进度框，用 hideProgress 关闭
     */
    public void showProgressMy(String msg) {
        showProgress(msg, false);
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示加载离线消息的进度框（与 showProgress 的进度框分开），用 hideProgressNotLine 关闭
     *
     * @param msg        提示文字，空时显示“加载中...”
     * @param cancelable 是否可点返回取消
     */
    public void showProgressNotLine(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // Kept apart from progressDialog so either can be shown and hidden without affecting the
        // other.
        if (progressDialogNotLine == null) {
            progressDialogNotLine = new ProgressDialog(this);
            progressDialogNotLine.setCanceledOnTouchOutside(false);
        }
        progressDialogNotLine.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        progressDialogNotLine.setCancelable(cancelable);
        if (!progressDialogNotLine.isShowing()) {
            progressDialogNotLine.show();
        }
    }

    public void hideProgressNotLine() {
        if (progressDialogNotLine != null && progressDialogNotLine.isShowing()) {
            progressDialogNotLine.dismiss();
        }
    }

    /**
     * 确认框：“确定”执行 listener，“取消”关闭
     */
    public void showWaitDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        showWaitDialog(title, msg, listener, true, true);
    }

    /**
     * 确认框
     *
     * @param showCancel 是否有“取消”按钮
     */
    public void showWaitDialog(String title, String msg, DialogInterface.OnClickListener listener, boolean showCancel) {
        showWaitDialog(title, msg, listener, true, showCancel);
    }

    /**
     * 确认框
     *
     * @param cancelable 是否可点返回或框外关闭
     * @param showCancel 是否有“取消”按钮
     */
    public void showWaitDialog(String title, String msg, DialogInterface.OnClickListener listener,
                               boolean cancelable, boolean showCancel) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("确定", listener);
        if (showCancel) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // A new dialog is built on every call; unlike the progress dialogs, none is kept.
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the Activity is destroyed so the dialog is not left attached to it.
        hideProgress();
        if (unbinder != null) {
            try {
                // Any IllegalStateException from unbind is ignored, and the reference is still
                // cleared below.
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // 已解绑
            }
            unbinder = null;
        }
        // Unregistered before super.onDestroy, mirroring the registration right after
        // super.onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
