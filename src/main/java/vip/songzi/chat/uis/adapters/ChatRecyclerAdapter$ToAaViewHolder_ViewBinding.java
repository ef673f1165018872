/*
 * Binds the twelve view fields of a ChatRecyclerAdapter.ToAaViewHolder to views found under a row
 * and releases them on unbind. It mirrors FromAaViewHolder's binding with the outgoing-side ids
 * mychat_time and tb_my_user_icon and one extra lookup, mysend_fail_img, which the incoming
 * holders never read.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatRecyclerAdapter$ToAaViewHolder_ViewBinding implements Unbinder {
  /**
   * Only unbind clears this link to the holder; until then it stays set.
   */
  private ChatRecyclerAdapter.ToAaViewHolder target;

  public ChatRecyclerAdapter$ToAaViewHolder_ViewBinding(ChatRecyclerAdapter.ToAaViewHolder target, View source) {
    this.target = target;

    // The field is still named chat_time although the id is mychat_time; the same applies to
    // headicon and tb_my_user_icon below.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'chat_time'", TextView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.iv_msg_quan = Utils.findRequiredViewAsType(source, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
    target.rl_msg_all = Utils.findRequiredViewAsType(source, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
    // A layout without mysend_fail_img, or with a non-ImageView under that id, throws
    // IllegalStateException here and no later field is assigned.
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatRecyclerAdapter.ToAaViewHolder target = this.target;
    // Guards against a repeated unbind, which would otherwise run on an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_time = null;
    target.headicon = null;
    target.name = null;
    target.iv_msg_quan = null;
    target.rl_msg_all = null;
    target.mysendFailImg = null;
    target.imageHb = null;
    target.beizhu = null;
    target.txt_money = null;
    target.buttom = null;
    target.tv_time = null;
    target.relative_transfer = null;
  }
}
