/*
 * Binds the views of one FrompayforViewHolder row to its fields and clears them again. The
 * constructor looks up nine views in the row's source view by resource id through ButterKnife's
 * Utils.findRequiredViewAsType, which fails with a message naming the field when an id is absent
 * or of another type. unbind nulls the same nine fields and may run once per binding.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatEvidenceRecyclerAdapter$FrompayforViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which marks the binding as
   * cleared.
   */
  private ChatEvidenceRecyclerAdapter.FrompayforViewHolder target;

  public ChatEvidenceRecyclerAdapter$FrompayforViewHolder_ViewBinding(ChatEvidenceRecyclerAdapter.FrompayforViewHolder target,
      View source) {
    this.target = target;

    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    // headicon takes the id tb_other_user_icon, the incoming-side icon, unlike the outgoing
    // holders' tb_my_user_icon.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    target.image_select = Utils.findRequiredViewAsType(source, R.id.image_select, "field 'image_select'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    // relative_transfer is the only field bound as a RelativeLayout; a view of another type under
    // that id fails here.
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatEvidenceRecyclerAdapter.FrompayforViewHolder target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so the holder no longer keeps the row's
    // views.
    target.chat_time = null;
    target.headicon = null;
    target.image_select = null;
    target.name = null;
    target.imageHb = null;
    target.beizhu = null;
    target.txt_money = null;
    target.buttom = null;
    target.relative_transfer = null;
  }
}
