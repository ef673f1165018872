/*
 * Fills the view fields of a ChatRecyclerAdapter.FromAaViewHolder from an inflated row and empties
 * them again on unbind. The constructor performs every lookup before returning, and unbind may be
 * called once per binding. It reads the incoming-side ids chat_time and tb_other_user_icon, where
 * ToAaViewHolder reads mychat_time, tb_my_user_icon and a mysend_fail_img view.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatRecyclerAdapter$FromAaViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ChatRecyclerAdapter.FromAaViewHolder target;

  public ChatRecyclerAdapter$FromAaViewHolder_ViewBinding(ChatRecyclerAdapter.FromAaViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if source lacks the id or the view
    // is not the requested class, so a layout missing any of these eleven views fails here.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    // headicon comes from the id tb_other_user_icon, not from an id of its own name.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    target.iv_msg_quan = Utils.findRequiredViewAsType(source, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
    target.rl_msg_all = Utils.findRequiredViewAsType(source, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatRecyclerAdapter.FromAaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_time = null;
    target.headicon = null;
    target.iv_msg_quan = null;
    target.rl_msg_all = null;
    target.name = null;
    target.imageHb = null;
    target.beizhu = null;
    target.txt_money = null;
    target.buttom = null;
    target.tv_time = null;
    target.relative_transfer = null;
  }
}
