/*
 * Connects RewardUserAdapter's holder to its three views: the constructor looks up the row layout,
 * the icon image and the name text by id and assigns them to the holder's fields, and unbind
 * clears those fields and its own reference.
 */
package vip.songzi.chat.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RewardUserAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RewardUserAdapter.MyViewHolder target;

  @UiThread
  public RewardUserAdapter$MyViewHolder_ViewBinding(RewardUserAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ll_reward = Utils.findRequiredViewAsType(source, R.id.ll_reward, "field 'll_reward'", LinearLayout.class);
    target.iv_reward_icon = Utils.findRequiredViewAsType(source, R.id.iv_reward_icon, "field 'iv_reward_icon'", ImageView.class);
    target.tv_reward_name = Utils.findRequiredViewAsType(source, R.id.tv_reward_name, "field 'tv_reward_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardUserAdapter.MyViewHolder target = this.target;
    // Nulling target below makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_reward = null;
    target.iv_reward_icon = null;
    target.tv_reward_name = null;
  }
}
