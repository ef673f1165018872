/*
 * Binds GroupOutMembersActivity's annotated view fields by id and routes clicks on the back and ok
 * views to target.onClick. Each lookup uses findRequiredView or findRequiredViewAsType and fails
 * when the id is absent from the layout. The two clickable views are kept in fields so unbind can
 * detach their listeners. unbind nulls every bound field and may be called only once per binding.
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

public class GroupOutMembersActivity_ViewBinding implements Unbinder {
  private GroupOutMembersActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; a second field does the same for
   * the ok view.
   */
  private View view2131363239;

  private View view2131363152;

  @UiThread
  public GroupOutMembersActivity_ViewBinding(GroupOutMembersActivity target) {
    // Using the window's decor view as the root lets the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupOutMembersActivity_ViewBinding(final GroupOutMembersActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131363239 = view;
    // ButterKnife's debouncing listener drops a click that follows another click before it has
    // been handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
    target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
    // The ok view gets the same onClick route, though the activity hides it and ignores its id.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131363152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.relattive_noresult = Utils.findRequiredViewAsType(source, R.id.relative_noresult, "field 'relattive_noresult'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvcontent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupOutMembersActivity target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // acting on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.list_friend = null;
    target.friend_dialog = null;
    target.friend_sidebar = null;
    target.ok = null;
    target.swipeRefreshWidget = null;
    target.search_edit = null;
    target.relattive_noresult = null;
    target.ll_search = null;
    target.tvcontent = null;

    // The anonymous listeners capture target, so removing them lets the views stop referencing the
    // activity after unbinding.
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363152.setOnClickListener(null);
    view2131363152 = null;
  }
}
