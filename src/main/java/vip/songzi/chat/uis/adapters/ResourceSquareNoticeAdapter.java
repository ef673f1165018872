/*
 * Shows resource square notices as a plain list, one row per entry with only its title filled in;
 * it sets up no click handling and no context.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareNoticeEntity;

/**
 * 资源信息广场Notice适配器
 */
public class ResourceSquareNoticeAdapter extends BaseQuickAdapter<ResourceSquareNoticeEntity.DataEntity.ListEntity, BaseViewHolder> {


    public ResourceSquareNoticeAdapter(List<ResourceSquareNoticeEntity.DataEntity.ListEntity> listEntities) {
        super(R.layout.adapter_resource_square_notice, listEntities);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ResourceSquareNoticeEntity.DataEntity.ListEntity item) {
        holder.setText(R.id.tv_title,item.getTitle());
    }
}
