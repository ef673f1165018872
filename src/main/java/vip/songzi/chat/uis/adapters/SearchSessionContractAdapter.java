/*
 * Binds friend search results into child_item_layout rows that show only a name and a circular
 * avatar, with item clicks left to the hosting screen.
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
import vip.songzi.chat.entities.ImFriendEntivity;

/**
 * 需要在Activity中自行实现Item的点击和点击事件
 */

public class SearchSessionContractAdapter extends BaseQuickAdapter<ImFriendEntivity, BaseViewHolder> {

    public SearchSessionContractAdapter(List<ImFriendEntivity> data, Context mContext) {
        super(R.layout.child_item_layout, data);
        // Stores the context in BaseQuickAdapter's inherited mContext, which convert uses for
        // image loading.
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, ImFriendEntivity entivity) {
        // text_pinyin is hidden on every row; the cast throws ClassCastException if that id is not
        // a TextView in child_item_layout.
        Object view = helper.getView(R.id.text_pinyin);
        ((TextView) view).setVisibility(View.GONE);
        helper.setText(R.id.item_name, entivity.getName());
        GlideUtils.loadHeadCircularImage(mContext, entivity.getHeadUrl(), (ImageView) helper.getView(R.id.img));
    }


}
