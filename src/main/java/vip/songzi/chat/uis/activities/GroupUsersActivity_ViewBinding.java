/*
 * Binds the group users screen's views onto the activity's fields by id. Each view is looked up
 * under the given root and cast to its field type, and binding fails if any is missing. unbind
 * nulls every field and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;

public class GroupUsersActivity_ViewBinding implements Unbinder {
  private GroupUsersActivity target;

  @UiThread
  public GroupUsersActivity_ViewBinding(GroupUsersActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUsersActivity_ViewBinding(GroupUsersActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error that is raised when the view is missing
    // or of the wrong type.
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvcontent'", TextView.class);
    target.relattive_noresult = Utils.findRequiredViewAsType(source, R.id.relative_noresult, "field 'relattive_noresult'", LinearLayout.class);
    target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
    target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GroupUsersActivity target = this.target;
    // Guards against a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.ok = null;
    target.preVBack = null;
    target.list_friend = null;
    target.search_edit = null;
    target.tvcontent = null;
    target.relattive_noresult = null;
    target.friend_dialog = null;
    target.friend_sidebar = null;
    target.swipeRefreshWidget = null;
  }
}
