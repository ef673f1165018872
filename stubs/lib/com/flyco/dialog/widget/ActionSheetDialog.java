/*
 * Stand-in for FlycoDialog (com.flyco.dialog.widget.ActionSheetDialog), which Maven Central does
 * not serve. The callers use it only as a type argument; it is a plain bottom sheet: a list of items
 * and a cancel row, a tap on an item goes to the OnItemClickListener.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;

public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final String[] items;
    private OnItemClickListener listener;

    public ActionSheetDialog(Context context, String[] items) {
        super(context);
        this.items = items == null ? new String[0] : items;
    }

    public ActionSheetDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            root.addView(row(items[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs; the library's item click leaves
                    // dismissing to the caller.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            }));
        }
        root.addView(row("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        return root;
    }

    private TextView row(String text, View.OnClickListener l) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        int pad = (int) (14 * mDisplayMetrics.density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(l);
        return tv;
    }

    /**
     * Empty here, while the library's setUiBeforShow styles the title, items and cancel row before
     * showing.
     */
    @Override
    public void setUiBeforShow() {
    }
}
