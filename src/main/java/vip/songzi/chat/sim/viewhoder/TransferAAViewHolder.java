/*
 * Holds a transfer AA row's text, container and bottom text views, filled by ButterKnife inside
 * the constructor.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TransferAAViewHolder extends ChatBaseViewHolder {
    public TextView chatMsg40Text;

    public RelativeLayout chatMsg40Container;

    public TextView simChatMsg40Bottom;



    public TransferAAViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }



}
