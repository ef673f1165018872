/*
 * Binds the six view fields of a ShakeHistoryAdapter.MyViewHolder to child views of a row and
 * clears them again. The constructor resolves each field by resource id in the source view, and
 * unbind nulls the same set of fields. ButterKnife.bind in the holder's constructor reaches this
 * class through the holder's nested class name.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ShakeHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ShakeHistoryAdapter.MyViewHolder target;

  public ShakeHistoryAdapter$MyViewHolder_ViewBinding(ShakeHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or has a different widget type. A
    // mismatched layout therefore fails when the holder is built.
    target.iv_shake_head = Utils.findRequiredViewAsType(source, R.id.iv_shake_head, "field 'iv_shake_head'", ImageView.class);
    target.tv_shake_title = Utils.findRequiredViewAsType(source, R.id.tv_shake_title, "field 'tv_shake_title'", TextView.class);
    target.tv_shake_context = Utils.findRequiredViewAsType(source, R.id.tv_shake_context, "field 'tv_shake_context'", TextView.class);
    target.tv_shake_mark = Utils.findRequiredViewAsType(source, R.id.tv_shake_mark, "field 'tv_shake_mark'", TextView.class);
    target.tv_hello_look = Utils.findRequiredViewAsType(source, R.id.tv_hello_look, "field 'tv_hello_look'", TextView.class);
    target.rl_shake_all = Utils.findRequiredViewAsType(source, R.id.rl_shake_all, "field 'rl_shake_all'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShakeHistoryAdapter.MyViewHolder target = this.target;
    // Calling unbind a second time finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_shake_head = null;
    target.tv_shake_title = null;
    target.tv_shake_context = null;
    target.tv_shake_mark = null;
    target.tv_hello_look = null;
    target.rl_shake_all = null;
  }
}
