/*
 * Builds a list-style menu dialog entirely in code, with no layout resource: a vertical white
 * LinearLayout holds an optional grey title and one black, padded row per item. All sizes are
 * converted from dp through the display density. Each row's click handler captures its own item
 * string and the shared dialog, so the callback receives exactly the text shown on that row.
 */
package com.afollestad.materialcamera.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选项菜单对话框：可选的标题加一列选项，点中一项即关闭对话框并把该项文字交给监听器。
 * ShowDialog 只创建对话框，由调用方 show()。
 */
public class MyDialog {

    public interface DialogItemClickListener {
        void confirm(String content);
    }

    /**
     * A null items array gives a dialog with only the title, or an empty one; a null listener
     * means rows only close the dialog.
     */
    public static Dialog ShowDialog(Context context, String title, String[] items,
                                    final DialogItemClickListener listener) {
        final Dialog dialog = new Dialog(context);
        // Removes the platform title bar, so the optional TextView is the only heading.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = dp(context, 16);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.GRAY);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setPadding(padding, padding, padding, padding / 2);
            layout.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (items != null) {
            for (final String item : items) {
                TextView itemView = new TextView(context);
                itemView.setText(item);
                itemView.setTextColor(Color.BLACK);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setPadding(padding, padding, padding, padding);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback runs, so the listener can
                        // open another dialog without this one still on screen.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.confirm(item);
                        }
                    }
                });
                layout.addView(itemView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        dialog.setContentView(layout);
        // Touching outside cancels the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static int dp(Context context, int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 16 dp at density 1.33 is
        // 21.28, plus 0.5 is 21.78, truncated to 21.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
