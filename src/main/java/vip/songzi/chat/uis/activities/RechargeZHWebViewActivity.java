/*
 * Opens a recharge payment page in a WebView for the amount passed in the "money" extra. The page
 * URL is built from the user id and amount, and cookies are cleared before loading. A
 * WebViewClient closes the screen when the page navigates to one fixed URL, and lets
 * CMBKeyboardFunc take any URL it recognises.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cmb.pb.util.CMBKeyboardFunc;

import com.yuyh.library.nets.BaseNet;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.utils.ToolsUtils;

public class RechargeZHWebViewActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recharge_web_view)
    WebView webview;
    private WebSettings webSettings;
    private String payUrl = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge_web_view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        String money = getIntent().getStringExtra("money");//充值金额
        // A missing extra puts the text "null" into the query, because string concatenation turns
        // null into that text.
        payUrl = "http://203.0.113.10/user/cmbcpay?uid=" + ToolsUtils.getPhpUid() + "&money=" + money;


        webSettings = webview.getSettings();
        //来初始化配置webview
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);// 不保存表单信息，则可以禁止保存密码提示框的弹出
        webSettings.setSavePassword(false);// 不保存表单时，可以禁止保存密码提示框的弹出
        webSettings.setSupportZoom(false);
        LoadUrl();

        webview.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load that URL itself while the activity is
                // already closing.
                if("http://wallet.example/".equals(url)){
                    showToast(getResources().getString(R.string.exit_money_to_wal));
                    scrollToFinishActivity();
                    return false;
                }

                CMBKeyboardFunc func = new CMBKeyboardFunc(RechargeZHWebViewActivity.this);
                // When HandleUrlCall reports that it handled the URL, returning true stops the
                // WebView from loading it.
                if (func.HandleUrlCall(webview, url))
                    return true;

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    /**
     * 先清除cookie，再加载支付页面
     */
    private void LoadUrl() {
        // Failures while clearing cookies are swallowed, so the page still loads with whatever
        // cookies remain.
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        webview.loadUrl(BaseNet.redirect(payUrl));
    }





}
