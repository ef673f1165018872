/*
 * Shows service notification messages in a RecyclerView, one row per ImMessage. Each message's
 * content is JSON that onBindViewHolder parses with Gson into a ServiceNotifityBean, which
 * supplies the title, body text, icon and an embedded time. The row's other time label comes from
 * the message's own send time. The list passed to the constructor or to refresh is kept by
 * reference. Clicks on a row's top layout go to the listener set by setItemClickListener, together
 * with the row position.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.beans.ServiceNotifityBean;

public class ServiceNotificationAdapter extends BaseRecycleViewAdapter {

    private Context context;
    private List<ImMessage> imMessages = new ArrayList<>();
    private LayoutInflater inflater;
    private onClickItemListener mItemClickListener;

    public ServiceNotificationAdapter(Context context, List<ImMessage> imMessages) {

        this.context = context;
        this.imMessages = imMessages;
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(onClickItemListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Swaps in the new list and redraws every row. getItemCount calls size on this list, so it
     * must not be null.
     */
    public void refresh(List<ImMessage> imMessages) {
        this.imMessages = imMessages;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_service_notification_item, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The content is parsed again on every bind, with a new Gson instance. Content that cannot
        // be read as a ServiceNotifityBean makes this line throw and stops the row from binding.
        ServiceNotifityBean bean = new Gson().fromJson(imMessages.get(position).getContent(), ServiceNotifityBean.class);
        String name = bean.getName();
        String recentlyTime = TimeUtil.getRecentlyTime(Long.valueOf(bean.getTime()));

        // There are two separate time labels: tvTime shows when the ImMessage was sent, and
        // tv_noti_time shows the time carried inside the parsed payload.
        String recentlyTime1 = TimeUtil.getRecentlyTime(imMessages.get(position).getSendTime());
        MyViewHolder holder1 = (MyViewHolder) holder;
        holder1.tvTime.setText(recentlyTime1);
        holder1.tv_noti_time.setText(recentlyTime);

        GlideUtils.loadImageHead(context, bean.getIconUrl(), holder1.iv_notification_img);

        holder1.tvTitle.setText(name);
        holder1.tvTitle2.setText(bean.getContent());

        // A new listener replaces the one left from the holder's previous row. It reports the
        // position captured at bind time. It reads mItemClickListener when clicked, so a listener
        // set after binding still receives the click.
        holder1.rl_service_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onSearchItemClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return imMessages.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView iv_notification_img;
        TextView tvpinzheng;
        TextView tvTitle;
        TextView tvTitle2;
        TextView tv_noti_time;
        RelativeLayout rl_service_top;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The view passed to onSearchItemClick is the clicked rl_service_top layout, not the whole
     * row.
     */
    public interface onClickItemListener {
        public void onSearchItemClick(View view, int position);
    }
}
