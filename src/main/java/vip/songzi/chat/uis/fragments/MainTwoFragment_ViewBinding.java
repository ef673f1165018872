/*
 * Links MainTwoFragment's view fields to views found by id under the given root, and clears them
 * again. The constructor looks up each view and casts it to its field's type; unbind nulls the
 * fields and may run only once.
 */
package vip.songzi.chat.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import vip.songzi.chat.R;

public class MainTwoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the bindings as already released.
   */
  private MainTwoFragment target;

  @UiThread
  public MainTwoFragment_ViewBinding(MainTwoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing from
    // the layout or the view has another type.
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.rl_top_head = Utils.findRequiredViewAsType(source, R.id.rl_top_head, "field 'rl_top_head'", RelativeLayout.class);
    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.but_refresh = Utils.findRequiredViewAsType(source, R.id.but_refresh, "field 'but_refresh'", Button.class);
    target.linear_nodata = Utils.findRequiredViewAsType(source, R.id.linear_nodata, "field 'linear_nodata'", LinearLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTwoFragment target = this.target;
    // A second unbind throws. The reference is dropped before the fields are cleared, so this
    // object no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.rl_top_head = null;
    target.tv_top_title = null;
    target.but_refresh = null;
    target.linear_nodata = null;
    target.recycler_view = null;
    target.refresh_layout = null;
  }
}
