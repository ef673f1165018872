/*
 * Shows group members in a RecyclerView, each row with an avatar, an optional nickname and a badge
 * for the member's role. An entry whose userId is -1 is handled separately and acts as an add or
 * invite button. The adapter owns its list: refresh clears it and copies in the new items before
 * redrawing. Click and long-click listeners go to each holder at creation and onto the row view on
 * every bind, so they should be set before the list is shown.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.uis.adapters.holder.GroupMemberHolder;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupMemberAdpter extends RecyclerView.Adapter<GroupMemberHolder> {

    private List<ImFriendEntivity> mFriendEntivities;
    private Context context;
    //点击事件接口
    private GroupMemberListClickListener mItemClickListener;
    private GroupMemberListLongClickListener mItemLongClickListener;
    /**
     * When 1, rows show a name label: the invite text for the add entry and the member's nickname
     * for every other row.
     */
    private int type = 0;

    private int limitType = 0;

    public GroupMemberAdpter(Context context) {
        this.context = context;
        // Starts with an empty list so refresh can clear and add to it without a null check.
        mFriendEntivities = new ArrayList<ImFriendEntivity>();
    }

    public GroupMemberAdpter(Context context, int type) {
        this.context = context;
        this.type = type;
        mFriendEntivities = new ArrayList<ImFriendEntivity>();
    }

    /**
     * Keeps the caller's list itself, so a later refresh clears and refills that same list.
     */
    public GroupMemberAdpter(Context context, List<ImFriendEntivity> mFriendEntivities) {
        this.context = context;
        this.mFriendEntivities = mFriendEntivities;
    }

    public void refresh(List<ImFriendEntivity> list) {
        mFriendEntivities.clear();
        mFriendEntivities.addAll(list);
        //通知recyclerview 要更新列表
        notifyDataSetChanged();
    }

    public void limitFriend(int type) {
        limitType = type;
        notifyDataSetChanged();
    }

    /**
     * 提供给external，用于设置ItemClick的接口
     *
     * @param listener
     */
    public void setItemLongClickListener(GroupMemberListLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    public void setItemClickListener(GroupMemberListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public GroupMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list, parent, false);
        GroupMemberHolder holder = new GroupMemberHolder(view, mItemClickListener, mItemLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupMemberHolder holder, final int position) {

        // userId -1 marks the trailing "add member" entry
        if ((mFriendEntivities.get(position).getUserId() == -1)) {
            holder.img.setBackgroundResource(R.mipmap.message_add);
            GlideUtils.loadLocalImage(context, R.mipmap.message_add, holder.img);
            if (type == 1) {
                holder.txt_name.setText("邀请");
                holder.txt_name.setVisibility(View.VISIBLE);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports position -1 instead of the row index, so the listener can tell the
                    // add entry apart from a member.
                    mItemClickListener.onGroupMemberListClick(v, -1);
                }
            });
            // Cleared so that a holder recycled from a member row does not keep that member's
            // long-click handler.
            holder.mView.setOnLongClickListener(null);
        } else {

            // Removes the add-icon background that a holder recycled from the add entry may still
            // carry.
            holder.img.setBackgroundResource(0);
            GlideUtils.loadHeadCircularImage(context, mFriendEntivities.get(position).getHeadUrl(), holder.img);

            if (type == 1) {
                holder.txt_name.setText(ToolsUtils.getNick(mFriendEntivities.get(position)));
                holder.txt_name.setVisibility(View.VISIBLE);
            }

            // Roles "1" and "2" get their own badge images. Any other role, including null, hides
            // the badge.
            if ("1".equals(mFriendEntivities.get(position).getRole())) {
                holder.image_identification.setBackgroundResource(R.mipmap.group_create);
                holder.image_identification.setVisibility(View.VISIBLE);
            } else if ("2".equals(mFriendEntivities.get(position).getRole())) {
                holder.image_identification.setBackgroundResource(R.mipmap.group_manager);
                holder.image_identification.setVisibility(View.VISIBLE);
            } else {
                holder.image_identification.setVisibility(View.GONE);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onGroupMemberListClick(v, position);
                }
            });

            holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemLongClickListener.onGroupMemberListLongClick(v, position);
                    // Returning false leaves the long press unconsumed, so Android also runs the
                    // row's click listener when the press is released.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mFriendEntivities != null)
            return mFriendEntivities.size();
        else
            return 0;
    }

    public interface GroupMemberListClickListener {
        void onGroupMemberListClick(View v, int position);
    }

    public interface GroupMemberListLongClickListener {
        void onGroupMemberListLongClick(View v, int position);
    }
}
