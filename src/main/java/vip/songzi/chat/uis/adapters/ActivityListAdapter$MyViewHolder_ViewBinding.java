/*
 * ButterKnife binder for ActivityListAdapter.MyViewHolder. The constructor assigns the row
 * container, the icon and three TextViews from the row view by id, and unbind clears them.
 */
package vip.songzi.chat.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ActivityListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ActivityListAdapter.MyViewHolder target;

  @UiThread
  public ActivityListAdapter$MyViewHolder_ViewBinding(ActivityListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.rl_activity_list = Utils.findRequiredViewAsType(source, R.id.rl_activity_list, "field 'rl_activity_list'", RelativeLayout.class);
    target.imicon = Utils.findRequiredViewAsType(source, R.id.imicon, "field 'imicon'", ImageView.class);
    target.tv_local_name = Utils.findRequiredViewAsType(source, R.id.tv_local_name, "field 'tv_local_name'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_group_address = Utils.findRequiredViewAsType(source, R.id.tv_group_address, "field 'tv_group_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityListAdapter.MyViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes the guard above trip on any repeat call.
    this.target = null;

    target.rl_activity_list = null;
    target.imicon = null;
    target.tv_local_name = null;
    target.tv_location = null;
    target.tv_group_address = null;
  }
}
