/*
 * Connects MyWalletWXActivity's fields and click handling to its layout using ButterKnife helpers.
 * The constructor looks up recycler_view, relative_title and ok, and fails if any is missing.
 * Clicks on ok and pre_v_back go through debouncing listeners to the activity's onClick. unbind
 * reverses all of this exactly once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class MyWalletWXActivity_ViewBinding implements Unbinder {
  private MyWalletWXActivity target;

  /**
   * Kept so unbind can remove the click listener that the constructor attached.
   */
  private View viewOk;

  private View viewPreVBack;

  public MyWalletWXActivity_ViewBinding(MyWalletWXActivity target) {
    // Binds against the whole window, so every required id must be present in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletWXActivity_ViewBinding(final MyWalletWXActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletWXActivity target = this.target;
    // A second unbind throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.relative_title = null;
    target.ok = null;

    // Removing the listeners drops the anonymous callbacks that hold target.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
  }
}
