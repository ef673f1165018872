/*
 * Connects SubscribeRecordActivity's title, refresh layout, list and ok fields to views in its
 * layout, and sends back-button clicks to the activity's onViewClicked. The activity's initView
 * and initData use these fields, so the binding must be in place before they run. unbind clears
 * all four fields and detaches the back listener; the one-argument constructor takes the window's
 * decor view as the root for the lookups.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.songzi.chat.R;

public class SubscribeRecordActivity_ViewBinding implements Unbinder {
  private SubscribeRecordActivity target;

  /**
   * Keeps the back view so unbind can remove the listener that holds a reference to the activity.
   */
  private View view2131363239;

  public SubscribeRecordActivity_ViewBinding(SubscribeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeRecordActivity_ViewBinding(final SubscribeRecordActivity target, View source) {
    this.target = target;

    View view;
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    view2131363239 = view;
    // The debouncing listener drops clicks that come too quickly after one another before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeRecordActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.ok = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
