/*
 * Assigns the notice RecyclerView from the activity's layout to SimGroupNoticeActivity and clears
 * it again on unbind. unbind works once; a second call throws IllegalStateException.
 */
package vip.songzi.chat.sim.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SimGroupNoticeActivity_ViewBinding implements Unbinder {
  private SimGroupNoticeActivity target;

  /**
   * The window's decor view is the root, so the content layout must be set before binding.
   */
  public SimGroupNoticeActivity_ViewBinding(SimGroupNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SimGroupNoticeActivity_ViewBinding(SimGroupNoticeActivity target, View source) {
    this.target = target;

    target.simGroupNoticeList = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_list, "field 'simGroupNoticeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimGroupNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simGroupNoticeList = null;
  }
}
