/*
 * Binds the reward icon of a PariseListAdapter holder. The constructor finds the ci_reward_icon
 * view in the source view and stores it in the holder, failing if the view is missing or of
 * another type. unbind clears the field.
 */
package vip.songzi.chat.uis.adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.view.image.CircleImageView;

import vip.songzi.chat.R;

public class PariseListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PariseListAdapter.MyViewHolder target;

  @UiThread
  public PariseListAdapter$MyViewHolder_ViewBinding(PariseListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ci_reward_icon = Utils.findRequiredViewAsType(source, R.id.ci_reward_icon, "field 'ci_reward_icon'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    PariseListAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ci_reward_icon = null;
  }
}
