/*
 * Maps MessageEntivity rows onto MessageHolder views and sends every tap through one internal
 * listener per holder. The selection flag lives on each MessageEntivity, so setSelecte,
 * selecteAll, tap toggling and getSelecteMsg all read and write the same flags in the caller's
 * list. The selecte field decides whether a tap toggles selection or reaches the outside item
 * listener. Each state setter notifies, so bound rows redraw.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.uis.adapters.holder.MessageHolder;

/**
 * 会话（消息）列表的适配器：头像、昵称、最后一条内容、时间、未读数；
 * “有人@我”标记（setAiting）；多选模式（setSelecte）下每行显示选择框，点内容切换选中，getSelecteMsg 取选中的会话。
 * 列表按引用保存，调用方改动后自己 notify。
 */
public class MessageAdpter extends RecyclerView.Adapter<MessageHolder> {

    public interface MessageListClickListener {
        void onMessageListClick(View view, int position);

        void onMessageLongListClick(View view, int position);
    }

    public interface OncontentClicklistener {
        void onclickcontent(int position);
    }

    private final Context mContext;
    private final List<MessageEntivity> mData;
    private MessageListClickListener itemClickListener;
    private OncontentClicklistener oncontentClicklistener;
    /**
     * Read during bind only for position 0.
     */
    private boolean aiting;
    /**
     * While true, taps toggle selection instead of reaching itemClickListener.
     */
    private boolean selecte;

    public MessageAdpter(Context context, List<MessageEntivity> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setItemClickListener(MessageListClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOncontentClicklistener(OncontentClicklistener listener) {
        this.oncontentClicklistener = listener;
    }

    /**
     * 是否在第一条会话上显示“有人@我”
     */
    public void setAiting(boolean aiting) {
        this.aiting = aiting;
        notifyDataSetChanged();
    }

    public boolean getSelecte() {
        return selecte;
    }

    /**
     * 进入 / 退出多选；退出时清掉所有选中
     */
    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
        // Leaving multi-select clears every entity's flag, so the next entry starts with nothing
        // selected. Entering keeps whatever flags already exist.
        if (!selecte && mData != null) {
            for (MessageEntivity m : mData) {
                m.setSelecte(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every flag whether or not multi-select is on. The checkboxes only show while selecte is
     * true.
     */
    public void selecteAll(boolean all) {
        if (mData != null) {
            for (MessageEntivity m : mData) {
                m.setSelecte(all);
            }
        }
        notifyDataSetChanged();
    }

    public List<MessageEntivity> getSelecteMsg() {
        // Builds a fresh list in adapter order, so the caller can change it without touching
        // mData. The list is empty when nothing is selected or the data list is null.
        List<MessageEntivity> list = new ArrayList<>();
        if (mData != null) {
            for (MessageEntivity m : mData) {
                if (m.isSelecte()) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_list, parent, false);
        return new MessageHolder(view, new MessageListClickListener() {
            @Override
            public void onMessageListClick(View v, int position) {
                // Negative positions are ignored.
                if (position < 0) {
                    return;
                }
                // In multi-select, only the tapped row is flipped and redrawn. The content
                // listener is told, and the outer item click is skipped.
                if (selecte) {
                    MessageEntivity m = mData.get(position);
                    m.setSelecte(!m.isSelecte());
                    notifyItemChanged(position);
                    if (oncontentClicklistener != null) {
                        oncontentClicklistener.onclickcontent(position);
                    }
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onMessageListClick(v, position);
                }
            }

            @Override
            public void onMessageLongListClick(View v, int position) {
                // Long presses are forwarded even during multi-select.
                if (position >= 0 && itemClickListener != null) {
                    itemClickListener.onMessageLongListClick(v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageEntivity m = mData.get(position);
        holder.nick.setText(m.getNick());
        holder.content.setText(m.getContent());
        // A time of zero or less shows blank. Otherwise the time is formatted as MM-dd HH:mm in
        // the default locale.
        holder.time.setText(m.getTime() > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(m.getTime())) : "");
        long unread = m.getMessageNum();
        holder.unread_number.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // An unread count of 0 hides the badge, 5 shows "5" and 150 shows "99+".
        holder.unread_number.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.tvaite.setVisibility(aiting && position == 0 ? View.VISIBLE : View.GONE);
        // The VIP mark is always hidden here.
        holder.ivVip.setVisibility(View.GONE);
        holder.iv_selecte.setVisibility(selecte ? View.VISIBLE : View.GONE);
        holder.iv_selecte.setImageResource(m.isSelecte() ? R.drawable.select_message_yes : R.drawable.select_message_no);
        // A row without an avatar URL gets the default head image, which also replaces a recycled
        // holder's old picture.
        if (!TextUtils.isEmpty(m.getImgUrl())) {
            GlideUtils.loadHeadCircularImage(mContext, m.getImgUrl(), holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.head_defaul);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
