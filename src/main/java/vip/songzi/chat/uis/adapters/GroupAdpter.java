/*
 * Binds a list of group entities to RecyclerView rows, each showing a circular group image and a
 * name. The list comes from the first constructor or from refresh, which swaps the reference and
 * redraws. With neither, the list stays null and the adapter shows zero rows. The click listener
 * is handed to each GroupHolder when the holder is created, so setItemClickListener must be called
 * before rows are first created for clicks to reach it.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.uis.adapters.holder.GroupHolder;

public class GroupAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImGroupEntivity> mGroupEntivities;
    private Context context;
    //点击事件接口
    private GroupListClickListener mItemClickListener;

    public GroupAdpter(Context context, List<ImGroupEntivity> mGroupEntivities) {
        this.context = context;
        this.mGroupEntivities = mGroupEntivities;
    }

    public GroupAdpter(Context context) {
        this.context = context;
    }

    public void refresh(List<ImGroupEntivity> mGroupEntivities) {
        this.mGroupEntivities = mGroupEntivities;
        //通知recyclerview 要更新列表
        notifyDataSetChanged();
    }

    /**
     * 提供给external，用于设置ItemClick的接口
     *
     * @param listener
     */
    public void setItemClickListener(GroupListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's; setItemHolder then uses this
        // context for image loading.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false);
        GroupHolder holder = new GroupHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setItemHolder((GroupHolder) holder, position);
    }

    private void setItemHolder(GroupHolder holder, final int position) {
        final ImGroupEntivity entivity = mGroupEntivities.get(position);

        // A null entry still produces a row, with an empty image URL and a blank name, so a
        // recycled holder drops the previous group's picture and text.
        if (entivity != null) {
            GlideUtils.loadCircleGroupImage(context, entivity.getHeadUrl(), holder.img);
            holder.name.setText(entivity.getName());
        } else {
            GlideUtils.loadCircleGroupImage(context, "", holder.img);
            holder.name.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (mGroupEntivities != null)
            return mGroupEntivities.size();
        else
            return 0;
    }

    public interface GroupListClickListener {
        void onGroupListClick(View v, int position);
    }
}
