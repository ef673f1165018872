/*
 * Connects the views of NoInactiveGroupFriendActivity's layout to its fields and sends clicks on
 * the ok and tv_delete views to the activity's onClick. The constructor looks up every view under
 * the given root and fails at once if an id is missing or has the wrong type. unbind reverses this
 * by clearing the fields and the two listeners, and it may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.uis.widgets.sidebar.SideBar;

import vip.songzi.chat.R;

public class NoInactiveGroupFriendActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second unbind can be detected.
   */
  private NoInactiveGroupFriendActivity target;

  /**
   * Raw references to the clickable views are kept so that unbind can still remove their listeners
   * after the activity's fields are nulled.
   */
  private View view_tv_delete;
  private View view_ok;

  @UiThread
  public NoInactiveGroupFriendActivity_ViewBinding(NoInactiveGroupFriendActivity target) {
    // The one-argument form searches the whole window decor view, so it must run after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoInactiveGroupFriendActivity_ViewBinding(final NoInactiveGroupFriendActivity target, View source) {
    this.target = target;

    View view;
    target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
    target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    // The view is found as a plain View for the listener, then cast to TextView for the field; a
    // wrong type throws with the quoted field name in the message.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view_ok = view;
    // The debouncing wrapper swallows rapid repeat clicks. Both ok and tv_delete call the same
    // onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    view_tv_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.list_select = Utils.findRequiredViewAsType(source, R.id.list_select, "field 'list_select'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoInactiveGroupFriendActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friend_sidebar = null;
    target.friend_dialog = null;
    target.list_friend = null;
    target.ok = null;
    target.preVBack = null;
    target.tv_delete = null;
    target.tv_num = null;
    target.tv_title = null;
    target.list_select = null;

    // Listeners are detached because each one captures target; left in place, the views would keep
    // the activity reachable.
    view_tv_delete.setOnClickListener(null);
    view_tv_delete = null;
    view_ok.setOnClickListener(null);
    view_ok = null;
  }
}
