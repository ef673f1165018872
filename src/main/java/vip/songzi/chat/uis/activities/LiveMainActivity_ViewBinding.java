/*
 * Wires LiveMainActivity to its layout: the right image view is stored in the activity's field,
 * and both right and pre_v_back get debounced click listeners that forward to onViewClicked.
 * unbind undoes this once and throws on a second call.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class LiveMainActivity_ViewBinding implements Unbinder {
  private LiveMainActivity target;

  private View rightClickView;

  private View preVBackClickView;

  @UiThread
  public LiveMainActivity_ViewBinding(LiveMainActivity target) {
    // Without an explicit root, lookups start at the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveMainActivity_ViewBinding(final LiveMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    // The view is kept here as well, so unbind can still detach its listener after target.right
    // has been cleared.
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right = null;

    rightClickView.setOnClickListener(null);
    rightClickView = null;
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
  }
}
