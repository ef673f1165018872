/*
 * Binds SelecteATFriendActivity's annotated fields to views under a root view and sends clicks on
 * back, ok, choose-group and @all to its onClick. findRequiredView and findRequiredViewAsType
 * throw when an id is missing from the layout. unbind clears the fields and listeners, and a
 * second call throws IllegalStateException.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;

public class SelecteATFriendActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live; unbind nulls it, which is how a repeat call is detected.
   */
  private SelecteATFriendActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View preVBackView;

  private View okView;

  private View selectorGroupView;

  private View selectorAllView;

  @UiThread
  public SelecteATFriendActivity_ViewBinding(SelecteATFriendActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelecteATFriendActivity_ViewBinding(final SelecteATFriendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looks up the view and casts it to the field's type in one step.
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
    target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.selector_group, "field 'selectorGroup' and method 'onClick'");
    target.selectorGroup = Utils.castView(view, R.id.selector_group, "field 'selectorGroup'", TextView.class);
    selectorGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selector_all, "field 'selector_all' and method 'onClick'");
    target.selector_all = Utils.castView(view, R.id.selector_all, "field 'selector_all'", TextView.class);
    selectorAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.simAtAll = Utils.findRequiredViewAsType(source, R.id.sim_at_all, "field 'simAtAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelecteATFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.list_friend = null;
    target.friend_dialog = null;
    target.friend_sidebar = null;
    target.ok = null;
    target.search_edit = null;
    target.swipeRefreshWidget = null;
    target.selectorGroup = null;
    target.selector_all = null;
    target.simAtAll = null;

    // The click listeners are removed before the references are dropped, so the views no longer
    // call back into the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
    selectorGroupView.setOnClickListener(null);
    selectorGroupView = null;
    selectorAllView.setOnClickListener(null);
    selectorAllView = null;
  }
}
