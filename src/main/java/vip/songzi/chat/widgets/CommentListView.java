/*
 * A vertical comment list built as a LinearLayout rather than an adapter view, with one inflated
 * row per CommontsEntity. setDatas stores the list and calls notifyDataSetChanged, which discards
 * every child and inflates each row again through getView. Each row's text is a span chain: a
 * clickable commenter name, optionally " 回复 " plus a clickable reply target, then ": " and the
 * comment text. Tapping a name opens FriendDetailActivity for that user's id. Row clicks and long
 * clicks reach the registered listeners by position only when the row's CircleMovementMethod
 * allows it. Colours come from the PraiseListView styleable attributes.
 */
package vip.songzi.chat.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.CommontsEntity;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.circlespannable.CircleMovementMethod;
import vip.songzi.chat.utils.circlespannable.SpannableClickable;
import vip.songzi.chat.utils.circleutils.UrlUtils;

public class CommentListView extends LinearLayout {
    /**记录item的点击事件*/
    private OnItemClickListener onItemClickListener;
    /**记录item的长按事件*/
    private OnItemLongClickListener onItemLongClickListener;
    /**数据源*/
    private List<CommontsEntity> mDatas;
    /**数据填充*/
    private LayoutInflater layoutInflater;
    /**item的文字颜色*/
    private int itemColor;
    /**item的选中颜色*/
    private int itemSelectorColor;

    public CommentListView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**get and set */
    public void setOnItemClickListener(CommentListView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommentListView.OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(CommentListView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * A null list is replaced by an empty one, so getDatas never returns null after this call. The
     * view is rebuilt immediately.
     */
    public void setDatas(List<CommontsEntity> nDatas) {
        if (nDatas == null) {
            nDatas = new ArrayList<>();
        }
        this.mDatas = nDatas;
        notifyDataSetChanged();
    }

    public List<CommontsEntity> getDatas() {
        return mDatas;
    }

    /**
     * 构造函数
     *
     * @param context：上下文
     */
    public CommentListView(Context context) {
        // This constructor skips initAttrs, so itemColor and itemSelectorColor stay 0 unless the
        // view is inflated from XML.
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context：上下文
     * @param attrs：属性
     */
    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    /**
     * 构造函数
     *
     * @param context：上下文
     * @param attrs：属性
     * @param defStyle：默认的布局
     */
    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    /**
     * 初始化这个自定义的属性
     */
    protected void initAttrs(AttributeSet attrs) {
        // Reuses the PraiseListView attribute set, so this view and the praise list share
        // item_color and item_selector_color.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.PraiseListView, 0, 0);

        try {
            // The colour resources are the fallbacks.
            itemColor = typedArray.getColor(R.styleable.PraiseListView_item_color,
                    getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = typedArray.getColor(R.styleable.PraiseListView_item_selector_color,
                    getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            // Recycling in finally returns the TypedArray even if a colour lookup throws.
            typedArray.recycle();
        }
    }

    public void notifyDataSetChanged() {
        // Clearing first means repeated calls never stack duplicate rows, and an empty or null
        // list leaves the view with no children.
        removeAllViews();
        if (this.mDatas == null || this.mDatas.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < this.mDatas.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            // Adding at index i keeps the child order equal to the list order, so a child's index
            // is the position reported to the listeners.
            addView(view, i, params);
        }

    }

    /**
     * 自定义获取一个item实例
     *
     * @param position:在输入数据源中的索引
     * @return item的实例
     */
    private View getView(int position) {
        // The inflater is created on first use and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        // A null root makes the row ignore its own root layout params. The
        // MATCH_PARENT/WRAP_CONTENT params passed to addView apply instead.
        View view = layoutInflater.inflate(R.layout.item_comment, null, false);

        TextView textView = (TextView) view.findViewById(R.id.commentTv);

        // Each row gets its own movement method, because the click listeners below query this
        // instance's isPassToTv state. The selector colour is passed for both arguments.
        final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(itemSelectorColor, itemSelectorColor);

        final CommontsEntity entity = mDatas.get(position);

        entity.getCeid();
        final String userId = entity.getUserId();
        final String replyUserId = entity.getReplyUserId();//回复人的ID

        String mCommentUser = ToolsUtils.getFriendRemarkName(userId);
        // An empty remark name means none is set, so the entity's own user name is shown.
        if("".equals(mCommentUser)){
            mCommentUser = entity.getUserName();
        }

        // A null reply id is looked up as "0", the same value that marks a comment with no reply
        // target below.
        String toReplyUser = ToolsUtils.getFriendRemarkName((replyUserId==null)?"0":replyUserId);
        if("".equals(toReplyUser)){
            toReplyUser = entity.getReplyUserName();
        }

        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // For example, a reply id of "0" gives "Alice: hi", while a reply id of "42" gives "Alice
        // 回复 Bob: hi", where both names are separately clickable.
        if (replyUserId == null || replyUserId.equals("0")) {
            Log.i("CircleActivity", "getView: ---------userName="+mCommentUser);
            spanBuilder.append(setClickableSpan(mCommentUser, userId, getContext()));
        } else {
            spanBuilder.append(setClickableSpan(mCommentUser, userId, getContext()));
            spanBuilder.append(" 回复 ");
            spanBuilder.append(setClickableSpan(toReplyUser, replyUserId, getContext()));
        }
        spanBuilder.append(": ");

        spanBuilder.append(UrlUtils.formatUrlString(entity.getCommentText()));
        textView.setText(spanBuilder);
        textView.setMovementMethod(circleMovementMethod);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click is forwarded only when isPassToTv() is true. Otherwise the tap
                // reaches neither listener.
                if (circleMovementMethod.isPassToTv()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            }
        });

        textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (circleMovementMethod.isPassToTv()) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position);
                    }
                    // When isPassToTv() is true, the long press is consumed even with no listener
                    // set, so no normal click follows it. Returning false otherwise leaves the
                    // event unhandled.
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * 给tv加点击
     */
    private SpannableString setClickableSpan(String userName, final String id, final Context context) {
        SpannableString tvSpannableString = new SpannableString(userName);

        // The span covers the whole name, from 0 to its length, and exclusive flags stop it
        // growing onto text appended next to it.
        tvSpannableString.setSpan(new SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                intent.putExtra("type", 0);
                Log.i("wgdinfo", "onClick: ============id=" + id);
                // The id must parse as a decimal long. Long.parseLong throws NumberFormatException
                // for null or non-numeric ids, and this happens inside the click handler.
                intent.putExtra("id", Long.parseLong(id));
                context.startActivity(intent);
            }
        }, 0, tvSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return tvSpannableString;
    }

    /**
     * The position is the index into the list last passed to setDatas.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position);
    }


}
