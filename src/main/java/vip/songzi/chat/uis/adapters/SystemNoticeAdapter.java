/*
 * Shows system notices in a RecyclerView, each row with a formatted creation time, a title and a
 * description. Tapping a row opens a web page for that notice. The notice id is Base64-encoded,
 * then URL-encoded into the key query parameter of a fixed notice address, and the result is
 * passed to MyWebViewManageActivity.start. The list given to the constructor is kept by reference,
 * so the caller's later changes show after a notify call.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.beans.SystemNoticeListBean;

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;
    /**
     * The item count treats a null list as zero rows, so no row is bound when the list is null.
     */
    private List<SystemNoticeListBean> datas;


    public SystemNoticeAdapter(Context context, List<SystemNoticeListBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public SystemNoticeAdapter.ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        final SystemNoticeListBean systemNoticeListBean = datas.get(position);
        // The create time must be a decimal string of epoch milliseconds. It is formatted as a
        // 24-hour timestamp with seconds, in the device's default time zone.
        SimpleDateFormat formater1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time =formater1.format(new Date(Long.parseLong(systemNoticeListBean.getCreateTime())));
        holder.txt_time.setText(time);
        holder.txt_title.setText(systemNoticeListBean.getTitle());
        holder.txt_brife.setText(systemNoticeListBean.getDescription());
        holder.rl_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=systemNoticeListBean.getId();
                // The id's bytes use the platform default charset. Base64.DEFAULT adds a trailing
                // newline, and Uri.encode escapes that newline along with any '+', '/' and '=' so
                // the value survives as one query parameter.
                String encoder = Uri.encode(Base64.encodeToString(id.getBytes(), Base64.DEFAULT));
                String targetUrl = "http://203.0.113.10:8087/wap/notice?key="+encoder;
                // The context stored at construction is the one used to start the page, not the
                // row view's context.
                MyWebViewManageActivity.start(mContext,99, targetUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    /**
     * Looks up the row's views once per inflated row, so binding only sets their content.
     */
    class ViewHold extends RecyclerView.ViewHolder {
        TextView txt_time;
        TextView txt_title;
        TextView txt_brife;
        RelativeLayout rl_system;
     ImageView image_head;


        public ViewHold(View itemView) {
            super(itemView);
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_brife = (TextView) itemView.findViewById(R.id.txt_brife);
            rl_system = (RelativeLayout) itemView.findViewById(R.id.rl_system);


        }
    }

}
