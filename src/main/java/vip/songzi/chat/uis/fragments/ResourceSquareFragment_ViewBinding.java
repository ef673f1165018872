/*
 * Looks up ResourceSquareFragment's RecyclerView and SmartRefreshLayout in the inflated layout and
 * assigns them to its fields; unbind sets both back to null. The fragment's init calls
 * ButterKnife.bind, which creates this binding before any view is used.
 */
package vip.songzi.chat.uis.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.songzi.chat.R;

public class ResourceSquareFragment_ViewBinding implements Unbinder {
  private ResourceSquareFragment target;

  public ResourceSquareFragment_ViewBinding(ResourceSquareFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type, so a layout
    // mismatch fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ResourceSquareFragment target = this.target;
    // The first call nulls target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
