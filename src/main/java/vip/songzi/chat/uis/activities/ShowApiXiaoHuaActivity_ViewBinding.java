/*
 * Fills the paged list activity's pull-to-refresh layout and RecyclerView fields from a root view
 * by id, and clears them on unbind. Without an explicit root, the window's decor view is searched;
 * a missing id or a mismatched type makes the lookup throw.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import vip.songzi.chat.R;

public class ShowApiXiaoHuaActivity_ViewBinding implements Unbinder {
  private ShowApiXiaoHuaActivity target;

  public ShowApiXiaoHuaActivity_ViewBinding(ShowApiXiaoHuaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowApiXiaoHuaActivity_ViewBinding(ShowApiXiaoHuaActivity target, View source) {
    this.target = target;

    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", PullToRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShowApiXiaoHuaActivity target = this.target;
    // target serves as the bound flag: it is nulled here, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pull_refresh = null;
    target.recycler_view = null;
  }
}
