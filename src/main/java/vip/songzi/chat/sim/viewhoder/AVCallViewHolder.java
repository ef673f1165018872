/*
 * Looks up the call-record text and both side icons, on top of the views ChatBaseViewHolder finds;
 * any id missing from the layout leaves its field null.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;

/**
 * 音视频通话记录（类型 172）：提示文字，左右两侧的通话图标（自己发起的在右侧）
 */
public class AVCallViewHolder extends ChatBaseViewHolder {
    public ImageView simChatMsg172Icon_l;
    public ImageView simChatMsg172Icon_r;
    public TextView simChatMsg172Text;

    public AVCallViewHolder(View itemView) {
        super(itemView);
        simChatMsg172Icon_l = (ImageView) itemView.findViewById(R.id.sim_chat_msg_172_icon_l);
        simChatMsg172Icon_r = (ImageView) itemView.findViewById(R.id.sim_chat_msg_172_icon_r);
        simChatMsg172Text = (TextView) itemView.findViewById(R.id.sim_chat_msg_172_text);
    }
}
