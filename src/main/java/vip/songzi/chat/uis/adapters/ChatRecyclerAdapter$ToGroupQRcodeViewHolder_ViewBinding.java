/*
 * Binds the ten view fields of a ChatRecyclerAdapter.ToGroupQRcodeViewHolder from a row and nulls
 * them on unbind. It uses the same group ids as FromGroupQRcodeViewHolder (iv_group_head,
 * tv_content, ll_content) but the outgoing ids mychat_time and tb_my_user_icon, plus
 * mysend_fail_img.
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

public class ChatRecyclerAdapter$ToGroupQRcodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder between construction and the first unbind; null afterwards.
   */
  private ChatRecyclerAdapter.ToGroupQRcodeViewHolder target;

  public ChatRecyclerAdapter$ToGroupQRcodeViewHolder_ViewBinding(
      ChatRecyclerAdapter.ToGroupQRcodeViewHolder target, View source) {
    this.target = target;

    // Lookups run in this order and stop at the first missing or wrongly typed view, which throws
    // IllegalStateException with the field's description text.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'chat_time'", TextView.class);
    target.iv_msg_quan = Utils.findRequiredViewAsType(source, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.rl_msg_all = Utils.findRequiredViewAsType(source, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_group_head = Utils.findRequiredViewAsType(source, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // ll_content must be a LinearLayout; any other view class under that id fails the type check.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatRecyclerAdapter.ToGroupQRcodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binding before the fields means a repeated call fails at the guard above.
    this.target = null;

    target.chat_time = null;
    target.iv_msg_quan = null;
    target.headicon = null;
    target.rl_msg_all = null;
    target.name = null;
    target.mysendFailImg = null;
    target.tv_time = null;
    target.iv_group_head = null;
    target.tv_content = null;
    target.ll_content = null;
  }
}
