/*
 * Turns the base button's numeric messages into calls on an OnFinishedRecordListener. The base
 * class handles every message first, and only then is the code mapped to a listener method. Code 2
 * carries the recorded file path as its first argument. Codes 9 and 10 are press and release, 5 is
 * leaving the cancel area, and 6 is entering it. All other codes are ignored here.
 */
package vip.songzi.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import vip.songzi.chat.view.record.RecordNewButton;

/**
 * 按住说话的录音按钮（公众号聊天）：录完后把文件路径交给 OnFinishedRecordListener
 */
public class RecordButton extends RecordNewButton {

    /**
     * 录音完成
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);

        /** 按下 */
        void onActionDown();

        /** 松手 */
        void onActionUp();

        /** 手指移到两侧按钮之外 */
        void onActionMove();

        /** 离开取消按钮（不取消） */
        void noCancel();

        /** 移到取消按钮上（松手即取消） */
        void readCancel();
    }

    /**
     * May stay null. Messages are then still handled by the base class, but nothing is forwarded.
     */
    private OnFinishedRecordListener finishedListener;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    protected void message(int what, Object... objects) {
        // The base handling always runs, even with no listener, so the button's own behaviour
        // never depends on a listener being set.
        super.message(what, objects);
        if (finishedListener == null) {
            return;
        }
        switch (what) {
            case 2:
                // Code 2 needs at least one non-null argument, because its toString() becomes the
                // path; an empty array would throw here.
                finishedListener.onFinishedRecord(objects[0].toString());
                break;
            case 9:
                finishedListener.onActionDown();
                break;
            case 10:
                finishedListener.onActionUp();
                break;
            // Code 5 fires two callbacks in a fixed order: onActionMove first, then noCancel.
            case 5:
                finishedListener.onActionMove();
                finishedListener.noCancel();
                break;
            case 6:
                finishedListener.readCancel();
                break;
            default:
                break;
        }
    }
}
