/*
 * Lists group members for picking call participants, each row showing an avatar, a display name
 * and a selection icon. Selection lives in each SelectGroupUserBean's isSelect flag. The adapter
 * never changes that flag itself: it reports taps with the position and bean to the listener,
 * which must update the flag and ask for a redraw.
 */
package vip.songzi.chat.audiovideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.utils.ToolsUtils;

public class SelectGroupUserAdapter extends RecyclerView.Adapter<SelectGroupUserAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;
    /**
     * Held by reference; null is allowed and shows as an empty list.
     */
    private List<SelectGroupUserBean> datas;
    private OnViewClickListener mOnViewClickListener;

    public void setListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    public SelectGroupUserAdapter(Context context, List<SelectGroupUserBean> data) {
        this.mContext = context;
        this.datas = data;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_select_group_user, viewGroup, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int pos) {
        GlideUtils.loadCircleImage(mContext, datas.get(pos).getGroupFriendEntivity().getHeadUrl(), holder.image_head);
        holder.txt_name.setText(getName(datas.get(pos).getGroupFriendEntivity()));

        /**
         * 是否选中状态 类似微信的选中
         * 选中图标
         */

        if (TextUtils.equals(datas.get(pos).getGroupFriendEntivity().getUid() + "", ToolsUtils.getMyUserId())) {
            holder.image_select.setBackgroundResource(R.mipmap.label_select_my);
        } else {
            if (datas.get(pos).isSelect()) {
                holder.image_select.setBackgroundResource(R.mipmap.label_select);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.label_unselect);

            }
        }
        // A fresh listener is set on every bind and captures the position at bind time.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnViewClickListener != null) {
                    // Nothing happens on tap unless setListener was called; the icon changes only
                    // when the listener updates the bean and the row is rebound.
                    mOnViewClickListener.OnClick(pos, datas.get(pos));
                }
            }
        });
    }

    /**
     * Display name priority is remark, then nickname, then name, then the uid. With an empty
     * remark and nickname "abc", the result is "abc"; with all three empty, uid 42 gives "42".
     */
    private String getName(GroupFriendEntivity data) {

        if (data == null) {

            // A missing member entity shows as an empty name rather than failing.
            return "";
        } else if (!TextUtils.isEmpty(data.getRemark())) {// 好友 备注
            return data.getRemark();
        } else if (!TextUtils.isEmpty(data.getNickName())) {// 好友 昵称
            return data.getNickName();
        } else if (!TextUtils.isEmpty(data.getName())) {// 用户名称
            return data.getName();
        }
        return data.getUid() + "";

    }


    @Override
    public int getItemCount() {

        return datas == null ? 0 : datas.size();
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        ImageView image_head;
        TextView txt_name;
        ImageView image_select;

        public ViewHold(View itemView) {
            super(itemView);
            view = itemView;
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }

    public interface OnViewClickListener {
        void OnClick(int pos, SelectGroupUserBean moment);
    }
}
