/*
 * Shows a list of strings as pop-up menu rows, each in adapter_bottom_pop_menu with its text set.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.songzi.chat.R;

public class BottomPopMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BottomPopMenuAdapter(List<String> data) {
        super(R.layout.adapter_bottom_pop_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
        // The divider shows under every row but the last; with 3 items, positions 0 and 1 show it
        // and 2 hides it.
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getData().size() - 1);
    }
}
