/*
 * Fills the three view fields of TimeoutRecoveryAdapter.MyViewHolder from a row view and clears
 * them again on unbind. The constructor runs when the holder calls ButterKnife.bind.
 * findRequiredViewAsType throws an error naming the field if an id is absent from the row or has a
 * different view type.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class TimeoutRecoveryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TimeoutRecoveryAdapter.MyViewHolder target;

  public TimeoutRecoveryAdapter$MyViewHolder_ViewBinding(TimeoutRecoveryAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.iv_choice_icon = Utils.findRequiredViewAsType(source, R.id.iv_choice_icon, "field 'iv_choice_icon'", ImageView.class);
    target.rl_choice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rl_choice'", RelativeLayout.class);
    target.tv_choice_title = Utils.findRequiredViewAsType(source, R.id.tv_choice_title, "field 'tv_choice_title'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeoutRecoveryAdapter.MyViewHolder target = this.target;
    // Unbinding works only once: the first call clears target, and any later call throws. The
    // holder's fields are then nulled so it no longer refers to the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_choice_icon = null;
    target.rl_choice = null;
    target.tv_choice_title = null;
  }
}
