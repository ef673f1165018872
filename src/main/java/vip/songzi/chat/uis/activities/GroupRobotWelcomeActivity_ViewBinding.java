/*
 * Connects GroupRobotWelcomeActivity's recycler_view and ok fields to views found under a root
 * view, and routes clicks on ok to target.onClick through a debouncing listener. The one-argument
 * constructor searches the window's decor view. unbind nulls both fields and removes the listener,
 * and it throws if called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupRobotWelcomeActivity_ViewBinding implements Unbinder {
  private GroupRobotWelcomeActivity target;

  private View viewOk;

  @UiThread
  public GroupRobotWelcomeActivity_ViewBinding(GroupRobotWelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupRobotWelcomeActivity_ViewBinding(final GroupRobotWelcomeActivity target,
      View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // ok is looked up once as a plain view so that the same reference is cast into the field and
    // also kept in viewOk, which lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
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
    GroupRobotWelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.ok = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
