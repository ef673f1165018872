/*
 * Shows each string of the list as one item_right_pop row through BaseQuickAdapter.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.songzi.chat.R;

/**
 * 右上角弹出菜单（PopupWindowUtils）的文字列表
 */
public class RightPopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RightPopAdapter(List<String> data) {
        super(R.layout.item_right_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Writes the item's text into tv_right_pop_item.
        helper.setText(R.id.tv_right_pop_item, item);
    }
}
