/*
 * Builds and shows AlertDialogs for three uses: a plain option list, the chat background choice
 * built on that list, and a push-to-talk speech input. It also reads the screen size from display
 * metrics. Each dialog method shows the dialog itself and returns it, so the caller can dismiss it
 * later. Results go back through DialogItemClickListener, DialogAudioClickListener or, for the
 * background dialog, a Handler message.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 常用的几种对话框和屏幕尺寸
 */
public class MyDialog {

    /** showBGDialog 的“从相册选择”发给 handler 的 what */
    private static final int BG_FROM_ALBUM = 106;
    /** showBGDialog 的“恢复默认背景”发给 handler 的 what */
    private static final int BG_DEFAULT = 107;

    /**
     * 选项列表对话框（已显示），点一项回调 confirm(该项文字) 并关闭
     *
     * @param title 标题，空时不显示
     */
    public static Dialog ShowDialog(Context context, String title, final String[] items,
                                    final DialogItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The dialog is dismissed before the listener runs. which indexes items directly, so the
        // array must not change while the dialog is shown.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm(items[which]);
                }
            }
        });
        // Cancel has no listener, so it only closes the dialog without a callback.
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 聊天背景对话框：“从相册选择”发 106，“恢复默认背景”发 107 给 handler
     */
    public static Dialog showBGDialog(Activity activity, final Handler handler) {
        return ShowDialog(activity, "聊天背景", new String[]{"从相册选择", "恢复默认背景"},
                new DialogItemClickListener() {
                    @Override
                    public void confirm(String item) {
                        // The choice is matched by label text. Any item other than the album
                        // label, which here means only the default-background item, sends 107.
                        handler.sendEmptyMessage("从相册选择".equals(item) ? BG_FROM_ALBUM : BG_DEFAULT);
                    }
                });
    }

    /**
     * 语音转文字对话框：按住“按住说话”时回调 onstart，松开时回调 onend（传入显示结果的 TextView），
     * “确定”回调 onok(结果文字)
     */
    public static Dialog ShowAudioTxtDialog(Context context, final DialogAudioClickListener listener) {
        // Sizes are given in dp and scaled by density; for example, 16 dp of padding is 48 px at
        // density 3.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        final TextView result = new TextView(context);
        result.setMinHeight((int) (60 * density));
        layout.addView(result);
        final TextView talk = new TextView(context);
        talk.setText("按住说话");
        talk.setPadding(pad, pad, pad, pad);
        talk.setGravity(android.view.Gravity.CENTER);
        talk.setBackgroundColor(0xFFEEEEEE);
        layout.addView(talk);
        talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN returns true so the view keeps receiving the rest of the gesture. CANCEL is
                // handled like UP, so every onstart is followed by onend.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        talk.setText("松开结束");
                        listener.onstart();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        talk.setText("按住说话");
                        // The result TextView is passed so the listener can write the recognized
                        // text into it. OK later reads whatever it shows.
                        listener.onend(result);
                        return true;
                }
                return false;
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("语音输入")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This dialog calls listener without a null check, so a listener is
                        // required.
                        listener.onok(result.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Both size helpers return pixels, not dp.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 选项点击
     */
    public interface DialogItemClickListener {
        void confirm(String item);
    }

    /**
     * 语音转文字对话框的回调
     */
    public interface DialogAudioClickListener {
        /** 开始说话 */
        void onstart();

        /** 说话结束，结果显示在 result 中 */
        void onend(TextView result);

        /** 确定，text 为结果 */
        void onok(String text);
    }
}
