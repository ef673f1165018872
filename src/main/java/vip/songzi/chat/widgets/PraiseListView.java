/*
 * Renders the likers as one line of clickable names after a heart sign. setDatas stores the list,
 * and notifyDataSetChanged rebuilds the whole text. nameOf picks each display name, and
 * setClickableSpan wraps it in a span that reports the item's index. Colours come from XML
 * attributes read once in initAttrs, with resource defaults.
 */
package vip.songzi.chat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FeedPraisesEntity;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.circlespannable.CircleMovementMethod;
import vip.songzi.chat.utils.circlespannable.SpannableClickable;

/**
 * 点赞的人：一行文字“♥ 名字1, 名字2, ...”，每个名字可点（回调 OnItemClickListener.onClick(位置)）。
 * 名字为备注名，没有备注用服务器给的名字，都没有时显示 id。
 */
public class PraiseListView extends TextView {

    private int itemColor;
    private int itemSelectorColor;
    private List<FeedPraisesEntity> datas;
    private OnItemClickListener onItemClickListener;

    public PraiseListView(Context context) {
        super(context);
        initAttrs(null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // With the null attrs from the one-argument constructor, both colours fall back to the
        // resource defaults below.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = typedArray.getColor(R.styleable.PraiseListView_item_color,
                    getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(R.styleable.PraiseListView_item_selector_color,
                    getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a colour lookup throws.
            typedArray.recycle();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<FeedPraisesEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Public so callers can redraw after changing the list they passed in, since the field holds
     * that same list.
     */
    public void notifyDataSetChanged() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty list sets empty text, with no heart.
        if (datas != null && datas.size() > 0) {
            builder.append("\u2665 ");
            for (int i = 0; i < datas.size(); i++) {
                FeedPraisesEntity item = datas.get(i);
                if (item == null) {
                    // Null entries are skipped, but i still counts them, so click positions match
                    // the caller's list indexes.
                    continue;
                }
                builder.append(setClickableSpan(nameOf(item), i));
                if (i != datas.size() - 1) {
                    builder.append(", ");
                }
            }
        }
        setText(builder);
        // A new CircleMovementMethod is set on every rebuild, with itemSelectorColor for both of
        // its colour arguments.
        setMovementMethod(new CircleMovementMethod(itemSelectorColor, itemSelectorColor));
    }

    /**
     * Falls back in order: remark name, then getUserName, then the raw id. For example, no remark
     * and an empty user name show the id itself. A null id skips the remark lookup and can end as
     * empty text.
     */
    private static String nameOf(FeedPraisesEntity item) {
        String name = item.getUserId() == null ? "" : ToolsUtils.getFriendRemarkName(item.getUserId());
        if (TextUtils.isEmpty(name)) {
            name = item.getUserName();
        }
        if (TextUtils.isEmpty(name)) {
            name = item.getUserId() == null ? "" : item.getUserId();
        }
        return name;
    }

    private SpannableString setClickableSpan(String textStr, final int position) {
        SpannableString subjectSpanText = new SpannableString(textStr);
        // The span covers the whole name, so a tap anywhere on it reports position.
        subjectSpanText.setSpan(new SpannableClickable(itemColor) {
                                    @Override
                                    public void onClick(View widget) {
                                        if (onItemClickListener != null) {
                                            onItemClickListener.onClick(position);
                                        }
                                    }
                                }, 0, subjectSpanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
