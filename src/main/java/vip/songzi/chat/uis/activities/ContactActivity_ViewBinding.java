/*
 * Binds `ContactActivity`'s list, back button and refresh layout with ButterKnife, looking them up
 * by id and storing them in the activity's fields. Back-button clicks go to the activity's
 * `onClick` through a debouncing listener. `unbind` clears all three fields and the listener, and
 * throws if called a second time.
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

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View viewPreVBack;

  public ContactActivity_ViewBinding(ContactActivity target) {
    // Lookups start from the window's decor view, so the ids must be present in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_phone_user, "field 'list_friend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    viewPreVBack = view;
    // Repeated quick taps on back are collapsed into one call to `onClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.plContent = Utils.findRequiredViewAsType(source, R.id.phone_constant_refresh, "field 'plContent'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // The null target marks bindings already released, so a second call fails instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.pre_v_back = null;
    target.plContent = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
  }
}
