/*
 * Shows received red packet entries as avatar plus amount cells, marking entries whose isZui is
 * "1". The list passed to the constructor is held by reference, so the caller must notify this
 * adapter after changing it.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.RedPacketUserEntivity;

public class RedPacketHeadAdapter extends RecyclerView.Adapter<RedPacketHeadAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;
    private List<RedPacketUserEntivity> datas;

    public RedPacketHeadAdapter(Context mConetxt, List<RedPacketUserEntivity> datas) {
        this.mContext = mConetxt;
        this.datas = datas;

    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_head, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold hold, int position) {
        GlideUtils.loadCircleImage(mContext, datas.get(position).getHeadUrl(), hold.image_head);
        // The amount is shown after a yuan sign, e.g. 5.20 becomes "￥5.20".
        hold.tv_price.setText("￥" + datas.get(position).getAmount());

        // Only the string "1" shows the marker; INVISIBLE rather than GONE keeps each cell's
        // layout the same whether or not the marker shows.
        if (datas.get(position).getIsZui() != null && datas.get(position).getIsZui().equals("1")){
            hold.iv_zui.setVisibility(View.VISIBLE);
        }else{
            hold.iv_zui.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        ImageView image_head,iv_zui;
        TextView tv_price;


        public ViewHold(View itemView) {
            super(itemView);
            image_head = itemView.findViewById(R.id.image_head);
            iv_zui = itemView.findViewById(R.id.iv_zui);
            tv_price = itemView.findViewById(R.id.tv_price);


        }
    }
}
