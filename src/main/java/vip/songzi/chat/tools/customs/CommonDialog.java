/*
 * Builds the dialog's views in code in onCreate and keeps every setting in plain fields. Each
 * setter stores its value and calls refreshView, which copies all fields onto the views. Before
 * onCreate the views don't exist, so refreshView returns early and the stored values are applied
 * once onCreate runs; show() refreshes again. Button taps only reach the listener, and closing the
 * dialog is left to the caller.
 */
package vip.songzi.chat.tools.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 通用对话框：标题、内容，底部“取消”“确定”两个按钮（setSingle 时只有确定）；
 * 也可不要按钮（setNoAction），改为显示进度圈（setShowProgress）或一张图（setGifShow + setGifDrawableId）。
 * 按钮点击回调 OnClickBottomListener，对话框不自动关闭。
 */
public class CommonDialog extends Dialog {

    /**
     * A null or empty title or message hides the matching text view.
     */
    private String title;
    private String message;
    /**
     * A null or empty button label falls back to the default text chosen in refreshView.
     */
    private String positive;
    private String negtive;
    private boolean isSingle;
    private boolean noAction;
    private boolean showProgress;
    private boolean gifShow;
    /**
     * Shown only while gifShow is on; 0 means no image appears even when gifShow is set.
     */
    private int gifDrawableId;
    /**
     * May be null, and then button taps do nothing.
     */
    private OnClickBottomListener onClickBottomListener;

    /**
     * These stay null until createView runs; refreshView checks titleTv to know they exist.
     */
    private TextView titleTv;
    private TextView messageTv;
    private TextView positiveBn;
    private TextView negtiveBn;
    private View buttonBar;
    private ProgressBar progressBar;
    private ImageView gifView;

    public CommonDialog(Context context) {
        super(context);
        // requestWindowFeature must come before any content is set, so it runs here and not in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside touches are blocked; cancelable is left at its default, so the back key
        // still closes the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(createView());
        if (getWindow() != null) {
            // The transparent window lets the root's rounded white background show its corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        refreshView();
    }

    private View createView() {
        Context context = getContext();
        // Sizes are given in dp and scaled by density. At density 3, pad is 48 px, the corner
        // radius 24 px, the minimum width 780 px and each button 144 px high.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.setMinimumWidth((int) (260 * density));

        titleTv = new TextView(context);
        titleTv.setTextSize(17);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(pad, pad, pad, 0);
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams centerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The progress bar and the image both use these centered params with a top margin of pad.
        centerLp.gravity = Gravity.CENTER_HORIZONTAL;
        centerLp.topMargin = pad;
        root.addView(progressBar, centerLp);

        gifView = new ImageView(context);
        // The image gets a copy, so the two views don't share one params object.
        root.addView(gifView, new LinearLayout.LayoutParams(centerLp));

        messageTv = new TextView(context);
        messageTv.setTextSize(15);
        messageTv.setTextColor(Color.DKGRAY);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(pad, pad, pad, pad);
        root.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar = bar;
        negtiveBn = createButton(context, Color.GRAY);
        positiveBn = createButton(context, Color.parseColor("#1E88E5"));
        // Width 0 with weight 1 splits the bar evenly. When the negative button is GONE, the
        // positive one takes the whole width.
        bar.addView(negtiveBn, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        bar.addView(positiveBn, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        return root;
    }

    private TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(color);
        return button;
    }

    private void refreshView() {
        // Setters called before onCreate end here; their fields are applied later by onCreate.
        if (titleTv == null) {
            return;
        }
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        // isSingle hides only the negative button, while noAction hides the whole bar and so
        // overrides it.
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        buttonBar.setVisibility(noAction ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        // Needs both the flag and a nonzero id; otherwise the image view is hidden.
        if (gifShow && gifDrawableId != 0) {
            gifView.setImageResource(gifDrawableId);
            gifView.setVisibility(View.VISIBLE);
        } else {
            gifView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views exist by the time of this
        // refresh.
        super.show();
        refreshView();
    }

    /**
     * A String overload that returns this; it sets only the title view inside the layout and
     * leaves the window title alone.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    /**
     * 确定按钮的文字
     */
    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        refreshView();
        return this;
    }

    /**
     * 取消按钮的文字
     */
    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        refreshView();
        return this;
    }

    /**
     * 只显示确定按钮
     */
    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        refreshView();
        return this;
    }

    /**
     * 不显示按钮
     */
    public CommonDialog setNoAction(boolean noAction) {
        this.noAction = noAction;
        refreshView();
        return this;
    }

    /**
     * 显示进度圈
     */
    public CommonDialog setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        refreshView();
        return this;
    }

    /**
     * 显示 setGifDrawableId 的图
     */
    public CommonDialog setGifShow(boolean gifShow) {
        this.gifShow = gifShow;
        refreshView();
        return this;
    }

    public CommonDialog setGifDrawableId(int gifDrawableId) {
        this.gifDrawableId = gifDrawableId;
        refreshView();
        return this;
    }

    /**
     * Does not refresh, because the click handlers read the field at tap time, so it may be set
     * before or after show.
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * 底部按钮的点击
     */
    public interface OnClickBottomListener {
        /** 确定 */
        void onPositiveClick();

        /** 取消 */
        void onNegtiveClick();
    }
}
