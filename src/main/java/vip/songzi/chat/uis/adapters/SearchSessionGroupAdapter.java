/*
 * Binds group search results into child_item_layout rows, each showing the group's name and
 * circular avatar; clicks are handled by the hosting screen.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;

/**
 * 需要在Activity中自行实现Item的点击和点击事件
 */

public class SearchSessionGroupAdapter extends BaseQuickAdapter<ImGroupEntivity, BaseViewHolder> {

    public SearchSessionGroupAdapter(List<ImGroupEntivity> data, Context mContext) {
        super(R.layout.child_item_layout, data);
        // The inherited mContext is set here so that convert can pass it to GlideUtils.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImGroupEntivity entivity) {
        // The text_pinyin view is hidden for each group row; it must be a TextView in the layout,
        // or the cast fails.
        Object view = helper.getView(R.id.text_pinyin);
        ((TextView) view).setVisibility(View.GONE);
        helper.setText(R.id.item_name, entivity.getName());
        GlideUtils.loadHeadCircularImage(mContext, entivity.getHeadUrl(), (ImageView) helper.getView(R.id.img));
    }


}
