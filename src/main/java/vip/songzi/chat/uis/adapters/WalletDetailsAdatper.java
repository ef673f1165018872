/*
 * Shows wallet transactions in a ListView, in the reverse of the order given. The constructor
 * copies and reverses the list. getView reuses row views through a ViewHolder kept in each view's
 * tag. For each row it formats the occur time, signs and colours the amount by its direction, and
 * maps the numeric money type to a label; some labels include the other party's name taken from
 * the content field. The adapter has no method to replace its list after construction.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.WalletDetailsEntity;

public class WalletDetailsAdatper extends BaseAdapter {
    private static final String TAG = WalletDetailsAdatper.class.getSimpleName();
    private LayoutInflater inflater;
    private List<WalletDetailsEntity> data;
    private Context mContext;

    /**
     * A null list becomes empty. Inserting each item at index 0 reverses the order, so [a, b, c]
     * is stored as [c, b, a]. The adapter keeps only its own copy, so later changes to the
     * caller's list never show.
     */
    public WalletDetailsAdatper(List<WalletDetailsEntity> data, Context mContext) {
        if(data == null){
            data = new ArrayList<>();
        }
        this.data = new ArrayList<WalletDetailsEntity>();
        int length = data.size();
        for(int i=0;i<length;i++){
            this.data.add(0, data.get(i));
        }
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public WalletDetailsEntity getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across data changes.
        return position;
    }

    /**
     * Holds the row's three text views, looked up once when the row is inflated.
     */
    private class ViewHolder {
        TextView moneyType;
        TextView time;
        TextView money;

        public ViewHolder(View itemView) {
            this.moneyType = (TextView) itemView.findViewById(R.id.money_type);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.money = (TextView) itemView.findViewById(R.id.money);

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: it is inflated and its holder stored as the view's
        // tag. A recycled row reuses the holder from its tag.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_wallet_details, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        WalletDetailsEntity entity = getItem(position);
        // The occur time string is parsed as a long and formatted by the library's TimeUtil.
        String t = TimeUtil.getAllTime(Long.valueOf(entity.getOccurTime()));
        holder.time.setText(t);
        // Direction "1" shows a plus sign in green; any other value shows a minus sign in black.
        // For example, an amount of "5.00" with direction "2" displays as "-5.00".
        if (entity.getMoneyDirect().equals("1")) {//充值、收款
            holder.money.setText("+" + entity.getAmount());
            holder.money.setTextColor(parent.getContext().getResources().getColor(R.color.headgreen));
        } else {
            holder.money.setText("-" + entity.getAmount());
            holder.money.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        }
        // For types 4, 5 and 6 the content field holds the other party's name, which goes into the
        // label.
        String toUserName = entity.getContent();
        // The money type is parsed to an int. A value with no case here, such as 9, leaves the
        // label's text as it was.
        switch (Integer.valueOf(entity.getMoneyType())) {
            case 1://充值
                holder.moneyType.setText(R.string.recharge);
                break;
            case 2://提现
                holder.moneyType.setText(R.string.withdraw);
                break;
            case 3://发出红包
                holder.moneyType.setText(R.string.send_red_package);
                break;
            case 4://收到红包
                // Builds the label as "from", then the name, then the red-package suffix,
                // separated by spaces.
                String toUserName2 = mContext.getString(R.string.from) + " " + toUserName + " " + mContext.getString(R.string.de_red_package);
                holder.moneyType.setText(toUserName2);
                break;
            case 5://发转账
                String toUserName3 = mContext.getString(R.string.transfer_to) + " " + toUserName;
                holder.moneyType.setText(toUserName3);
                break;
            case 6: //收转账
                // Here the name comes first, followed by the transfer-to-you text.
                String toUserName4 = toUserName + " " + mContext.getString(R.string.transfer_to_you);
                holder.moneyType.setText(toUserName4);
                break;
            case 7://红包退回
                holder.moneyType.setText(R.string.red_package_back);
                break;
            case 8://转账退回

                holder.moneyType.setText(R.string.transfer_back);
                break;
            case 10://个人AA
                holder.moneyType.setText(R.string.aa_get_money);
                break;
            case 11://群主AA
                holder.moneyType.setText(R.string.aa_pay_money);
                break;
            case 12://购买群组等级
                // Types 12 to 16 set fixed Chinese text instead of string resources, so these
                // labels are not localised.
                holder.moneyType.setText("购买群组等级");
                break;
            case 13://付费加群
                holder.moneyType.setText("付费加群");
                break;
            case 14://群组续费
                holder.moneyType.setText("群组续费");
                break;
            case 15://消息打赏
                holder.moneyType.setText("消息打赏");
                break;
            case 16://收到打赏
                holder.moneyType.setText("收到打赏");
                break;
        }
        return convertView;
    }
}
