/*
 * Looks up the group invite's container, group image and description text, on top of the views
 * ChatBaseViewHolder finds; ids absent from the layout leave their field null.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.songzi.chat.R;

/**
 * 群邀请消息（类型 89）：群头像、邀请说明
 */
public class GroupInviteViewHolder extends ChatBaseViewHolder {
    public RelativeLayout simChatMsg89Container;
    public ImageView chatMsg89Img;
    public TextView chatMsg89Text;

    public GroupInviteViewHolder(View itemView) {
        super(itemView);
        simChatMsg89Container = (RelativeLayout) itemView.findViewById(R.id.sim_chat_msg_89_container);
        chatMsg89Img = (ImageView) itemView.findViewById(R.id.chat_msg_89_img);
        chatMsg89Text = (TextView) itemView.findViewById(R.id.chat_msg_89_text);
    }
}
