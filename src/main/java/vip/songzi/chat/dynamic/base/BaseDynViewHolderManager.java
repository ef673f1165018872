package vip.songzi.chat.dynamic.base;

import vip.songzi.chat.dynamic.DynManageContainer;

/**
 * 把一条数据绑定到一行上（每行一个实例，绑定时覆盖上一次的字段）
 *
 * @param <H> 行
 * @param <T> 数据
 */
public abstract class BaseDynViewHolderManager<H extends BaseViewHolder, T> {

    /**
     * @param position    数据的位置
     * @param isScrolling 列表是否正在滚动
     */
    public abstract void convert(H holder, T data, int position, boolean isScrolling, DynManageContainer container);
}
