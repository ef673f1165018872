/*
 * Wires click listeners for ShakeSetActivity's back button and its two menu rows, each forwarding
 * to the activity's onClick. No fields are assigned on the activity, so unbind only drops the
 * target reference and detaches the three listeners.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ShakeSetActivity_ViewBinding implements Unbinder {
  private ShakeSetActivity target;

  private View view2131363239;

  private View view2131362904;

  private View view2131362956;

  public ShakeSetActivity_ViewBinding(ShakeSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShakeSetActivity_ViewBinding(final ShakeSetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if its id is missing, so the settings layout must contain all
    // three views.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_greeter_people, "method 'onClick'");
    view2131362904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shake_history, "method 'onClick'");
    view2131362956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131362904.setOnClickListener(null);
    view2131362904 = null;
    view2131362956.setOnClickListener(null);
    view2131362956 = null;
  }
}
