/*
 * Shows the members who left a group as a RecyclerView list, one row per CountrySortModel, with
 * avatar, nickname, an optional checkbox and a text saying when the member left. The list comes
 * from a constructor or from refresh and is read directly on every bind; nothing is copied.
 * setitemlayout does all the row work: the type field decides the checkbox, createTime becomes a
 * relative or month-day label, and role badges are drawn only while a long-click listener is set.
 * The SectionIndexer methods map rows to the first character of sortLetters and back.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.holder.GroupOutHolder;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupOutAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private Context context;
    private List<CountrySortModel> mFrientEntivities;
    private FriendListClickListener mItemClickListener;
    private boolean hintHeadview;
    private OnLongClickListener mOnLongClickListener;
    private int type = 0;// 1显示选择框，2除自己外显示选择框，其他不显示

    private int showType = 0;

    public GroupOutAdpter(Context context) {
        this.context = context;
    }

    public GroupOutAdpter(Context context, List<CountrySortModel> mFrientEntivities) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
    }

    public GroupOutAdpter(Context context, List<CountrySortModel> mFrientEntivities, int type) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
        this.type = type;
    }

    /**
     * Differs from the (context, list, type) constructor only by argument order; this one fills
     * showType and leaves type at 0, so rows get no checkbox.
     */
    public GroupOutAdpter(Context context, int showType, List<CountrySortModel> mFrientEntivities) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
        this.showType = showType;
    }

    /**
     *      长按事件
     * @param mOnLongClickListener 长按监听
     */
    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    public void setHintHeadview(boolean hint) {
        hintHeadview = hint;
        notifyDataSetChanged();
    }

    public interface OnLongClickListener {
        boolean OnLongClick(int position);
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later changes the caller makes
     * to that list show up on the next bind.
     */
    public void refresh(List<CountrySortModel> mFrientEntivities) {
        this.mFrientEntivities = mFrientEntivities;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        setitemlayout((GroupOutHolder) viewHolder, position);
    }


    private void getTime() {

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {

        // Returns the character code of the first sort letter as stored, without upper-casing,
        // while getPositionForSection upper-cases before comparing; an empty sortLetters makes
        // charAt throw.
        return mFrientEntivities.get(position).sortLetters.charAt(0);

    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {

        // Linear scan returning the first row whose upper-cased first letter equals section; for
        // rows "A", "B", "B" and section 'B' (66) it returns 1. With no match it returns 0, the
        // same as a match on the first row.
        for (int i = 0; i < mFrientEntivities.size(); i++) {
            String sortStr = mFrientEntivities.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return 0;
    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);
    }

    public void setItemClickListener(FriendListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which the avatar loading in
        // setitemlayout then uses.
        context = parent.getContext();
        // The listener is passed by value when the holder is built, so a listener set later
        // reaches only holders created afterwards; viewType is ignored because all rows share one
        // layout.
        GroupOutHolder holder = new GroupOutHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_out_user, parent, false), mItemClickListener);

        return holder;
    }

    private void setitemlayout(final GroupOutHolder holder, final int position) {
        // Type 1 shows the checkbox on every row, with the partial mark for selected items and the
        // unchecked mark otherwise.
        if (1 == type) {
            holder.state_image.setVisibility(View.VISIBLE);
            if (mFrientEntivities.get(position).isSelecte) {
                holder.state_image.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.state_image.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }

        } else if (2 == type) {
            // Type 2 compares the row id, turned into a string, with the current user's id and
            // hides the checkbox on that user's own row.
            if (TextUtils.equals(ToolsUtils.getMyUserId(), mFrientEntivities.get(position).getId() + "")) {
                holder.state_image.setVisibility(View.GONE);
            } else {
                holder.state_image.setVisibility(View.VISIBLE);
                if (mFrientEntivities.get(position).isSelecte) {
                    holder.state_image.setBackgroundResource(R.mipmap.checkbox_partial);
                } else {
                    holder.state_image.setBackgroundResource(R.mipmap.checkbox_unchecked);
                }
            }
        } else {
            holder.state_image.setVisibility(View.GONE);
        }
        GlideUtils.loadHeadCircularImage(context, mFrientEntivities.get(position).getHeadUrl(),
                holder.head_image);
        holder.name.setText(ToolsUtils.getNick(mFrientEntivities.get(position)));
        String pinyin = mFrientEntivities.get(position).sortLetters;
        // The "☆" sort key gets a starred-friends label appended.
        if (TextUtils.equals(pinyin, "☆")) {
            pinyin = "☆ 星标好友";
        }
        holder.text_pinyin.setText(pinyin);

        // createTime must be a decimal millisecond string; Long.parseLong below throws on null or
        // non-numeric text, which aborts the bind.
        String times = mFrientEntivities.get(position).getCreateTime();

        /**
         * 显示退群时间，今天的显示几分钟前、几小时前，否则显示月份与日期
         */
        Date mTime = new Date(Long.parseLong(times));
        Date mDate = new Date();
        String mTimeString = "";
        // The same-day test uses the deprecated Date getters, so it follows the device's default
        // time zone.
        if (mDate.getYear() == mTime.getYear() && mDate.getMonth() == mTime.getMonth() && mDate.getDate() == mTime.getDate()) {
            long miao = mDate.getTime() - mTime.getTime();

            // Within one hour the text counts minutes: a difference of 150,000 ms gives 2 minutes.
            // One minute or less, including a future time that makes the difference negative,
            // shows the "just left" text.
            if(miao<=1000*60*60){
                long mins = miao/(1000*60);
                if(mins<=1){
                    mTimeString="刚刚退群";
                }else{
                   mTimeString=mins+"分钟前退群";
                }
            }else{
                // Beyond an hour whole hours are shown, truncated: 7,500,000 ms gives 2 hours.
                long hours = miao/(1000*60*60);
                mTimeString=hours+"小时前退群";
            }
        } else {
            // Earlier days show only month and day in MM-dd form, with no year, followed by the
            // left-group suffix.
            mTimeString = new SimpleDateFormat("MM-dd").format(new Date(Long.parseLong(times)))+"退群";
        }
        holder.item_detail.setText(mTimeString);

        holder.item_detail.setVisibility(View.VISIBLE);
        // The letter header is filled in above but hidden here for every row.
        holder.text_pinyin.setVisibility(View.GONE);
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClickListener != null) {
                    // Reports the adapter position of the row.
                    return mOnLongClickListener.OnLongClick(position);
                }
                return false;
            }
        });
        // Role badges are only updated while a long-click listener is set: role "1" gets the
        // creator badge, "2" the manager badge, and other roles none.
        if (mOnLongClickListener != null) {
            Log.i("group--","setitemlayout: =======群组002==================");
            if ("1".equals(mFrientEntivities.get(position).getRole())) {
                Log.i("group--","setitemlayout: =======群组003==================");
                holder.image_head_tip.setBackgroundResource(R.mipmap.group_create);
                holder.image_head_tip.setVisibility(View.VISIBLE);
            } else if ("2".equals(mFrientEntivities.get(position).getRole())) {
                Log.i("group--","setitemlayout: =======群组004==================");
                holder.image_head_tip.setBackgroundResource(R.mipmap.group_manager);
                holder.image_head_tip.setVisibility(View.VISIBLE);
            } else {
                Log.i("group--","setitemlayout: =======群组005==================");
                holder.image_head_tip.setVisibility(View.GONE);
            }
        }

        Log.i("group--","setitemlayout: =======群组006==================");
    }

    public int getItemCount() {
        return mFrientEntivities != null ? mFrientEntivities.size() : 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position makes each row its own view type, so a holder is only reused for
        // a row at that same position.
        return position;
    }
}
