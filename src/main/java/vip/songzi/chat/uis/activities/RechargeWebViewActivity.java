/*
 * Opens the payment page named by the "payUrl" extra in a WebView with JavaScript enabled, passing
 * every URL through BaseNet.redirect before loading it. All navigation stays inside the view until
 * a page heads for the wallet address, at which point a toast is shown and the screen closes. Back
 * presses step through web history before leaving.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yuyh.library.nets.BaseNet;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

/**
 * 境外充值：在网页里打开支付页面（Intent 的 "payUrl"）；
 * 支付页面跳回钱包地址时提示并关闭。
 */
public class RechargeWebViewActivity extends BaseSwipeBackActivity {

    WebView webview;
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
        payUrl = getIntent().getStringExtra("payUrl");
        // Without a URL the screen closes at once and none of the WebView setup runs.
        if (TextUtils.isEmpty(payUrl)) {
            finish();
            return;
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支付完成后页面回到钱包
                if (url != null && url.startsWith("http://wallet.example/")) {
                    showToast(getResources().getString(R.string.exit_money_to_wal));
                    scrollToFinishActivity();
                    return true;
                }
                // Any other navigation is rewritten by BaseNet.redirect and loaded here; returning
                // true stops the WebView from also loading the original URL.
                view.loadUrl(BaseNet.redirect(url));
                return true;
            }
        });
        webview.loadUrl(BaseNet.redirect(payUrl));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is no page to
        // return to.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
