/*
 * Binds the nine view fields of a ChatRecyclerAdapter.FromGroupQRcodeViewHolder to views under a
 * row and clears them on unbind. It shares the ids chat_time, tb_other_user_icon, iv_msg_quan,
 * rl_msg_all, name and tv_time with the other incoming holders and adds iv_group_head, tv_content
 * and the ll_content container.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatRecyclerAdapter$FromGroupQRcodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private ChatRecyclerAdapter.FromGroupQRcodeViewHolder target;

  public ChatRecyclerAdapter$FromGroupQRcodeViewHolder_ViewBinding(ChatRecyclerAdapter.FromGroupQRcodeViewHolder target,
      View source) {
    this.target = target;

    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    target.iv_msg_quan = Utils.findRequiredViewAsType(source, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    target.rl_msg_all = Utils.findRequiredViewAsType(source, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Unlike the payment holders, no imageHb, txt_money or relative_transfer is looked up, so this
    // layout need not contain them; a missing required id throws IllegalStateException here.
    target.iv_group_head = Utils.findRequiredViewAsType(source, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatRecyclerAdapter.FromGroupQRcodeViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_time = null;
    target.iv_msg_quan = null;
    target.headicon = null;
    target.rl_msg_all = null;
    target.name = null;
    target.tv_time = null;
    target.iv_group_head = null;
    target.tv_content = null;
    target.ll_content = null;
  }
}
