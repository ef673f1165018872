/*
 * Binds a caller-owned list of gift records to item_gift_send rows, one row per record. The
 * constructor puts the list into the inherited datas field, and each bind reads that list by
 * position. Each row gets a display name, a count label, a relative time and an avatar, with
 * blanks or defaults when a field is missing.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MyGiftItem;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 收到的礼物列表（我的礼物）：送礼人头像、名字（有备注用备注）、礼物数、时间。
 * 列表用调用者的 List，调用者改了数据后 notify。
 */
public class GiftSendAdapter extends BaseRecycleViewAdapter<MyGiftItem.ListBean> {

    private Context context;
    private LayoutInflater inflater;

    public GiftSendAdapter(Context context, List<MyGiftItem.ListBean> datas) {
        this.context = context;
        // Stored by reference, so later edits to the caller's list show up after the caller
        // notifies.
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflater.inflate(R.layout.item_gift_send, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GiftViewHolder holder = (GiftViewHolder) viewHolder;
        MyGiftItem.ListBean item = datas.get(position);
        // A null user id skips the remark lookup. An empty result from either path falls back to
        // the name sent with the record, so a remark wins when one exists.
        String name = item.getUserId() == null ? "" : ToolsUtils.getFriendRemarkName(item.getUserId());
        if (TextUtils.isEmpty(name)) {
            name = item.getUserName();
        }
        holder.txtName.setText(name);
        // A null count shows as "x1", and a count of 3 shows as "x3".
        holder.txtNum.setText("x" + (item.getGiftNum() == null ? "1" : item.getGiftNum()));
        String time = "";
        try {
            // Long.parseLong throws on a null or non-numeric createTime such as "abc". The catch
            // then leaves the time label blank instead of failing the bind.
            time = TimeUtil.getRecentlyTime(Long.parseLong(item.getCreateTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txtTime.setText(time);
        GlideUtils.loadImageCenterCrop(context, item.getUserHeadUrl(), holder.imgUser);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser;
        TextView txtName;
        TextView txtTime;
        TextView txtNum;

        /**
         * Looks up the four child views once per inflated row, so later binds only set content.
         */
        GiftViewHolder(View view) {
            super(view);
            imgUser = (ImageView) view.findViewById(R.id.img_gift_user);
            txtName = (TextView) view.findViewById(R.id.txt_gift_name);
            txtTime = (TextView) view.findViewById(R.id.txt_gift_time);
            txtNum = (TextView) view.findViewById(R.id.txt_gift_num);
        }
    }
}
