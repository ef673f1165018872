/*
 * Connects SubscribeNoticeActivity's fields to views in its layout and sends back-button clicks to
 * the activity's onViewClicked. unbind reverses this by clearing the fields and detaching the
 * click listener. The one-argument constructor uses the window's decor view as the root for the
 * lookups.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SubscribeNoticeActivity_ViewBinding implements Unbinder {
  private SubscribeNoticeActivity target;

  /**
   * Keeps the back view so unbind can remove the listener that holds a reference to the activity.
   */
  private View view2131363239;

  public SubscribeNoticeActivity_ViewBinding(SubscribeNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeNoticeActivity_ViewBinding(final SubscribeNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeNoticeActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.recyclerView = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
