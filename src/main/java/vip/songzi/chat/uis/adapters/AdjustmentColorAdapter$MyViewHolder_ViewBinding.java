/*
 * ButterKnife binder that assigns the single tv_adjustment_color TextView of
 * AdjustmentColorAdapter.MyViewHolder by id and clears it on unbind. A second unbind throws.
 */
package vip.songzi.chat.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AdjustmentColorAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AdjustmentColorAdapter.MyViewHolder target;

  @UiThread
  public AdjustmentColorAdapter$MyViewHolder_ViewBinding(AdjustmentColorAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view is not a TextView.
    target.tv_adjustment_color = Utils.findRequiredViewAsType(source, R.id.tv_adjustment_color, "field 'tv_adjustment_color'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustmentColorAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_adjustment_color = null;
  }
}
