/*
 * Wires a GroupNotRedMembersActivity's layout views into its fields and sends clicks on three
 * views to the activity's onClick. The constructor looks up each required view under the source
 * root and casts it to the field's type. It keeps the three clickable views in fields so unbind
 * can detach their listeners later. unbind then clears every bound field. It may run only once,
 * because the target is nulled on the first call and a second call throws.
 */
package vip.songzi.chat.uis.activities;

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

public class GroupNotRedMembersActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private GroupNotRedMembersActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the field names are used as they
   * stand.
   */
  private View view2131363239;

  private View view2131363152;

  private View view2131364227;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required-view lookups fail.
   */
  public GroupNotRedMembersActivity_ViewBinding(GroupNotRedMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupNotRedMembersActivity_ViewBinding(final GroupNotRedMembersActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    // The view is fetched once and then cast, because the same view serves both as the preVBack
    // field and as a click source.
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131363239 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still pending, so a double tap calls onClick once.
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
    target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvcontent'", TextView.class);
    // tv_set is bound for clicks only and has no field, so unbind just detaches its listener.
    view = Utils.findRequiredView(source, R.id.tv_set, "method 'onClick'");
    view2131364227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupNotRedMembersActivity target = this.target;
    // Reading and nulling the target first makes a repeated unbind fail fast instead of touching
    // views that are already released.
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
    target.tvcontent = null;

    // Listeners are removed before the references are dropped, so a released view no longer calls
    // back into the activity.
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363152.setOnClickListener(null);
    view2131363152 = null;
    view2131364227.setOnClickListener(null);
    view2131364227 = null;
  }
}
