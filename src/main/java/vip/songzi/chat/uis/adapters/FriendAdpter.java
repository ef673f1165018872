/*
 * Backs the contact list RecyclerView: one head row followed by one row per sorted contact. Rows
 * show a selection box depending on type, a letter group header on the first contact of each run,
 * and a role badge. The SectionIndexer methods convert between adapter positions and the char code
 * of a sort letter, with the head row offset included. refresh and setHintHeadview replace state
 * and redraw the whole list.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;
import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.activities.LabelListActivity;
import vip.songzi.chat.uis.activities.NewFriendsActivity;
import vip.songzi.chat.uis.adapters.holder.FriendHolder;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 好友列表（按拼音首字母分组）。
 * 第 0 行是头部（新的朋友、标签），setHintHeadview(true) 时头部隐藏但仍占第 0 行，
 * 所以点击回调的 position 比 mFrientEntivities 的下标大 1；长按回调给的是下标本身。
 * type：1 显示选择框，2 除自己外显示选择框，其他不显示。
 */
public class FriendAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * View types are decided only by position. Row 0 is always the head, even when it is hidden.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private List<CountrySortModel> mFrientEntivities;
    private FriendListClickListener mItemClickListener;
    private OnLongClickListener mOnLongClickListener;
    private boolean hintHeadview;
    private int type = 0;// 1显示选择框，2除自己外显示选择框，其他不显示

    /**
     * Without a list, getItemCount is 1 (the head alone) until refresh supplies data.
     */
    public FriendAdpter(Context context) {
        this.context = context;
    }

    public FriendAdpter(Context context, List<CountrySortModel> mFrientEntivities) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
    }

    public FriendAdpter(Context context, List<CountrySortModel> mFrientEntivities, int type) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
        this.type = type;
    }

    /**
     * 好友列表的点击接口回调（position 含头部）
     */
    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int pos);
    }

    /**
     * 长按回调（position 为列表下标，不含头部）
     */
    public interface OnLongClickListener {
        boolean OnLongClick(int position);
    }

    public void setItemClickListener(FriendListClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    /**
     * 隐藏头部（头部仍占第 0 行）
     */
    public void setHintHeadview(boolean hint) {
        hintHeadview = hint;
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference rather than merging, so the caller's list becomes the adapter's list.
     */
    public void refresh(List<CountrySortModel> mFrientEntivities) {
        this.mFrientEntivities = mFrientEntivities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the head row. A null list still yields 1.
        return (mFrientEntivities != null ? mFrientEntivities.size() : 0) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor context with the parent's context, which the avatar load in
        // setItemLayout then uses.
        context = parent.getContext();
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_head, parent, false));
        }
        // Each FriendHolder is given the click listener that is current when the holder is
        // created. Call setItemClickListener before rows are created.
        return new FriendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_out_user, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeadHolder) {
            setHeadLayout((HeadHolder) viewHolder);
        } else {
            // Converts the adapter position to a list index. For example, position 3 binds
            // mFrientEntivities.get(2).
            setItemLayout((FriendHolder) viewHolder, position - 1);
        }
    }

    private void setHeadLayout(HeadHolder holder) {
        // Hiding the head sets both GONE and a zero-height layout, so the row takes no space but
        // still counts as position 0.
        if (hintHeadview) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The empty-list placeholder appears inside the head when the list is null or empty.
        holder.ll_null.setVisibility(mFrientEntivities == null || mFrientEntivities.isEmpty() ? View.VISIBLE : View.GONE);
        // The click listeners are attached again on every bind because head holders can be
        // recycled.
        holder.ll_new_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NewFriendsActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        holder.ll_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), LabelListActivity.class);
                v.getContext().startActivity(intent);
            }
        });
    }

    private void setItemLayout(FriendHolder holder, final int index) {
        CountrySortModel model = mFrientEntivities.get(index);
        // For type 2, the numeric id is turned into a string before comparing it with the current
        // user id. For example, id 42 becomes "42", and that row gets no box when it matches.
        if (1 == type || (2 == type && !TextUtils.equals(ToolsUtils.getMyUserId(), model.getId() + ""))) {
            holder.state_image.setVisibility(View.VISIBLE);
            // A selected contact shows the checkbox_partial image. An unselected one shows
            // checkbox_unchecked.
            holder.state_image.setImageResource(model.isSelecte ? R.mipmap.checkbox_partial : R.mipmap.checkbox_unchecked);
        } else {
            holder.state_image.setVisibility(View.GONE);
        }
        GlideUtils.loadHeadCircularImage(context, model.getHeadUrl(), holder.head_image);
        holder.name.setText(getNick(model));
        holder.item_detail.setVisibility(View.GONE);
        holder.ivVip.setVisibility(View.GONE);

        // 本组第一个显示首字母
        String pinyin = model.sortLetters;
        // The star sort letter is shown with an added label. The group comparison below still uses
        // the raw sortLetters.
        if (TextUtils.equals(pinyin, "☆")) {
            pinyin = "☆ 星标好友";
        }
        holder.text_pinyin.setText(pinyin);
        // Shows the header only on the first row of each run of equal sortLetters. For example,
        // for A, A, B, indexes 0 and 2 show headers and index 1 does not. An empty letter never
        // shows a header.
        if (index == 0 || !TextUtils.equals(mFrientEntivities.get(index - 1).sortLetters, model.sortLetters)) {
            holder.text_pinyin.setVisibility(TextUtils.isEmpty(pinyin) ? View.GONE : View.VISIBLE);
        } else {
            holder.text_pinyin.setVisibility(View.GONE);
        }

        // 群成员列表：群主、管理员的标记
        if ("1".equals(model.getRole())) {
            holder.image_head_tip.setImageResource(R.mipmap.group_create);
            holder.image_head_tip.setVisibility(View.VISIBLE);
        } else if ("2".equals(model.getRole())) {
            holder.image_head_tip.setImageResource(R.mipmap.group_manager);
            holder.image_head_tip.setVisibility(View.VISIBLE);
        } else {
            holder.image_head_tip.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row always reports the index it
        // currently shows.
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClickListener != null) {
                    return mOnLongClickListener.OnLongClick(index);
                }
                return false;
            }
        });
    }

    /**
     * 显示名：备注名 > 昵称 > 姓名
     */
    private static String getNick(CountrySortModel model) {
        if (!TextUtils.isEmpty(model.getMarkName())) {
            return model.getMarkName();
        }
        if (!TextUtils.isEmpty(model.getNickName())) {
            return model.getNickName();
        }
        // With no mark name or nickname, a null name becomes an empty string so setText gets no
        // null.
        return model.getName() == null ? "" : model.getName();
    }

    /**
     * 根据当前位置（含头部）获取分类的首字母的 char 值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Position 0 (the head) and positions past the end have no section and return -1.
        if (position <= 0 || mFrientEntivities == null || position > mFrientEntivities.size()) {
            return -1;
        }
        String sortStr = mFrientEntivities.get(position - 1).sortLetters;
        // Returns the char code of the first letter as stored, with no case change. For example,
        // "B" gives 66.
        return TextUtils.isEmpty(sortStr) ? -1 : sortStr.charAt(0);
    }

    /**
     * 根据首字母的 char 值获取其第一次出现的位置（含头部），没有返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        if (mFrientEntivities == null) {
            return -1;
        }
        for (int i = 0; i < mFrientEntivities.size(); i++) {
            String sortStr = mFrientEntivities.get(i).sortLetters;
            // The stored letter is upper-cased with the Chinese locale before comparing, and the
            // first match wins. For example, for A, B, B, section 66 matches index 1 and returns
            // position 2.
            if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase(Locale.CHINESE).charAt(0) == section) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Looks up the head row's child views once, when the holder is created.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        final LinearLayout ll_new_friend;
        final LinearLayout ll_label;
        final LinearLayout ll_null;
        final TextView tv_null_content;

        HeadHolder(View itemView) {
            super(itemView);
            ll_new_friend = itemView.findViewById(R.id.ll_new_friend);
            ll_label = itemView.findViewById(R.id.ll_label);
            ll_null = itemView.findViewById(R.id.ll_null);
            tv_null_content = itemView.findViewById(R.id.tv_null_content);
        }
    }
}
