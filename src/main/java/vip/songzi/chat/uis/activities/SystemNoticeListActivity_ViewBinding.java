/*
 * Connects SystemNoticeListActivity's pull_refresh and recycler_view fields to the views with
 * those ids, taking them from the given root or from the window's decor view. unbind nulls both
 * fields and can be called only once. No click listeners are attached.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import vip.songzi.chat.R;

public class SystemNoticeListActivity_ViewBinding implements Unbinder {
  private SystemNoticeListActivity target;

  public SystemNoticeListActivity_ViewBinding(SystemNoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemNoticeListActivity_ViewBinding(SystemNoticeListActivity target, View source) {
    this.target = target;

    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", PullToRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SystemNoticeListActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pull_refresh = null;
    target.recycler_view = null;
  }
}
