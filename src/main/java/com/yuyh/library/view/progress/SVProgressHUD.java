/*
 * Keeps at most one dialog per Context in a static WeakHashMap; get builds it lazily and the
 * public methods reuse it. showWithProgress resets the bar, sets the text and the mask dim, and
 * shows the dialog if it is hidden. getProgressBar and setText update the same views, and dismiss
 * hides the dialog. get creates a dialog whenever no live holder exists, so setText or
 * getProgressBar on a new Context builds one without showing it, while dismiss only looks one up.
 */
package com.yuyh.library.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 带进度条和文字的浮层（每个 Context 一个）
 */
public class SVProgressHUD {

    /**
     * 浮层后面的遮罩：None 不遮挡，Black 半透明黑色（都不可点外部关闭）
     */
    public enum SVProgressHUDMaskType {
        None, Black
    }

    /**
     * Keys are held weakly so a finished Context can be collected. The values are weak references
     * too, so an entry can lose its holder, and get then builds a new one.
     */
    private static final Map<Context, WeakReference<Holder>> sHuds = new WeakHashMap<>();

    private static class Holder {
        Dialog dialog;
        ProgressBar progressBar;
        TextView textView;
    }

    private static Holder get(Context context) {
        WeakReference<Holder> ref = sHuds.get(context);
        Holder holder = ref != null ? ref.get() : null;
        if (holder == null) {
            holder = new Holder();
            holder.dialog = new Dialog(context);
            holder.dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            // Neither the back key nor an outside touch closes the dialog; only dismiss does.
            holder.dialog.setCancelable(false);
            holder.dialog.setCanceledOnTouchOutside(false);
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 16 dp of padding converted to pixels with the display density; the 8 dp corner
            // radius and the 180 dp bar width use the same conversion.
            int pad = (int) (16 * density);
            layout.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(8 * density);
            layout.setBackground(bg);
            // The horizontal style makes the bar show a determinate value from 0 to 100 rather
            // than a spinner.
            holder.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            holder.progressBar.setMax(100);
            layout.addView(holder.progressBar, new LinearLayout.LayoutParams((int) (180 * density),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.textView = new TextView(context);
            holder.textView.setTextColor(Color.WHITE);
            holder.textView.setGravity(Gravity.CENTER);
            layout.addView(holder.textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag links the holder from the dialog's own content view.
            layout.setTag(holder);
            holder.dialog.setContentView(layout);
            if (holder.dialog.getWindow() != null) {
                // A transparent window background lets only the rounded dark panel show.
                holder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            sHuds.put(context, new WeakReference<>(holder));
        }
        return holder;
    }

    /**
     * 显示进度浮层，进度从 0 开始
     */
    public static void showWithProgress(Context context, String text, SVProgressHUDMaskType maskType) {
        Holder holder = get(context);
        holder.progressBar.setProgress(0);
        holder.textView.setText(text);
        if (holder.dialog.getWindow() != null) {
            // The dim is reapplied on every call, so the mask type of the latest call wins.
            holder.dialog.getWindow().setDimAmount(maskType == SVProgressHUDMaskType.Black ? 0.5f : 0f);
        }
        // Calling again while the dialog is showing only updates the text, progress and dim.
        if (!holder.dialog.isShowing()) {
            holder.dialog.show();
        }
    }

    /**
     * 浮层的进度条（0 到 100）
     */
    public static ProgressBar getProgressBar(Context context) {
        return get(context).progressBar;
    }

    /**
     * 浮层的文字
     */
    public static void setText(Context context, String text) {
        get(context).textView.setText(text);
    }

    public static void dismiss(Context context) {
        WeakReference<Holder> ref = sHuds.get(context);
        Holder holder = ref != null ? ref.get() : null;
        // A Context that never got a holder, or whose holder was collected, is ignored here, and
        // nothing is created.
        if (holder != null && holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
    }
}
