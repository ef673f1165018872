/*
 * Routes clicks on the ok and pre_v_back views to GroupNoticeEditActivity.onClick. It binds no
 * fields, because the activity finds its views itself with findViewById. unbind detaches both
 * listeners and throws if it is called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupNoticeEditActivity_ViewBinding implements Unbinder {
  private GroupNoticeEditActivity target;

  private View view2131363152;

  private View view2131363239;

  public GroupNoticeEditActivity_ViewBinding(GroupNoticeEditActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GroupNoticeEditActivity_ViewBinding(final GroupNoticeEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    view2131363152 = view;
    // The debounced listener forwards each accepted click with the clicked view, and onClick tells
    // the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupNoticeEditActivity target = this.target;
    // The target is nulled before the listeners are removed, which turns a second unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131363152.setOnClickListener(null);
    view2131363152 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
