/*
 * Lists ImMessage records as money-transfer rows built from layout_account_item. Each bind sets
 * the send time, formatted by TimeUtil into two fields, and the sender name. It also sets a group
 * of labels chosen by message type, and an amount read from the message content as JSON.
 * MyViewHolder gets its views through ButterKnife.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;

public class AccountAdapter extends BaseRecycleViewAdapter {

    private List<ImMessage> imMessages = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list in place of the default empty list, so getItemCount follows later
     * changes to that list once the view is notified.
     */
    public AccountAdapter(Context context, List<ImMessage> imMessages) {
        this.context = context;
        this.imMessages = imMessages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_account_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImMessage imMessage = imMessages.get(position);
        Integer messageType = imMessage.getMessageType();
        String content = imMessage.getContent();
        String fromname = imMessage.getFromname();
        // The same relative-time string goes into both tvTime and tvTimes.
        String recentlyTime = TimeUtil.getRecentlyTime(imMessage.getSendTime());
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.tvTime.setText(recentlyTime);
        viewHolder.tvTimes.setText(recentlyTime);
        viewHolder.tvName.setText(fromname);
        // Type 39 selects the receive-money labels, and every other type gets the pay labels.
        // tvTitle2 gets the same string in both branches.
        if (messageType == 39) {//我的收款
            viewHolder.tvType.setText(context.getResources().getString(R.string.get_money));
            viewHolder.tvTitle.setText(context.getResources().getString(R.string.get_money_e1));
            viewHolder.tvTitle2.setText(context.getResources().getString(R.string.pay_money_person));
        } else {//我的转账
            viewHolder.tvType.setText(context.getResources().getString(R.string.pay_money));
            viewHolder.tvTitle.setText(context.getResources().getString(R.string.pay_money_e));
            viewHolder.tvTitle2.setText(context.getResources().getString(R.string.pay_money_person));
        }

        try {
            // content must be a JSON object with an "amt" field. For example, {"amt":"12.50"} is
            // shown as "￥12.50".
            JSONObject jsonObject = new JSONObject(content);
            String amt = jsonObject.getString("amt");
            viewHolder.tvAmt.setText("￥"+amt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return imMessages.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tvpinzheng)
        TextView tvpinzheng;
        @BindView(R.id.tv_times)
        TextView tvTimes;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_amt)
        TextView tvAmt;
        @BindView(R.id.tv_title2)
        TextView tvTitle2;
        @BindView(R.id.tv_name)
        TextView tvName;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView. A missing id fails here, when the holder
            // is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
