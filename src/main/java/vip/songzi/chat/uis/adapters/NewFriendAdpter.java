/*
 * Shows friend-request messages in a RecyclerView and keeps the list, the stored entities and
 * other screens in step. Each mutator (refresh, removeItem, removeAll, updateItem, appendItem)
 * changes the newFriends list and notifies the adapter. It then posts the integer event 1004 on
 * the default EventBus and swallows any exception from that post. Rows are bound from each
 * entity's JSON content and image URL. The agree and unagree buttons route through onClick, which
 * resolves the row's live adapter position and then calls the registered
 * NewFriendListClickListener with a type code; set that listener before holders are created,
 * because onCreateViewHolder passes it to each new holder.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FriendHeadEntity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.uis.adapters.holder.NewFriendHolder;

/**
 * 好友申请适配器
 */

public class NewFriendAdpter extends RecyclerView.Adapter<NewFriendHolder> implements View.OnClickListener {
    private static final String TAG = NewFriendAdpter.class.getSimpleName();
    private Context context;
    /**
     * Stays null when the context-only constructor is used, so getItemCount reports 0 until
     * refresh or appendItem supplies a list.
     */
    private List<MessageEntivity> newFriends;
    private NewFriendListClickListener mItemClickListener;

    public NewFriendAdpter(Context context, List<MessageEntivity> friendMessageEnaviyts) {
        this.context = context;
        this.newFriends = friendMessageEnaviyts;
    }

    public NewFriendAdpter(Context context) {
        this.context = context;
    }

    /**
     * 刷新
     */
    public void refresh(List<MessageEntivity> friendMessageEnaviyts1) {
        // Besides swapping the list, this sets each entity's message count to 0 and saves it, so
        // the stored counts of every shown request drop to zero.
        this.newFriends = friendMessageEnaviyts1;
        notifyDataSetChanged();
        for (int i = 0, size = friendMessageEnaviyts1.size(); i < size; i++) {
            MessageEntivity messageEntivity = friendMessageEnaviyts1.get(i);
            messageEntivity.setMessageNum(0l);
            messageEntivity.save();
        }
        try {
            EventBus.getDefault().post(1004);
        } catch (Exception e) {
        }
    }

    /**
     * 设置item的点击事件
     */
    public void setItemClickListener(NewFriendListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public NewFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, which the Glide loads and the
        // long-click PopupMenu then use.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend, parent, false);
        return new NewFriendHolder(v, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(NewFriendHolder holder, int position) {
        MessageEntivity friendMessageEnaviyt = newFriends.get(position);
        // unagree is hidden on every bind, so only agree shows; its label and 0.5 alpha mark
        // requests whose addState is 1.
        holder.unagree.setVisibility(View.GONE);
        if (1 == friendMessageEnaviyt.getAddState()) {
            holder.agree.setText(R.string.already_agree);
            holder.agree.setAlpha(0.5f);
        } else {
            holder.agree.setText(R.string.agree);
            holder.agree.setAlpha(1.0f);
        }
        // The content string is parsed as JSON. When Gson yields null, for example for empty
        // content, the name falls back to the entity's nick, and "" + turns a null nick into the
        // text "null".
        FriendHeadEntity friendHeadEntity = new Gson().fromJson(friendMessageEnaviyt.getContent(), FriendHeadEntity.class);
        if (friendHeadEntity != null) {
            GlideUtils.loadCircleImage(context, friendHeadEntity.getHeadUrl(), holder.head_image);
            holder.nick.setText(friendHeadEntity.getName());
        } else {
            holder.nick.setText("" + friendMessageEnaviyt.getNick());
        }
        // A non-empty imgUrl is loaded after the content's headUrl, so it wins when both exist.
        if (friendMessageEnaviyt.getImgUrl() != null && !friendMessageEnaviyt.getImgUrl().equals("")) {
            GlideUtils.loadCircleImage(context, friendMessageEnaviyt.getImgUrl(), holder.head_image);
        }
        // The position tag is only a fallback; the holder stored under the button's id lets
        // onClick read the live adapter position instead.
        holder.agree.setTag(position);
        holder.agree.setTag(R.id.agree, holder);
        holder.agree.setOnClickListener(this);
        holder.unagree.setTag(position);
        holder.unagree.setTag(R.id.unagree, holder);
        holder.unagree.setOnClickListener(this);
        // A long press opens a menu whose delete entry removes this row and whose clean entry
        // clears the whole list.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_new_friend, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.friend_notice_delete) {
                            // The holder's current adapter position is used, so earlier removals
                            // without a rebind do not shift the target.
                            int currentPosition = holder.getAdapterPosition();
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                removeItem(currentPosition);
                            }
                        } else if (item.getItemId() == R.id.friend_notice_clean) {
                            removeAll();
                        }
                        return false;
                    }
                });
                popup.show();
                return false;
            }
        });
    }

    /**
     * Deletes the entity from storage, then from the list, and animates only that row; position
     * must lie within the list.
     */
    public void removeItem(int position) {
        MessageEntivity.delete(newFriends.get(position));
        newFriends.remove(position);
        notifyItemRemoved(position);
        try {
            EventBus.getDefault().post(1004);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the list, then deletes stored rows whose fromid is the current user's id and whose
     * type is the fixed value; rows of other users or types are kept.
     */
    private void removeAll() {
        newFriends.clear();
        notifyDataSetChanged();
        MessageEntivity.deleteAll(MessageEntivity.class,
                "fromid = ? and type = ? ", CurrentUserUtils.userId(), "11");
        try {
            EventBus.getDefault().post(1004);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return newFriends != null ? newFriends.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Example: a row bound at 3 whose row above was then removed reports adapter position 2,
        // so 2 is used; a holder that is no longer attached gives NO_POSITION and the click is
        // ignored.
        int position = (int) v.getTag();
        Object tagHolder = v.getTag(v.getId());
        if (tagHolder instanceof NewFriendHolder) {
            position = ((NewFriendHolder) tagHolder).getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
        }
        // Type codes passed to the listener: agree on a row with addState 1 gives 0, agree on any
        // other row gives 1, and unagree gives 2.
        switch (v.getId()) {
            case R.id.agree:
                if (1 == newFriends.get(position).getAddState()) {
                    mItemClickListener.onAgreeNewFriendClick(v, position, 0);
                } else {
                    mItemClickListener.onAgreeNewFriendClick(v, position, 1);
                }
                break;
            case R.id.unagree:
                mItemClickListener.onAgreeNewFriendClick(v, position, 2);
                break;
        }
    }

    /**
     * 更新item
     */
    public void updateItem(MessageEntivity messageEntivity) {
        // Finds the first row with the same fromid and destid, comparing them as strings, so a
        // Long 7 matches the text "7" and two null ids both become "null". Only that row is
        // replaced and redrawn, and no event is posted when nothing matches.
        if (newFriends != null) {
            int index = -1;
            for (int i = 0; i < newFriends.size(); i++) {
                MessageEntivity messageEntitytmp = newFriends.get(i);
                if (StringUtils.equals("" + messageEntitytmp.getFromid(), "" + messageEntivity.getFromid())) {
                    if (StringUtils.equals("" + messageEntitytmp.getDestid(), "" + messageEntivity.getDestid())) {
                        index = i;
                        newFriends.set(i, messageEntivity);
                        break;
                    }
                }
            }
            if (index >= 0) {
                notifyItemChanged(index, messageEntivity);
                try {
                    EventBus.getDefault().post(1004);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 追加item
     */
    public void appendItem(MessageEntivity messageEntivity) {
        // An existing row with the same fromid and destid is dropped, and the new entity goes
        // first in a fresh list, so the newest request sits at the top; example: [A, B, C] with a
        // new B' matching B becomes [B', A, C].
        if (newFriends != null) {
            int index = -1;
            for (int i = 0; i < newFriends.size(); i++) {
                MessageEntivity messageEntitytmp = newFriends.get(i);
                if (StringUtils.equals("" + messageEntitytmp.getFromid(), "" + messageEntivity.getFromid())) {
                    if (StringUtils.equals("" + messageEntitytmp.getDestid(), "" + messageEntivity.getDestid())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                newFriends.remove(index);
                notifyItemRemoved(index);
            }
            List<MessageEntivity> newFriends1 = new ArrayList<>();
            newFriends1.add(messageEntivity);
            newFriends1.addAll(newFriends);
            // From here the adapter holds its own list, so later changes no longer reach the list
            // passed to the constructor or to refresh.
            newFriends = newFriends1;
            notifyDataSetChanged();
        } else {
            newFriends = new ArrayList<>();
            newFriends.add(messageEntivity);
            notifyItemInserted(getItemCount());
        }
        try {
            EventBus.getDefault().post(1004);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the row's adapter position and the type code chosen in onClick.
     */
    public interface NewFriendListClickListener {
        void onAgreeNewFriendClick(View v, int position, int type);
    }
}
