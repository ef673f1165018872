/*
 * Displays text folded to six lines with an end ellipsis and a toggle label below it. initView
 * builds both child TextViews once. setText fills in the text and, after layout, decides whether
 * the toggle shows. The toggle click and setExpand share isExpand, which sets the line limit and
 * the label. Both listeners are optional and are read only when an event fires.
 */
package vip.songzi.chat.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 群动态里可展开的文字：超过 6 行时折叠，下面的“全文 / 收起”切换；长按文字回调（复制等）
 */
public class ExpandGroupTextView extends LinearLayout {

    /**
     * 点了“全文 / 收起”，isExpand 为切换后的状态
     */
    public interface ExpandStatusListeners {
        void statusChange(boolean isExpand);
    }

    /**
     * 长按了文字
     */
    public interface ExpandLongStatusListeners {
        void statusChange();
    }

    private static final int MAX_LINES = 6;

    private TextView contentText;
    private TextView textPlus;
    /**
     * Survives setText, so a reused view keeps its last folded or unfolded state until setExpand
     * is called.
     */
    private boolean isExpand;
    private ExpandStatusListeners expandStatusListener;
    private ExpandLongStatusListeners expandLongStatusListeners;

    public ExpandGroupTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandGroupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        contentText = new TextView(getContext());
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(0xFF333333);
        contentText.setMaxLines(MAX_LINES);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textPlus = new TextView(getContext());
        textPlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textPlus.setTextColor(0xFF576B95);
        textPlus.setText("全文");
        textPlus.setVisibility(GONE);
        addView(textPlus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first, so the listener gets the new state: folding reports false.
                setExpand(!isExpand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand);
                }
            }
        });
        contentText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A listener consumes the long press by returning true; with none, false lets the
                // TextView's own long-press handling run.
                if (expandLongStatusListeners != null) {
                    expandLongStatusListeners.statusChange();
                    return true;
                }
                return false;
            }
        });
    }

    public void setText(final CharSequence content) {
        contentText.setText(content);
        // Line count and layout exist only after the new text is laid out, hence the post instead
        // of checking now.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // While folded, the layout holds at most six lines, so the ellipsis test on the
                // last line is what catches longer text: ten lines folded leave an ellipsis on
                // line index 5. Math.max keeps the index at 0 when the count is 0.
                boolean longText = contentText.getLineCount() > MAX_LINES
                        || (contentText.getLayout() != null && contentText.getLayout().getEllipsisCount(Math.max(0, contentText.getLineCount() - 1)) > 0);
                // Staying visible while unfolded keeps a way back to the folded state even if the
                // new text is short.
                textPlus.setVisibility(longText || isExpand ? VISIBLE : GONE);
            }
        });
    }

    /**
     * 展开（显示全部）或折叠（最多 6 行）
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        contentText.setMaxLines(isExpand ? Integer.MAX_VALUE : MAX_LINES);
        textPlus.setText(isExpand ? "收起" : "全文");
    }

    public void setExpandStatusListeners(ExpandStatusListeners listener) {
        this.expandStatusListener = listener;
    }

    public void setExpandLongStatusListeners(ExpandLongStatusListeners listener) {
        this.expandLongStatusListeners = listener;
    }
}
