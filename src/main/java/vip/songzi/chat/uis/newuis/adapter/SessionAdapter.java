/*
 * Keeps the list in display order by removing an item and reinserting it at the index positionFor
 * computes, whenever an item is added or its pin state or time may have changed. initData takes
 * its input order as given. Lookups by session id use indexOf, a linear case-insensitive scan. The
 * BySessionId methods delegate to the position-based ones, which ignore the -1 that indexOf
 * returns for an unknown id. Row taps, checkbox taps and menu choices only report the row's
 * current adapter position and session id to SessionItemListener; the list itself changes only
 * through the public methods. A separate list of PC session summaries is stored here but never
 * bound to rows.
 */
package vip.songzi.chat.uis.newuis.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.customs.SimSessionPopMenu;
import vip.songzi.chat.uis.newuis.adapter.beans.SessionItem;

/**
 * 会话列表：置顶的排在前面，其余按最后消息时间倒序；长按弹出置顶/已读/删除菜单，批量删除模式下显示勾选框。
 * 点击按会话类型回调 SessionItemListener（单聊/群聊/公众号打开聊天，各类通知打开对应通知页）。
 */
public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    /**
     * 会话类型（MessageHandle 里生成会话时使用）
     */
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_PUBLIC = 5;
    public static final int TYPE_FRIEND_NOTICE = 101;
    public static final int TYPE_GROUP_NOTICE = 201;
    public static final int TYPE_WALLET_NOTICE = 301;
    public static final int TYPE_SUBSCRIBE_NOTICE = 500;
    public static final int TYPE_EVENT_NOTICE = 501;

    private final Context mContext;
    private final SessionItemListener mListener;
    private final List<SessionItem> mData = new ArrayList<>();
    /**
     * When true, bound rows show checkboxes, a row click toggles that row's selection, and long
     * press is ignored.
     */
    private boolean isShowBatchDelete = false;
    /**
     * 同步给电脑端的会话摘要（createPcSessionEntity 生成）
     */
    private final List<Object> pcSessions = new ArrayList<>();

    public SessionAdapter(Context context, SessionItemListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sim_session, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SessionViewHolder holder, int position) {
        final SessionItem item = mData.get(position);
        holder.name.setText(item.getSessionName());
        holder.content.setText(item.getLastMsg() == null ? "" : item.getLastMsg());
        // A last time of 0 or less shows no time text.
        holder.time.setText(item.getLastTime() > 0 ? DateUtil.getShowTime(item.getLastTime()) : "");
        holder.at.setVisibility(item.isHasAt() ? View.VISIBLE : View.GONE);
        // The badge adds the unread count and the new count. For example, 80 unread plus 25 new
        // gives 105, which shows as 99+.
        int count = item.getUnReadCount() + item.getNewCount();
        if (count > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        // Only isTop equal to 1 gets the tinted background; any other value is drawn white.
        holder.itemView.setBackgroundColor(item.getIsTop() == 1 ? 0xFFF0F3F8 : 0xFFFFFFFF);
        loadHead(holder.head, item.getSessionHeadUrl());

        holder.check.setVisibility(isShowBatchDelete ? View.VISIBLE : View.GONE);
        // The checked-change listener is cleared first, so the setChecked below, which runs when a
        // recycled holder is rebound, cannot fire a listener left on the view.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isHasSelect());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time because the row may have moved since it
                // was bound. NO_POSITION means the row is being removed, so the tap is dropped. By
                // the time onClick runs, the box has already toggled, so isChecked gives the new
                // state.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.selectItem(pos, holder.check.isChecked());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (isShowBatchDelete) {
                    // In batch mode a row click toggles the box itself and reports the new state,
                    // the same way a direct checkbox tap does.
                    holder.check.setChecked(!holder.check.isChecked());
                    if (mListener != null) {
                        mListener.selectItem(pos, holder.check.isChecked());
                    }
                    return;
                }
                onItemClick(pos, mData.get(pos));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // Returning false leaves the long press unconsumed, so no menu appears in batch
                // mode.
                if (pos == RecyclerView.NO_POSITION || isShowBatchDelete) {
                    return false;
                }
                showMenu(v, pos, mData.get(pos));
                return true;
            }
        });
    }

    private void loadHead(ImageView head, String headUrl) {
        // isNumeric is false for null and for empty strings, so those fall through to the checks
        // below.
        if (StringUtils.isNumeric(headUrl)) {
            // 通知类会话的头像保存的是图片资源 id
            try {
                head.setImageResource(Integer.parseInt(headUrl));
                return;
            } catch (Exception e) {
                head.setImageResource(R.mipmap.start_ic_head);
                return;
            }
        }
        // Only values that start with http, in any letter case, are loaded from the network,
        // cropped to a circle, with the default head shown while loading and on error. Any other
        // value shows the default head.
        if (StringUtils.startsWithIgnoreCase(headUrl, "http")) {
            Glide.with(mContext).load(headUrl)
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.start_ic_head).error(R.mipmap.start_ic_head))
                    .into(head);
        } else {
            head.setImageResource(R.mipmap.start_ic_head);
        }
    }

    private void onItemClick(int position, SessionItem item) {
        if (mListener == null) {
            return;
        }
        // Types not listed here, including person, group and public, fall to the default branch
        // and open a chat with the item's chat id and type.
        switch (item.getSessionType()) {
            case TYPE_FRIEND_NOTICE:
                mListener.friendNotice(position, item.getSessionId());
                break;
            case TYPE_GROUP_NOTICE:
                mListener.groupNotice(position, item.getSessionId());
                break;
            case TYPE_WALLET_NOTICE:
                mListener.walletNotice(position, item.getSessionId());
                break;
            case TYPE_SUBSCRIBE_NOTICE:
                mListener.subscribeNotice(position, item.getSessionId());
                break;
            case TYPE_EVENT_NOTICE:
                mListener.eventNotice(position, item.getSessionId());
                break;
            default:
                mListener.startChat(position, item.getSessionId(), item.getChatId(), item.getSessionType());
                break;
        }
    }

    private void showMenu(View anchor, final int position, final SessionItem item) {
        SimSessionPopMenu popMenu = new SimSessionPopMenu(mContext, anchor);
        popMenu.getMenuInflater().inflate(R.menu.popup_sim_session_menu, popMenu.getMenu());
        // Both flags are captured when the menu opens. The titles and the action taken later
        // therefore agree, even if the item changes while the menu is showing.
        final boolean isTop = item.getIsTop() == 1;
        final boolean hasUnread = item.getUnReadCount() + item.getNewCount() > 0;
        popMenu.getMenu().findItem(R.id.session_menu_top).setTitle(isTop ? R.string.start_session_untop : R.string.start_session_top);
        popMenu.getMenu().findItem(R.id.session_menu_read).setTitle(hasUnread ? R.string.start_session_read : R.string.start_session_unread);
        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (mListener == null) {
                    return false;
                }
                int id = menuItem.getItemId();
                if (id == R.id.session_menu_top) {
                    // Sends the opposite of the current pin state.
                    mListener.modifyItemTop(position, item.getSessionId(), !isTop);
                } else if (id == R.id.session_menu_read) {
                    // hasUnread is passed as readed. A row with unread messages is marked read,
                    // and a row without any is marked unread.
                    mListener.modifyItemRead(position, item.getSessionId(), hasUnread);
                } else if (id == R.id.session_menu_delete) {
                    mListener.deleteSessionItem(position, item.getSessionId());
                }
                return true;
            }
        });
        popMenu.show();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public SessionItem getSessionItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public SessionItem getSessionItemById(String sessionId) {
        int index = indexOf(sessionId);
        return index < 0 ? null : mData.get(index);
    }

    private int indexOf(String sessionId) {
        for (int i = 0; i < mData.size(); i++) {
            // Ids match ignoring case, and two null ids count as equal. The first match wins, so
            // any later item with a duplicate id is never found.
            if (StringUtils.equalsIgnoreCase(mData.get(i).getSessionId(), sessionId)) {
                return i;
            }
        }
        return -1;
    }

    public void initData(List<SessionItem> data) {
        // The given order is kept as it is; only later inserts and updates are placed by
        // positionFor.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 新消息：已有的会话更新并移到应在的位置，没有的插入
     */
    public void insertOrUpdate(SessionItem item) {
        int index = indexOf(item.getSessionId());
        if (index >= 0) {
            // The old item is replaced rather than edited. Its selection flag and in-chat flag are
            // copied onto the new item so they survive the update.
            SessionItem old = mData.remove(index);
            item.setHasSelect(old.isHasSelect());
            item.setChat(old.isChat());
            // The old copy is removed before positionFor runs, so the new item is never compared
            // against its own stale entry.
            notifyItemRemoved(index);
        }
        int target = positionFor(item);
        mData.add(target, item);
        notifyItemInserted(target);
    }

    /**
     * 置顶的在前，同组内最后消息时间新的在前
     */
    private int positionFor(SessionItem item) {
        // Returns the first index whose item the new one should come before; a higher isTop goes
        // first. Example: the list holds a pinned item at t=50, then unpinned items at t=100 and
        // t=40, and an unpinned item at t=70 is added. Index 0 fails (0 < 1), index 1 fails (70 <
        // 100), and index 2 matches (70 >= 40). Because of >=, a new item goes ahead of existing
        // items with the same time and pin state.
        for (int i = 0; i < mData.size(); i++) {
            SessionItem o = mData.get(i);
            if (item.getIsTop() > o.getIsTop()
                    || (item.getIsTop() == o.getIsTop() && item.getLastTime() >= o.getLastTime())) {
                return i;
            }
        }
        return mData.size();
    }

    public void updateSessionItem(ChatSession session) {
        int index = indexOf(session.getSessionId());
        if (index < 0) {
            return;
        }
        SessionItem item = mData.get(index);
        item.setSessionName(session.getSessionName());
        item.setSessionHeadUrl(session.getSessionHeadUrl());
        item.setLastMsg(session.getLastMsg());
        item.setLastTime(session.getLastTime());
        item.setUnReadCount(session.getUnReadCount());
        item.setNewCount(session.getNewCount());
        item.setIsTop(session.getIsTop());
        item.setHasAt(session.isHasAt());
        // 置顶或最后消息时间可能变了，挪到应在的位置
        mData.remove(index);
        int target = positionFor(item);
        mData.add(target, item);
        // The move is reported first, then the row at its new position is rebound to show the new
        // name, message, time, counts and mention mark.
        notifyItemMoved(index, target);
        notifyItemChanged(target);
    }

    /**
     * 从数据库重新读取这个会话并刷新
     */
    public void updateSessionBySessionId(String sessionId) {
        // Does nothing when the database has no such session, or when the list doesn't contain it.
        ChatSession session = SugarDBHelper.getInstance().findSession(sessionId);
        if (session != null) {
            updateSessionItem(session);
        }
    }

    public void deleteSessionItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one, since each has shifted up by one.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void deleteSessionBySessionId(String sessionId) {
        // An unknown id gives -1, which deleteSessionItem ignores.
        deleteSessionItem(indexOf(sessionId));
    }

    public void modifyItemRead(int position, boolean readed) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        SessionItem item = mData.get(position);
        if (readed) {
            item.setUnReadCount(0);
            item.setNewCount(0);
        } else {
            item.setUnReadCount(0);
            item.setNewCount(1);
        }
        notifyItemChanged(position);
    }

    public void modifyItemReadBySessionId(String sessionId) {
        modifyItemRead(indexOf(sessionId), true);
    }

    public void modifyItemHasAt(int position, boolean hasAt) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.get(position).setHasAt(hasAt);
        notifyItemChanged(position);
    }

    public void modifyItemHasAtBySessionId(String sessionId, boolean hasAt) {
        modifyItemHasAt(indexOf(sessionId), hasAt);
    }

    /**
     * 全部标记已读
     */
    public void oneKeyTorRead() {
        for (SessionItem item : mData) {
            item.setUnReadCount(0);
            item.setNewCount(0);
        }
        notifyDataSetChanged();
    }

    /**
     * 记下正在聊天的会话
     */
    public void updateSessionChat(int position) {
        // Only the row at position is flagged, and a position outside the list clears the flag on
        // every item. No rows are rebound.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setChat(i == position);
        }
    }

    public void switchBatchDelete(boolean isShow) {
        isShowBatchDelete = isShow;
        // Leaving batch mode clears every selection, so none carries over into a later batch.
        if (!isShow) {
            for (SessionItem item : mData) {
                item.setHasSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean select) {
        for (SessionItem item : mData) {
            item.setHasSelect(select);
        }
        notifyDataSetChanged();
    }

    public void selectItem(int position, boolean select) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.get(position).setHasSelect(select);
        notifyItemChanged(position);
    }

    /**
     * 删除勾选的会话（数据库和列表）
     */
    public void doDelete() {
        // The iterator's remove drops items during the loop without a
        // ConcurrentModificationException. Each selected session is deleted from the database
        // before it leaves the list.
        Iterator<SessionItem> it = mData.iterator();
        while (it.hasNext()) {
            SessionItem item = it.next();
            if (item.isHasSelect()) {
                SugarDBHelper.getInstance().removeSessionById(item.getSessionId());
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public Object createPcSessionEntity(String chatId, String chatType, String isTop, String lastMsg, String headUrl,
                                        String name, String lastTime) {
        // Every value is stored as the string it was given, including isTop and lastTime.
        JSONObject entity = new JSONObject();
        entity.put("chatId", chatId);
        entity.put("chatType", chatType);
        entity.put("isTop", isTop);
        entity.put("lastMsg", lastMsg);
        entity.put("headUrl", headUrl);
        entity.put("name", name);
        entity.put("lastTime", lastTime);
        return entity;
    }

    public void updatePcSession(List pcSessionEntities) {
        pcSessions.clear();
        // Replaces the previous contents. getPcSessions returns this same list object, so a caller
        // holding it sees later replacements.
        pcSessions.addAll(pcSessionEntities);
    }

    public List<Object> getPcSessions() {
        return pcSessions;
    }

    public interface SessionItemListener {
        void selectItem(int position, boolean isDelete);

        void deleteSessionItem(int position, String sessionId);

        void modifyItemTop(int position, String sessionId, boolean isTop);

        void modifyItemRead(int position, String sessionId, boolean readed);

        void startChat(int position, String sessionId, String chatId, int sessionType);

        void friendNotice(int position, String sessionId);

        void groupNotice(int position, String sessionId);

        void walletNotice(int position, String sessionId);

        void subscribeNotice(int position, String sessionId);

        void eventNotice(int position, String sessionId);
    }

    /**
     * Looks up each row view once, when the holder is created, so binding needs no findViewById.
     */
    static class SessionViewHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        ImageView head;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
        TextView at;

        SessionViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.session_item_check);
            head = itemView.findViewById(R.id.session_item_head);
            name = itemView.findViewById(R.id.session_item_name);
            content = itemView.findViewById(R.id.session_item_content);
            time = itemView.findViewById(R.id.session_item_time);
            unread = itemView.findViewById(R.id.session_item_unread);
            at = itemView.findViewById(R.id.session_item_at);
        }
    }
}
