/*
 * Connects GlobalRoamingUserListActivity's fields plContent, lv_content and right to views found
 * under a root view, and sends taps on the right image to the activity's onClick. The constructor
 * does all lookups and listener setup at once. unbind reverses it by clearing the fields and the
 * listener, and it may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import vip.songzi.chat.R;

public class GlobalRoamingUserListActivity_ViewBinding implements Unbinder {
  private GlobalRoamingUserListActivity target;

  /**
   * Holds the clickable view so unbind can still detach its listener after target.right has been
   * cleared.
   */
  private View view2131363442;

  public GlobalRoamingUserListActivity_ViewBinding(GlobalRoamingUserListActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GlobalRoamingUserListActivity_ViewBinding(final GlobalRoamingUserListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.plContent = Utils.findRequiredViewAsType(source, R.id.user_refresh, "field 'plContent'", PullToRefreshLayout.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", RecyclerView.class);
    // One lookup feeds both the field and the click handler, so the listener sits on the same view
    // the activity holds.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131363442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GlobalRoamingUserListActivity target = this.target;
    // A null target marks bindings as cleared, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plContent = null;
    target.lv_content = null;
    target.right = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    view2131363442.setOnClickListener(null);
    view2131363442 = null;
  }
}
