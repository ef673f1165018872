/*
 * Lists who received a red packet: each row shows the receiver's avatar, name, receive time and
 * amount, plus a marker for an entry flagged by isZui. The adapter starts with no data and shows
 * no rows until refresh supplies a list.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.RedPacketUserEntivity;

/**
 * 领取红包详情adapter
 */
public class RedPackageDetailsAdapter extends RecyclerView.Adapter<RedPackageDetailsAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RedPacketUserEntivity> data;

    public RedPackageDetailsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference wholesale and redraws every row; passing null empties the view,
     * since getItemCount treats null as zero rows.
     */
    public void refresh(List<RedPacketUserEntivity> receiveUsers) {
        this.data = receiveUsers;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_receive_red_package_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RedPacketUserEntivity redPacketUserEntivity = data.get(position);


        // Only the exact string "1" shows the marker; null or any other value hides it with
        // INVISIBLE, which keeps its space so rows stay aligned.
        if (redPacketUserEntivity.getIsZui() != null && redPacketUserEntivity.getIsZui().equals("1")){
            holder.linear_zuijia.setVisibility(View.VISIBLE);
        }else {
            holder.linear_zuijia.setVisibility(View.INVISIBLE);
        }
        holder.nickName.setText(redPacketUserEntivity.getName());
        // createTime must be a decimal number string; Long.parseLong throws NumberFormatException
        // on anything else, including null.
        String allTime = TimeUtil.getAllTime(Long.parseLong(redPacketUserEntivity.getCreateTime()));
        holder.receiveTime.setText(allTime);
        holder.receiveMoney.setText(redPacketUserEntivity.getAmount());
        GlideUtils.loadCircleImage(context, redPacketUserEntivity.getHeadUrl(), holder.headImg);

    }


    @Override
    public int getItemCount() {
        // Until refresh is called data is null, so no rows are bound.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nickName;
        TextView receiveTime;
        TextView receiveMoney;
        LinearLayout linear_zuijia;

        public ViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nickName = itemView.findViewById(R.id.nick_name);
            receiveTime = itemView.findViewById(R.id.receive_time);
            receiveMoney = itemView.findViewById(R.id.receive_money);
            linear_zuijia = itemView.findViewById(R.id.linear_zuijia);
        }
    }
}
