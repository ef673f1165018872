/*
 * Butter Knife binding for the check-more holder: the constructor looks up its single text view by
 * id and stores it on the holder, and unbind clears it again, refusing a second call with
 * IllegalStateException.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class CircleDetailAdapter$CheckViewHolder_ViewBinding implements Unbinder {
  private CircleDetailAdapter.CheckViewHolder target;

  public CircleDetailAdapter$CheckViewHolder_ViewBinding(CircleDetailAdapter.CheckViewHolder target,
      View source) {
    this.target = target;

    // Throws if the inflated view has no view with this id.
    target.tvcheckmore = Utils.findRequiredViewAsType(source, R.id.tvcheckmore, "field 'tvcheckmore'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleDetailAdapter.CheckViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvcheckmore = null;
  }
}
