/*
 * Lists group notices with a title, content and a month-day date, and forwards taps and long
 * presses on a row to optional listeners as the bound NoticeBean. The list is never null after
 * construction, because a null argument is replaced by an empty list. The inflater is built once
 * from the constructor's context.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.NoticeBean;

public class NoticeGroupAdapter extends RecyclerView.Adapter<NoticeGroupAdapter.NoticeViewHolder> {

    private Context context;
    private List<NoticeBean> mList;
    private LayoutInflater inflater;
    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public NoticeGroupAdapter(Context context, List<NoticeBean> list) {
        this.context = context;
        this.mList = list == null ? new ArrayList<NoticeBean>() : list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        // Bind only fills rows inside the list; a position past its end leaves the row as it was.
        if (position < mList.size()) {
            NoticeBean bean = mList.get(position);
            holder.txt_title.setText(bean.getTitle());
            holder.txt_content.setText(bean.getContent());
            holder.txt_content.setText(bean.getContent());
            // createTime must be a decimal millisecond timestamp string, or Long.parseLong throws
            // NumberFormatException. The date is formatted in the device's default time zone.
            holder.txt_time.setText(getTime(Long.parseLong(bean.getCreateTime())));

            // The listener fields are read when the row is tapped, so listeners set after binding
            // still take effect; the captured bean is the one bound at this time.
            holder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.OnClick(bean);
                }
            });

            holder.mview.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (onLongClickListener != null) onLongClickListener.OnLongClick(bean);
                    // Returning true consumes the long press even when no listener is set, so no
                    // click follows it.
                    return true;
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private View mview;
        private TextView txt_title;
        private TextView txt_time;
        private TextView txt_content;
        public NoticeViewHolder(View view) {
            super(view);
            mview = view;
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_content = (TextView) view.findViewById(R.id.txt_content);
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call and keeps only month and day, so the same day in
     * different years shows the same text, such as "03-15".
     */
    private String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(new Date(time));
    }

    public interface OnLongClickListener {
        public void OnLongClick(NoticeBean bean);
    }

    public interface OnClickListener {
        public void OnClick(NoticeBean bean);
    }

}
