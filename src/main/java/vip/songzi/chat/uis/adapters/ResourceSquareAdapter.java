/*
 * Binds resource square list entries with BaseQuickAdapter: each row shows a name, ID, publisher,
 * a one-line profile summary, an avatar and up to four photo thumbnails. The thumbnails are drawn
 * by a fresh ResourceSquareImageAdapter in a nested grid, and taps or long taps on a thumbnail are
 * forwarded to this adapter's own listeners with the outer row position, so callers handle a
 * thumbnail tap like a row tap.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.utils.SpaceItemDecorationGrideLayoutManager;

/**
 * 资源信息广场的adapter
 */
public class ResourceSquareAdapter extends BaseQuickAdapter<ResourceSquareFragmentEntity.DataEntity.ListEntity, BaseViewHolder> {


    public ResourceSquareAdapter(List<ResourceSquareFragmentEntity.DataEntity.ListEntity> listEntities, Context mContext) {
        super(R.layout.adapter_resource_square, listEntities);
        // mContext is the field inherited from BaseQuickAdapter; setting it here gives convert a
        // context for image loading and for the nested adapter.
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder holder, ResourceSquareFragmentEntity.DataEntity.ListEntity item) {

        ImageView imgV_head = holder.getView(R.id.imgV_head);
        TextView tv_nickName = holder.getView(R.id.tv_nickName);
        TextView tv_description = holder.getView(R.id.tv_description);
        TextView tv_releaseName = holder.getView(R.id.tv_releaseName);
        TextView tv_id = holder.getView(R.id.tv_id);

        //设置ID
        tv_id.setText(String.format("ID:%s", item.getId()));
        //设置发布者用户昵称
        tv_releaseName.setText(String.format("发布者:%s", item.getNickName()));

        tv_nickName.setText(item.getName());
        // The summary joins four parts with " | ": "1" in is_see selects the first label and any
        // other value the second, then blood type, education text and height in cm.
        tv_description.setText(("1".equals(item.getIs_see()) ? "可见面" : "不可见面") + " | " + item.getBlood_type() + "型血" + " | " + item.getEduText() + " | " + item.getHeight() + "cm");

        // The avatar is loaded from headUrl only when the entry has at least one photo; otherwise
        // the bundled logo is shown.
        if (item.getPhotos() != null && item.getPhotos().size() > 0) {
            UITools.preloadUserImage(mContext, item.getHeadUrl(), imgV_head, 1);
        } else {
            imgV_head.setImageResource(R.mipmap.logo);
        }

        if (item.getPhotos() != null && item.getPhotos().size() > 0) {
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);

            // The row view is recycled, so its RecyclerView may still hold the decoration added on
            // a previous bind; removing it before adding a new one keeps the spacing from stacking
            // up.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                recyclerView.removeItemDecorationAt(0);
            }
            // Spacing of 6 between grid cells, with negative 3dp side margins on the grid itself.
            recyclerView.addItemDecoration(new SpaceItemDecorationGrideLayoutManager(6));
            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(ScreenUtil.dip2px(mContext, -3), 0, ScreenUtil.dip2px(mContext, -3), 0);
            // A new image adapter is built on each bind and bound to the nested RecyclerView,
            // replacing whatever adapter the recycled row held.
            ResourceSquareImageAdapter resourceSquareImageAdapter = new ResourceSquareImageAdapter(new ArrayList<>(), mContext);
            resourceSquareImageAdapter.bindToRecyclerView(recyclerView);
            // The total is the full photo count while the data is capped at four; e.g. seven
            // photos show the first four and the image adapter overlays "+3" on the fourth.
            resourceSquareImageAdapter.setTotalImageNumber(item.getPhotos().size());
            if (item.getPhotos().size() > 4) {
                resourceSquareImageAdapter.setNewData(item.getPhotos().subList(0, 4));
            } else {
                resourceSquareImageAdapter.setNewData(item.getPhotos());
            }
            resourceSquareImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A thumbnail tap is reported as a tap on the whole row: the adapter argument
                    // is null, the view is the row's convert view and the position is the row's
                    // layout position.
                    if (getOnItemClickListener() != null)
                        getOnItemClickListener().onItemClick(null, holder.getConvertView(), holder.getLayoutPosition());
                }
            });
            resourceSquareImageAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // The long tap is consumed only when this adapter has a long-click listener;
                    // otherwise false lets the event go on.
                    if (getOnItemLongClickListener() != null) {
                        getOnItemLongClickListener().onItemLongClick(adapter, view, holder.getLayoutPosition());
                        return true;
                    }
                    return false;
                }
            });
        } else {
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            // Without photos the nested grid's adapter is cleared, so a recycled row does not show
            // another entry's thumbnails.
            recyclerView.setAdapter(null);
        }
    }
}
