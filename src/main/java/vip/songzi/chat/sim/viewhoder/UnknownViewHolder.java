/*
 * Adds only the fallback text view for unsupported message types to the views ChatBaseViewHolder
 * finds.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.TextView;

import vip.songzi.chat.R;

/**
 * 不认识的消息类型：在气泡里显示“不支持的消息”提示
 */
public class UnknownViewHolder extends ChatBaseViewHolder {
    public TextView simMsgDefault;

    public UnknownViewHolder(View itemView) {
        super(itemView);
        simMsgDefault = (TextView) itemView.findViewById(R.id.sim_msg_default);
    }
}
