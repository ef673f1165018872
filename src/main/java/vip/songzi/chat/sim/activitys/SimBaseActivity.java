/*
 * Base class for screens. onCreate first creates the ImmersionBar helper and a progress dialog. It
 * then inflates the layout from bindLayout and calls initView, setListener and initData in that
 * order, so listener setup and data loading always see views that already exist. The progress
 * dialog is state shared by showProgress, hideProgress and onDestroy. The two pay dialogs exist
 * only after initPayDialog has run, so touching them earlier gives null. Status bar padding and
 * keyboard hiding are helpers that subclasses call when they need them.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;

import vip.songzi.chat.R;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.uis.activities.NewPasswordActivity;
import vip.songzi.chat.uis.activities.SelectRechargeTypeActivity;

/**
 * 页面基类：onCreate 里依次 setContentView(bindLayout())、initView()、setListener()、initData()；
 * 提供等待框（showProgress / hideProgress，任何线程可调用）和沉浸式标题栏（setFullscreen）。
 */
public abstract class SimBaseActivity extends AppCompatActivity {

    /**
     * 等待框，onCreate 里创建；子类可在 showProgress 前改它的设置
     */
    protected ProgressDialog progressDialog;

    /**
     * 沉浸式状态栏，onCreate 里创建，页面按需设置后 init()
     */
    protected ImmersionBar immersionBar;

    /**
     * 余额不足时的对话框（去充值），initPayDialog 创建
     */
    protected CommonDialog goToPayDialog;

    /**
     * 还没有支付密码时的对话框（去设置），initPayDialog 创建
     */
    protected CommonDialog setPayPwdDialog;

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
        // Obtaining the helper applies nothing to the window by itself. It is created before the
        // subclass hooks run, so initView can already configure it.
        immersionBar = ImmersionBar.with(this);
        // Created before setContentView and the hooks, so initView or initData may already call
        // showProgress. The back key cancels it, but a touch outside it does not.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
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
                // Skips showing once the activity is finishing, so no dialog is attached to a
                // window that is going away.
                if (isFinishing()) {
                    return;
                }
                // Title and message are set again on every call, so old text never lingers. For
                // example, showProgress("Pay", "Wait") followed by showProgress(null, "Loading")
                // clears the "Pay" title.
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
                // Checking isShowing makes repeated or unmatched hideProgress calls harmless.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 状态栏透明，内容延伸到状态栏下，container（页面的根布局）向下让出状态栏的高度
     */
    public void setFullscreen(View container) {
        // The translucent status flag exists only from API 19, so older devices skip it. The
        // padding below is still added on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (container != null) {
            int statusBarHeight = 0;
            // Looks up the platform's status bar dimension by name. If it is not found, id is 0
            // and the height stays 0, so the padding is left unchanged.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(id);
            }
            // The height is added to the existing top padding rather than replacing it. For
            // example, with 8 px of padding and a 72 px bar the result is 80 px. Calling this
            // twice on the same container doubles the offset.
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + statusBarHeight,
                    container.getPaddingRight(), container.getPaddingBottom());
        }
    }

    /**
     * 创建付款用的两个对话框：余额不足（去充值）、未设置支付密码（去设置）
     */
    public void initPayDialog(final Context context) {
        // The listeners read the dialog fields when clicked, not when created, so these fields
        // must be assigned before any click can arrive. The same holds for setPayPwdDialog below.
        goToPayDialog = createDialog(context, getString(R.string.balance_lack_please_recharge), getString(R.string.go_to_pay),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // startActivity runs on this activity; context only supplies the package
                        // for the Intent. The dialog is then closed whatever the new screen does.
                        startActivity(new Intent(context, SelectRechargeTypeActivity.class));
                        goToPayDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        goToPayDialog.dismiss();
                    }
                });
        setPayPwdDialog = createDialog(context, getString(R.string.please_set_pay_psd), getString(R.string.go_to_setting),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(context, NewPasswordActivity.class);
                        // The "type" extra carries the localized set_pay_psd string, not a code,
                        // so the receiving screen has to compare against that same resource.
                        intent.putExtra("type", getString(R.string.set_pay_psd));
                        startActivity(intent);
                        setPayPwdDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        setPayPwdDialog.dismiss();
                    }
                });
    }

    /**
     * Every pay dialog gets the shared cancel text and the tips title, and only the message and
     * the confirm text vary. The setters are chained, so setMessage must return the dialog.
     */
    private CommonDialog createDialog(Context context, String message, String okText, CommonDialog.OnClickBottomListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setNegtive(getString(R.string.cancel));
        dialog.setPositive(okText);
        dialog.setMessage(message).setTitle(getString(R.string.tips_dialog)).setOnClickBottomListener(listener);
        return dialog;
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInput(View view) {
        // A null view or a missing input service makes this a no-op rather than a crash.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity. This is a direct call because onDestroy already runs on the main thread.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
