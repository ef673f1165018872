/*
 * Binds GroupTransActivity's views by id from a root view and sends clicks on the back and right
 * icons to its onClick. findRequiredView and findRequiredViewAsType throw if an id is missing from
 * the layout, so the layout and the bound fields must stay in step. Clicks pass through
 * DebouncingOnClickListener, which drops repeated clicks. unbind clears the fields and listeners.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupTransActivity_ViewBinding implements Unbinder {
  private GroupTransActivity target;

  /**
   * Kept only so unbind can remove the listener from the back icon.
   */
  private View view2131363239;

  /**
   * Kept only so unbind can remove the listener from the right icon.
   */
  private View view2131363442;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public GroupTransActivity_ViewBinding(GroupTransActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupTransActivity_ViewBinding(final GroupTransActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131363442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.newFriendsList = Utils.findRequiredViewAsType(source, R.id.new_friends_list, "field 'newFriendsList'", RecyclerView.class);
    target.activityNewFriends = Utils.findRequiredViewAsType(source, R.id.activity_new_friends, "field 'activityNewFriends'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null. The fields are
   * cleared before the listeners are detached.
   */
  @Override
  public void unbind() {
    GroupTransActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.newFriendsList = null;
    target.activityNewFriends = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363442.setOnClickListener(null);
    view2131363442 = null;
  }
}
