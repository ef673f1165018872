/*
 * Connects HeartActivity's view fields and its single click handler to views found under a root
 * view, and undoes that in unbind. It keeps its own references to the four clickable views so
 * their listeners can be detached later.
 */
package vip.songzi.chat.watch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class HeartActivity_ViewBinding implements Unbinder {
  private HeartActivity target;

  private View tvStartView;
  private View preVBackView;
  private View tvPreDayView;
  private View nextPreDayView;

  @UiThread
  public HeartActivity_ViewBinding(HeartActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeartActivity_ViewBinding(final HeartActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once on a missing id or a wrong type, instead of leaving a
    // null field.
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_heartValue = Utils.findRequiredViewAsType(source, R.id.tv_heartValue, "field 'tv_heartValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onViewClicked'");
    target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", TextView.class);
    tvStartView = view;
    // All four buttons route to the one onViewClicked, which tells them apart by view id. The
    // debouncing listener also drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preDay, "method 'onViewClicked'");
    tvPreDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_preDay, "method 'onViewClicked'");
    nextPreDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    HeartActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.tv_date = null;
    target.tv_heartValue = null;
    target.tv_start = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from calling back into the released activity.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    tvPreDayView.setOnClickListener(null);
    tvPreDayView = null;
    nextPreDayView.setOnClickListener(null);
    nextPreDayView = null;
  }
}
