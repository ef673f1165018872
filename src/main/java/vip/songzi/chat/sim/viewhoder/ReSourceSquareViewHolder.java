/*
 * Holds a resource square message row's name, age, nested RecyclerView and container, all filled
 * by ButterKnife when the holder is constructed.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/*
 * 资源广场消息viewholder
 */
public class ReSourceSquareViewHolder extends ChatBaseViewHolder {

    public TextView tv_name;
    public TextView tv_age;
    /**
     * No adapter or layout manager is set on this nested list here.
     */
    public RecyclerView recyclerView;
    public RelativeLayout simChatMsg4Container;

    public ReSourceSquareViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
