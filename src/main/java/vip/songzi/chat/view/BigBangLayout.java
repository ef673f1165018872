/*
 * Shows segmented words as tappable chips below a hidden action bar. addTextItem creates one
 * TextView chip; a click on it flips its selected state, recolours it, and shows the bar only
 * while at least one chip is selected. The action buttons read the current selection through
 * getSelectedText, which joins the selected chips in insertion order, and pass it to the listener
 * chosen by the button's index. The nested FlowLayout places the chips and starts a new row when
 * the next chip would overflow the width.
 */
package vip.songzi.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大爆炸：分好的词一个个排开（自动换行），点词选中/取消，
 * 选了词后上方出现 搜索、复制、分享、翻译，对选中的词（按原顺序连起来）操作
 */
public class BigBangLayout extends LinearLayout {

    public interface ActionListener {
        void onSearch(String text);

        void onShare(String text);

        void onCopy(String text);

        void onTranslate(String text);
    }

    /**
     * Chip background when unselected. COLOR_SELECTED replaces it while the chip is selected, and
     * the chip's text turns white.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#FFFFFF");
    private static final int COLOR_SELECTED = Color.parseColor("#1E90FF");

    private ActionListener mActionListener;
    private LinearLayout mActionBar;
    private FlowLayout mItems;
    /**
     * Chips in insertion order. This order, not the order of taps, decides how the selected words
     * are joined.
     */
    private final List<TextView> mTextItems = new ArrayList<>();

    public BigBangLayout(Context context) {
        this(context, null);
    }

    public BigBangLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mActionBar = new LinearLayout(context);
        mActionBar.setOrientation(HORIZONTAL);
        mActionBar.setGravity(Gravity.CENTER);
        mActionBar.setBackgroundColor(Color.parseColor("#333333"));
        // The bar stays hidden until a chip is selected.
        mActionBar.setVisibility(GONE);
        // The second argument is the index the button's click switch dispatches on: 0 search, 1
        // copy, 2 share, anything else translate.
        addActionButton("搜索", 0);
        addActionButton("复制", 1);
        addActionButton("分享", 2);
        addActionButton("翻译", 3);
        addView(mActionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Chips are 6dp apart, both within a row and between rows.
        mItems = new FlowLayout(context, dp(6));
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 加一个词
     */
    public void addTextItem(String text) {
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.BLACK);
        item.setPadding(dp(10), dp(5), dp(10), dp(5));
        item.setBackgroundColor(COLOR_NORMAL);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected flag is the only record of selection; getSelectedText
                // reads it back.
                item.setSelected(!item.isSelected());
                item.setBackgroundColor(item.isSelected() ? COLOR_SELECTED : COLOR_NORMAL);
                item.setTextColor(item.isSelected() ? Color.WHITE : Color.BLACK);
                // Recomputed from all chips, so deselecting the last selected chip hides the bar
                // again. A selected chip with empty text adds nothing, so on its own it keeps the
                // bar hidden.
                mActionBar.setVisibility(getSelectedText().length() > 0 ? VISIBLE : GONE);
            }
        });
        mTextItems.add(item);
        mItems.addView(item);
    }

    /**
     * 选中的词按顺序连起来
     */
    public String getSelectedText() {
        StringBuilder builder = new StringBuilder();
        for (TextView item : mTextItems) {
            if (item.isSelected()) {
                // Words are joined with no separator: selecting 今天 and 天气 gives 今天天气.
                builder.append(item.getText());
            }
        }
        return builder.toString();
    }

    private void addActionButton(String name, final int action) {
        TextView button = new TextView(getContext());
        button.setText(name);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), dp(8), dp(12), dp(8));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getSelectedText();
                // Nothing happens when there is no listener or the selection is empty.
                if (mActionListener == null || text.length() == 0) {
                    return;
                }
                switch (action) {
                    case 0:
                        mActionListener.onSearch(text);
                        break;
                    case 1:
                        mActionListener.onCopy(text);
                        break;
                    case 2:
                        mActionListener.onShare(text);
                        break;
                    default:
                        mActionListener.onTranslate(text);
                        break;
                }
            }
        });
        // Width 0 with weight 1 gives the four buttons equal shares of the bar's width.
        mActionBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel. E.g. 6dp at density 2.75 gives 16.5
        // + 0.5 = 17px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 自动换行的排列
     */
    private static class FlowLayout extends ViewGroup {
        /**
         * Gap in pixels used both between chips in a row and between rows. onMeasure and onLayout
         * apply the same wrapping rule with it, so a change to one must be matched in the other.
         */
        private final int mSpace;

        FlowLayout(Context context, int space) {
            super(context);
            mSpace = space;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                // With no width limit the row never wraps, and every chip sits on one line.
                maxWidth = Integer.MAX_VALUE;
            }
            int x = 0;
            int y = 0;
            int lineHeight = 0;
            int widest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child may be as wide as the whole row but no wider, so a very long word
                // gets a row of its own instead of overflowing. Height is left unconstrained.
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                        maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int w = child.getMeasuredWidth();
                // A row wraps only when it already holds something. x > 0 keeps a child wider than
                // the row from leaving an empty row in front of it.
                if (x > 0 && x + w > maxWidth) {
                    x = 0;
                    y += lineHeight + mSpace;
                    lineHeight = 0;
                }
                // x includes the gap after each child, so widest counts one gap more than the
                // row's content. E.g. chips of 100 and 80px with a 17px gap give x = 100 + 17 + 80
                // + 17 = 214.
                x += w + mSpace;
                widest = Math.max(widest, x);
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // Under an EXACTLY spec the full width is kept; otherwise the width is the widest row,
            // capped at the limit. Height is all the rows above plus the tallest child of the last
            // row.
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : Math.min(widest, maxWidth);
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + lineHeight, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Wraps against the width actually assigned, which gives the same rows as measurement
            // when that width equals the measured one.
            int maxWidth = r - l;
            int x = 0;
            int y = 0;
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                if (x > 0 && x + w > maxWidth) {
                    x = 0;
                    y += lineHeight + mSpace;
                    lineHeight = 0;
                }
                // Positions are relative to this view, and neither pass applies any padding.
                child.layout(x, y, x + w, y + h);
                x += w + mSpace;
                lineHeight = Math.max(lineHeight, h);
            }
        }
    }
}
