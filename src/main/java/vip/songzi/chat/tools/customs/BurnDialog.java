/*
 * Full-screen black dialog that shows one piece of content. setSource decides whether the string
 * is an image location or plain text and shows either the image view or the text view. Network
 * addresses go through BaseNet.redirect before Glide loads them; local paths load as given. Back
 * and outside touches can't cancel it, so whoever shows it must also dismiss it.
 */
package vip.songzi.chat.tools.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuyh.library.nets.BaseNet;

/**
 * 阅后即焚消息的查看框：按住消息时全屏显示内容（图片地址用 Glide 加载，其他按文字显示），松手即关闭。
 * 不能点外面或按返回关闭，由页面在手指抬起时 dismiss。
 */
public class BurnDialog extends Dialog {
    private final ImageView imageView;
    private final TextView textView;
    /**
     * Never null, because setSource stores empty text in place of null.
     */
    private String source = "";

    public BurnDialog(Context context) {
        super(context);
        // Must run before setContentView, which is why it sits at the start of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public String getSource() {
        return source;
    }

    /**
     * 设置要显示的内容；返回自己，便于 setSource(..).show()
     */
    public BurnDialog setSource(String source) {
        this.source = source == null ? "" : source;
        boolean isImage = this.source.startsWith("http") || this.source.startsWith("/") || this.source.startsWith("file:");
        // Empty content clears both views and does not change which one is visible.
        if (TextUtils.isEmpty(this.source)) {
            imageView.setImageDrawable(null);
            textView.setText("");
        } else if (isImage) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Only http addresses are redirected. Glide loads asynchronously, so the image may
            // appear after show().
            Glide.with(getContext()).load(this.source.startsWith("http") ? BaseNet.redirect(this.source) : this.source).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(this.source);
        }
        return this;
    }
}
