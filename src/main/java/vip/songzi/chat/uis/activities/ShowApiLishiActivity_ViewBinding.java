/*
 * Looks up the pull-to-refresh layout and the RecyclerView by id in the given root view, stores
 * them in the list activity's fields, and nulls them on unbind. The single-argument constructor
 * searches the window's decor view, so the content view must already be set or the lookup throws.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import vip.songzi.chat.R;

public class ShowApiLishiActivity_ViewBinding implements Unbinder {
  private ShowApiLishiActivity target;

  public ShowApiLishiActivity_ViewBinding(ShowApiLishiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowApiLishiActivity_ViewBinding(ShowApiLishiActivity target, View source) {
    this.target = target;

    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", PullToRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShowApiLishiActivity target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pull_refresh = null;
    target.recycler_view = null;
  }
}
