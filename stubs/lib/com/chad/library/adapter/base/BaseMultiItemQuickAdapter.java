/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter),
 * which Maven Central does not serve. Written from the callers: a BaseQuickAdapter whose rows take
 * their view type from the item (MultiItemEntity.getItemType(), or a public getItemType() method)
 * and their layout from addItemType(type, layout).
 */
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item == null) {
            return TYPE_NOT_FOUND;
        }
        if (item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        // Items that are not MultiItemEntity get their type here by reflection; the library gives
        // them a default type.
        try {
            Method m = item.getClass().getMethod("getItemType");
            return ((Number) m.invoke(item)).intValue();
        } catch (Exception e) {
            return TYPE_NOT_FOUND;
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Unregistered types fall back to mLayoutResId here; the library uses TYPE_NOT_FOUND.
        return layouts == null ? mLayoutResId : layouts.get(viewType, mLayoutResId);
    }
}
