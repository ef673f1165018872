/*
 * Connects a TimeoutRecoveryActivity to its layout. The back view and the OK text are found by id,
 * stored in the activity's fields and connected to its onClick through debounced listeners; the
 * list is only stored. unbind clears those fields, removes both listeners, and throws if it is
 * called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import vip.songzi.chat.R;

public class TimeoutRecoveryActivity_ViewBinding implements Unbinder {
  private TimeoutRecoveryActivity target;

  private View preVBackView;

  private View okView;

  @UiThread
  public TimeoutRecoveryActivity_ViewBinding(TimeoutRecoveryActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeoutRecoveryActivity_ViewBinding(final TimeoutRecoveryActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, and the message names the field and the method that
    // need the view.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list needs no click listener, so no separate view reference is kept for it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeoutRecoveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.recyclerView = null;
    target.ok = null;

    // The listeners are removed through the views stored here, because the activity's fields were
    // already cleared above.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
