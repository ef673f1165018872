/*
 * Routes clicks on the right and pre_v_back views to GroupNoticeListActivity.onClick. Those two
 * views are kept in fields so that unbind can remove their listeners. unbind throws if it runs a
 * second time, because the first call nulls the target.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupNoticeListActivity_ViewBinding implements Unbinder {
  private GroupNoticeListActivity target;

  private View view2131363442;

  private View view2131363239;

  public GroupNoticeListActivity_ViewBinding(GroupNoticeListActivity target) {
    // The decor view is the search root, so the activity's layout must be set before this binding
    // is built.
    this(target, target.getWindow().getDecorView());
  }

  public GroupNoticeListActivity_ViewBinding(final GroupNoticeListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right, "method 'onClick'");
    view2131363442 = view;
    // Clicks on the create icon and the back button both go to the same onClick, which branches on
    // the view id.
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
    GroupNoticeListActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail instead of detaching listeners that
    // are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131363442.setOnClickListener(null);
    view2131363442 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
