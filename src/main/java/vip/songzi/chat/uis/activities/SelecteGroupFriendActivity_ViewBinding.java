/*
 * Binds the activity's annotated view fields and click handler to the views under a root view. The
 * constructor looks up each required view by id and casts it. It gives the back and OK views a
 * DebouncingOnClickListener that calls target.onClick. unbind clears those fields and listeners,
 * and throws IllegalStateException if it is called again.
 */
package vip.songzi.chat.uis.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;

public class SelecteGroupFriendActivity_ViewBinding implements Unbinder {
  private SelecteGroupFriendActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View preVBackView;

  private View okView;

  public SelecteGroupFriendActivity_ViewBinding(SelecteGroupFriendActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelecteGroupFriendActivity_ViewBinding(final SelecteGroupFriendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SelecteGroupFriendActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.list_friend = null;
    target.friend_dialog = null;
    target.friend_sidebar = null;
    target.ok = null;
    target.search_edit = null;
    target.swipeRefreshLayout = null;

    // Clearing the listeners drops the anonymous classes that reference the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
