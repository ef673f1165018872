/*
 * Connects RewardListAdapter's holder to its icon view: the constructor looks up the required
 * CircleImageView by id and assigns it to the holder's field, and unbind clears that field and its
 * own reference.
 */
package vip.songzi.chat.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.view.image.CircleImageView;

import vip.songzi.chat.R;

public class RewardListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.MyViewHolder target;

  @UiThread
  public RewardListAdapter$MyViewHolder_ViewBinding(RewardListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ci_reward_icon = Utils.findRequiredViewAsType(source, R.id.ci_reward_icon, "field 'ci_reward_icon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardListAdapter.MyViewHolder target = this.target;
    // Nulling target below makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ci_reward_icon = null;
  }
}
