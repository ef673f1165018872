/*
 * A small horizontal popup with two text buttons for liking and commenting, shown to the left of
 * an anchor view. The constructor builds the buttons and the fixed item list. showPopupWindow
 * copies the items' current titles onto the buttons and toggles the window. onClick closes it and
 * maps the tapped button back to its item index. Callers change what it shows only through the
 * titles in getmActionItems.
 */
package vip.songzi.chat.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import vip.songzi.chat.R;
import vip.songzi.chat.mvp.modle.ActionItem;

/**
 * 朋友圈动态的“赞 / 评论”弹出框，显示在按钮的左边。
 * 第 0 项为赞（标题由调用者改成“取消”表示取消点赞），第 1 项为评论；点击后关闭并回调 OnItemClickListener。
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final TextView digBtn;
    private final TextView commentBtn;

    /** 弹出框的各项 */
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();

    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        this.mContext = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.parseColor("#FF4C5154"));
        digBtn = newButton(context);
        commentBtn = newButton(context);
        content.addView(digBtn);
        content.addView(commentBtn);
        digBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Order fixes the indexes: 0 is the like item, 1 the comment item; showPopupWindow and
        // onClick rely on both existing.
        initItemData();
    }

    private static TextView newButton(Context context) {
        TextView tv = new TextView(context);
        // Converts dp to pixels, truncated: 16dp at density 2.75 gives 44.
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        tv.setPadding(padH, padV, padH, padV);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    private void initItemData() {
        addAction(new ActionItem(mContext.getResources().getString(R.string.zan)));
        addAction(new ActionItem(mContext.getResources().getString(R.string.circle_comment)));
    }

    private void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
        }
    }

    /**
     * Returns the live list, so a title changed here shows on the next showPopupWindow.
     */
    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * 在 parent 的左边弹出（每次弹出时按各项当前的标题显示）
     */
    public void showPopupWindow(View parent) {
        digBtn.setText(mActionItems.get(0).mTitle);
        commentBtn.setText(mActionItems.get(1).mTitle);
        // Calling again while shown closes the popup instead of moving it.
        if (isShowing()) {
            dismiss();
            return;
        }
        // Measured up front because the size is needed to place the window before it is shown.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getContentView().getMeasuredWidth();
        int height = getContentView().getMeasuredHeight();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // x puts the popup's right edge on the anchor's left edge, and y centres it on the anchor:
        // anchor top 500, height 40 and popup height 80 give 500 - 20 = 480.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - width,
                location[1] - (height - parent.getHeight()) / 2);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only digBtn maps to 0; any other view, that is commentBtn, maps to 1.
        int position = v == digBtn ? 0 : 1;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mActionItems.get(position), position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
