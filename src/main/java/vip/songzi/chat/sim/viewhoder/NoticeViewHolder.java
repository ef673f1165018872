/*
 * Holds a notice row's single content text view, bound by ButterKnife while the holder is
 * constructed.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NoticeViewHolder extends ChatBaseViewHolder {
    public TextView simMsgNoticeContent;


    public NoticeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
