/*
 * Every chat item holder calls this constructor first, so all subclasses share these fields. Each
 * subclass then looks up its own extra views in the same item view. The only behaviour added here
 * is a checked-change listener that keeps the read-state boxes' labels in step with their checked
 * state.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.plugins.GifView;

/**
 * 聊天消息条目的公共部分：时间、昵称、左右头像、消息夹层（msgBody_layout）与气泡（msgSkin_layout）、
 * 左右两侧的发送中动画 / 发送失败 / 已读标记，以及多选框。
 * 控件按 id 查找，布局里没有的控件为 null（如通知类条目只有气泡和多选框）。
 */
public class ChatBaseViewHolder extends RecyclerView.ViewHolder {
    public TextView timestamp_tv;
    public TextView nick_tv;
    public ImageView icon_l_iv;
    public ImageView icon_r_iv;
    public LinearLayout msgBody_layout;
    public View msgSkin_layout;
    public GifView sending_l;
    public GifView sending_r;
    public CheckBox sendCheckbox_l_check;
    public CheckBox sendCheckbox_r_check;
    public CheckBox readState_l_check;
    public CheckBox readState_r_check;
    public CheckBox multiCheck;

    public ChatBaseViewHolder(View itemView) {
        super(itemView);
        timestamp_tv = (TextView) itemView.findViewById(R.id.sim_chat_msg_timestamp);
        nick_tv = (TextView) itemView.findViewById(R.id.sim_chat_msg_nick);
        icon_l_iv = (ImageView) itemView.findViewById(R.id.sim_chat_msg_icon_l);
        icon_r_iv = (ImageView) itemView.findViewById(R.id.sim_chat_msg_icon_r);
        msgBody_layout = (LinearLayout) itemView.findViewById(R.id.sim_chat_msg_body);
        msgSkin_layout = itemView.findViewById(R.id.sim_chat_msg_skin);
        sending_l = (GifView) itemView.findViewById(R.id.sim_chat_msg_sending_l);
        sending_r = (GifView) itemView.findViewById(R.id.sim_chat_msg_sending_r);
        sendCheckbox_l_check = (CheckBox) itemView.findViewById(R.id.sim_chat_msg_send_state_l);
        sendCheckbox_r_check = (CheckBox) itemView.findViewById(R.id.sim_chat_msg_send_state_r);
        readState_l_check = (CheckBox) itemView.findViewById(R.id.sim_chat_msg_read_state_l);
        readState_r_check = (CheckBox) itemView.findViewById(R.id.sim_chat_msg_read_state_r);
        multiCheck = (CheckBox) itemView.findViewById(R.id.sim_chat_msg_multi_check);
        // 已读框写出它的状态：勾上为“已读”，没勾为“未读”（布局里是没勾的“未读”）
        CompoundButton.OnCheckedChangeListener readLabel = (button, read) -> button.setText(read ? R.string.read_yes : R.string.read_no);
        // The null checks let layouts that lack either read-state box share this holder.
        if (readState_l_check != null) readState_l_check.setOnCheckedChangeListener(readLabel);
        if (readState_r_check != null) readState_r_check.setOnCheckedChangeListener(readLabel);
    }
}
