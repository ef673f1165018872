/*
 * Connects ShakeHistoryActivity's view fields to the views in its layout and forwards clicks on
 * the back button and the ok view to the activity's onClick. The two-argument constructor does all
 * lookups against a source view, and unbind reverses them by clearing the fields and detaching
 * both listeners. Required lookups fail when an id is absent from the layout.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;

import vip.songzi.chat.R;

public class ShakeHistoryActivity_ViewBinding implements Unbinder {
  private ShakeHistoryActivity target;

  private View view2131363239;

  private View view2131363152;

  public ShakeHistoryActivity_ViewBinding(ShakeHistoryActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShakeHistoryActivity_ViewBinding(final ShakeHistoryActivity target, View source) {
    this.target = target;

    View view;
    // The RecyclerView comes from the list_phone_user id inside the phone-user list layout that
    // getContentViewId returns.
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_phone_user, "field 'list_friend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    // Kept so unbind can detach this listener later.
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131363152 = view;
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
    ShakeHistoryActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.pre_v_back = null;
    target.ok = null;
    target.plContent = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363152.setOnClickListener(null);
    view2131363152 = null;
  }
}
