/*
 * Binds the views of one ToAaViewHolder row to its fields and clears them again. The constructor
 * looks up each view in the row's source view by resource id through ButterKnife's
 * Utils.findRequiredViewAsType, which fails with a message naming the field when the id is absent
 * or of another type. Unlike the incoming holders it binds mysendFailImg and has no image_select.
 * unbind nulls every field it set and may run once per binding.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatEvidenceRecyclerAdapter$ToAaViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which marks the binding as
   * cleared.
   */
  private ChatEvidenceRecyclerAdapter.ToAaViewHolder target;

  public ChatEvidenceRecyclerAdapter$ToAaViewHolder_ViewBinding(ChatEvidenceRecyclerAdapter.ToAaViewHolder target,
      View source) {
    this.target = target;

    // chat_time and headicon take the outgoing ids mychat_time and tb_my_user_icon.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'chat_time'", TextView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatEvidenceRecyclerAdapter.ToAaViewHolder target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so the holder no longer keeps the row's
    // views.
    target.chat_time = null;
    target.headicon = null;
    target.name = null;
    target.mysendFailImg = null;
    target.imageHb = null;
    target.beizhu = null;
    target.txt_money = null;
    target.buttom = null;
    target.relative_transfer = null;
  }
}
