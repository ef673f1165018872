/*
 * Text view that shows a string with emoticon codes replaced by the result of
 * SmileUtils.getSmiledText, switching to the handler's thread when called from another one.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import vip.songzi.chat.utils.SmileUtils;

/**
 * 聊天气泡里的文字：文字中的表情（"[f1]" 等）显示为图片
 */
public class GifTextView extends AppCompatTextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示一段带表情的文字；handler 为界面线程的 Handler（不在界面线程调用时由它转到界面线程），
     * isAnim 为 true 时表情按动态图显示（这里的表情都是静态图，同样显示）
     */
    public void setSpanText(Handler handler, final String text, boolean isAnim) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                setText(SmileUtils.getSmiledText(getContext(), text));
            }
        };
        // The text is set at once when no handler is given or the caller is already on the
        // handler's looper thread; otherwise it is posted, so a caller off that thread sees the
        // change later, not on return.
        if (handler != null && handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(show);
        } else {
            show.run();
        }
    }
}
