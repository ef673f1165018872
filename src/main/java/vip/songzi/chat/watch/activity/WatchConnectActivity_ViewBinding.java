/*
 * Binds WatchConnectActivity's views to its fields and sends clicks on the scan text and the back
 * control to target.onViewClicked. unbind undoes both. The constructor must run on the UI thread
 * after the layout is set, and unbind may be called only once.
 */
package vip.songzi.chat.watch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class WatchConnectActivity_ViewBinding implements Unbinder {
  private WatchConnectActivity target;

  private View tvScanView;

  private View backView;

  @UiThread
  public WatchConnectActivity_ViewBinding(WatchConnectActivity target) {
    // Uses the whole window's decor view as the search root, so the layout must already be set on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchConnectActivity_ViewBinding(final WatchConnectActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    // tv_scan is looked up once and used twice: it is stored as an activity field and kept in
    // tvScanView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onViewClicked'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rll_emptyView = Utils.findRequiredViewAsType(source, R.id.rll_emptyView, "field 'rll_emptyView'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The back control has no field on the activity, so backView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchConnectActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pre_tv_title = null;
    target.tv_scan = null;
    target.rll_emptyView = null;
    target.scrollView = null;

    tvScanView.setOnClickListener(null);
    tvScanView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
