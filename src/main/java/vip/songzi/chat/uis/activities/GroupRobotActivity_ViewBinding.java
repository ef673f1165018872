/*
 * Connects GroupRobotActivity's annotated fields and click handler to views found under a root
 * view. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor fills txt_title, is_show_robot and linear_welcome, and it routes clicks on
 * linear_welcome and pre_v_back to target.onClick through debouncing listeners. unbind clears
 * those fields and listeners and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupRobotActivity_ViewBinding implements Unbinder {
  private GroupRobotActivity target;

  private View viewLinearWelcome;

  private View viewPreVBack;

  @UiThread
  public GroupRobotActivity_ViewBinding(GroupRobotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupRobotActivity_ViewBinding(final GroupRobotActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or if the view is of
    // another type.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.is_show_robot = Utils.findRequiredViewAsType(source, R.id.is_show_robot, "field 'is_show_robot'", Switch.class);
    // The welcome row is both a field and a click source, and it is also kept in viewLinearWelcome
    // so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.linear_welcome, "field 'linear_welcome' and method 'onClick'");
    target.linear_welcome = Utils.castView(view, R.id.linear_welcome, "field 'linear_welcome'", LinearLayout.class);
    viewLinearWelcome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupRobotActivity target = this.target;
    // target is set to null below, so a second call to unbind fails here instead of touching views
    // that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.is_show_robot = null;
    target.linear_welcome = null;

    viewLinearWelcome.setOnClickListener(null);
    viewLinearWelcome = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
  }
}
