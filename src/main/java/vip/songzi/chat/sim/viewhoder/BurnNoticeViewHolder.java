/*
 * Extends RecyclerView.ViewHolder directly rather than ChatBaseViewHolder, so this item has no
 * timestamp, avatar, send state or multi-select box, only its notice text view.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import vip.songzi.chat.R;

/**
 * 密聊（阅后即焚）开启 / 关闭的提示条目（类型 174），布局 layout_burn_item 写好了提示文字，不需要绑定数据
 */
public class BurnNoticeViewHolder extends RecyclerView.ViewHolder {
    public TextView burnNotice;

    public BurnNoticeViewHolder(View itemView) {
        super(itemView);
        burnNotice = (TextView) itemView.findViewById(R.id.burn_notice_text);
    }
}
