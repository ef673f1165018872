/*
 * Binds the ten view fields of a ChatRecyclerAdapter.FrompayforViewHolder from a row view and
 * nulls them on unbind. The lookups match FromAaViewHolder's except that tv_time is not read, so a
 * layout for this holder may omit that id while still needing the other ten.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatRecyclerAdapter$FrompayforViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind before the fields are, so the state check and the field reset in unbind
   * happen once.
   */
  private ChatRecyclerAdapter.FrompayforViewHolder target;

  public ChatRecyclerAdapter$FrompayforViewHolder_ViewBinding(ChatRecyclerAdapter.FrompayforViewHolder target,
      View source) {
    this.target = target;

    // Incoming rows use chat_time here; the To holders fill the same field from mychat_time.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    target.iv_msg_quan = Utils.findRequiredViewAsType(source, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
    target.rl_msg_all = Utils.findRequiredViewAsType(source, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatRecyclerAdapter.FrompayforViewHolder target = this.target;
    // The local copy keeps the holder reachable for the resets below after this.target has been
    // cleared.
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
    target.relative_transfer = null;
  }
}
