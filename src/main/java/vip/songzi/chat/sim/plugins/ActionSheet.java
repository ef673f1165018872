/*
 * Builds a bottom-anchored menu as a DialogFragment whose layout is created entirely in code.
 * Builder collects the titles, the cancel text, the outside-touch flag and a listener, and its
 * show() copies them into a new fragment and shows it. onCreateDialog turns otherTitles into one
 * full-width button each, followed by a cancel button. The isCancel and dismissed fields together
 * let onDismiss report exactly once per show whether an item was chosen.
 */
package vip.songzi.chat.sim.plugins;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 仿 iOS 的底部操作菜单：一列按钮加一个取消按钮。
 * 用法：ActionSheet.createBuilder(context, fragmentManager).setCancelButtonTitle(..).setOtherButtonTitles(..)
 * .setCancelableOnTouchOutside(..).setListener(..).show()。
 * 点了某个按钮回调 onOtherButtonClick（下标从 0 开始），之后菜单关闭并回调 onDismiss(isCancel=false)；
 * 点取消、返回键或菜单外关闭时 onDismiss(isCancel=true)。
 */
public class ActionSheet extends DialogFragment {
    /**
     * A fixed fragment tag, so every sheet is added under the same tag.
     */
    private static final String TAG_SHEET = "actionSheet";

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelTitle = "取消";
    /**
     * Defaults to empty so the loop in onCreateDialog needs no null check; with no titles, only
     * the cancel button appears.
     */
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener listener;
    /**
     * Starts true so that any dismissal other than an item press, such as the back key or a touch
     * outside, is reported as a cancel.
     */
    private boolean isCancel = true;
    /**
     * True means no report is pending. show(FragmentManager) sets it to false and onDismiss sets
     * it back, so the listener hears at most one dismissal per show.
     */
    private boolean dismissed = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public String[] getOtherButtonTitles() {
        return otherTitles;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp converted to pixels; at density 2.0 this is 16 px, used for the panel padding and
        // for the gap above the cancel button.
        int pad = (int) (8 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        panel.setBackgroundColor(Color.parseColor("#EEEEEE"));
        for (int i = 0; i < otherTitles.length; i++) {
            // Copied into a final local so each anonymous listener reports its own position.
            final int index = i;
            Button b = new Button(context);
            b.setText(otherTitles[i]);
            b.setAllCaps(false);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss() so that onDismiss, which runs afterwards, reports false
                    // for an item click.
                    isCancel = false;
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            });
            panel.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button cancel = new Button(context);
        cancel.setText(cancelTitle);
        cancel.setAllCaps(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        panel.addView(cancel, lp);
        dialog.setContentView(panel);
        // Outside touches dismiss only if the Builder flag allowed it; the dialog's cancelable
        // setting is left unchanged here.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the gray panel visible, and bottom
            // gravity with full width places it along the screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This guard keeps the listener from being called twice for one show.
        if (!dismissed) {
            dismissed = true;
            if (listener != null) {
                listener.onDismiss(this, isCancel);
            }
        }
    }

    /**
     * Resets both flags before showing, so a reused instance starts with a pending report that
     * defaults to cancel.
     */
    public void show(FragmentManager manager) {
        dismissed = false;
        isCancel = true;
        show(manager, TAG_SHEET);
    }

    public static class Builder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle = "取消";
        private String[] mOtherButtonTitles = new String[0];
        private boolean mCancelableOnTouchOutside = true;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(int strId) {
            return setCancelButtonTitle(mContext.getString(strId));
        }

        public Builder setOtherButtonTitles(String... titles) {
            // Null becomes an empty array, which keeps the loop in onCreateDialog free of null
            // checks.
            mOtherButtonTitles = titles == null ? new String[0] : titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Creates a fresh ActionSheet on every call, copies the collected settings into its fields
         * and shows it immediately; the returned sheet has already been shown.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.cancelTitle = mCancelButtonTitle;
            sheet.otherTitles = mOtherButtonTitles;
            sheet.cancelableOnTouchOutside = mCancelableOnTouchOutside;
            sheet.listener = mListener;
            sheet.show(mFragmentManager);
            return sheet;
        }
    }
}
