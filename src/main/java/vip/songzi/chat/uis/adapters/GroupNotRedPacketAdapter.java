/*
 * Renders a list of red-packet records in a RecyclerView. Each row shows the sender's avatar,
 * nickname and send time, plus a red-packet card whose icon, text and detail link depend on the
 * packet type. Tapping the card passes action code 0, the position and the packet id to the
 * ChatRecyclerAdapter.OnUtilListener set through setOnUtilListener, if one is set. The list
 * reference comes straight from the constructor and may be null, in which case no rows are shown.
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

import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.RedPacketNotInfoEntivity;

public class GroupNotRedPacketAdapter extends RecyclerView.Adapter<GroupNotRedPacketAdapter.ViewHold> {

    private static final String TAG = "SendDynamicActivity";
    private List<RedPacketNotInfoEntivity> datas;
    private Context mContext;
    private ChatRecyclerAdapter.OnUtilListener mOnUtilListener;

    public void setOnUtilListener(ChatRecyclerAdapter.OnUtilListener onUtilListener) {
        mOnUtilListener = onUtilListener;
    }


    public GroupNotRedPacketAdapter(Context mContext, List<RedPacketNotInfoEntivity> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public GroupNotRedPacketAdapter.ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_not_redpacket, viewGroup, false);
        return new GroupNotRedPacketAdapter.ViewHold(view);
    }

    @Override
    public void onBindViewHolder(GroupNotRedPacketAdapter.ViewHold viewHold, final int position) {
        final RedPacketNotInfoEntivity redPacketEntivity = datas.get(position);
        GlideUtils.loadCircleImage(mContext, datas.get(position).getHeadUrl(), viewHold.iv_head);
        viewHold.tv_name.setText(datas.get(position).getNickName());

        // sendTime must be a numeric string of epoch milliseconds, formatted in the device's
        // default time zone. For example, "0" shows as 1970-01-01 00:00 under UTC, and a
        // non-numeric value throws NumberFormatException during binding.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(datas.get(position).getSendTime())));
        viewHold.tv_time.setText(time);

        // Type "3" packets use the alternate small icon, hide the detail link and take their
        // button text from title_red_packet_kl. All other types get the regular icon, a visible
        // detail link and the mobile_yx_red_package text.
        if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
            viewHold.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
            viewHold.txt_go_detail.setVisibility(View.GONE);
            viewHold.buttom.setText(mContext.getResources().getString(R.string.title_red_packet_kl));
        } else {
            viewHold.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
            viewHold.txt_go_detail.setVisibility(View.VISIBLE);
            viewHold.buttom.setText(mContext.getResources().getString(R.string.mobile_yx_red_package));

        }

        // Type "3" rows show the packet's command. Other rows show its content, falling back to
        // the ordinary_red_packet_messagemr string when the content is the empty string.
        if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
            viewHold.txt_beizhu.setText(redPacketEntivity.getCommand());
        } else {
            viewHold.txt_beizhu.setText("".equals(redPacketEntivity.getRedPacketContent()) ? mContext.getString(R.string.ordinary_red_packet_messagemr) : redPacketEntivity.getRedPacketContent());
        }
        viewHold.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUtilListener != null) {
                    // The position is the one captured when the row was bound, and the id comes
                    // from the entity bound to this row.
                    mOnUtilListener.OnClick(0, position, redPacketEntivity.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (datas == null) return 0;
        return datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_time;
        RelativeLayout relative_redpacket;
        ImageView image_hb;
        TextView txt_beizhu;
        TextView txt_go_detail;
        TextView buttom;

        public ViewHold(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            relative_redpacket = (RelativeLayout) itemView.findViewById(R.id.relative_redpacket);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
            txt_beizhu = (TextView) itemView.findViewById(R.id.txt_beizhu);
            txt_go_detail = (TextView) itemView.findViewById(R.id.txt_go_detail);
            buttom = (TextView) itemView.findViewById(R.id.buttom);
        }
    }

    public interface OnUtilListener {
        void OnClick(int type, Object... args);
    }
}
