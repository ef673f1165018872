/*
 * Builds and shows a dialog whose content is a vertical layout: a tappable "关闭" bar on top and a
 * WebView filling the rest. JavaScript and DOM storage are turned on. Links clicked in the page
 * load inside the same WebView. Dismissing the dialog destroys the WebView. After show(), the
 * window is resized to a share of the screen.
 */
package vip.songzi.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.nets.BaseNet;

/**
 * 弹窗里打开网页（聊天里的链接、大爆炸的搜索和翻译）：上面一条“关闭”，下面是网页，
 * 页里的链接在弹窗里继续打开
 */
public class WebAlertDialog {

    /**
     * Returns the dialog after it is already showing. Once it has been dismissed it cannot be
     * shown again usefully, because its WebView has been destroyed.
     */
    public static Dialog initWebShow(Activity activity, String url) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setTextColor(Color.BLACK);
        close.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // 12 dp converted to pixels; at density 2.0 that is 24 px on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Loading the URL and returning true keeps every followed link in this WebView instead of
        // passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Height 0 with weight 1 gives the WebView all the height left below the close bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        dialog.setContentView(root);
        // Destroying the WebView here ties its lifetime to the dialog, so both the close bar and
        // any other dismissal free it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webView.destroy();
            }
        });
        // The first page loaded is whatever BaseNet.redirect returns for url, not url itself.
        // Links followed later are loaded as they are.
        webView.loadUrl(BaseNet.redirect(url));
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // On a 1080×1920 screen this makes the window 1026 px wide and 1536 px high; the
            // values are taken from the display, not from the activity's own size.
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95);
            params.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8);
            window.setAttributes(params);
        }
        return dialog;
    }
}
