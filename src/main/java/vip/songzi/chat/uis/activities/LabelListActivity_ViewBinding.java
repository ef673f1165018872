/*
 * Connects LabelListActivity's annotated fields and its onViewClicked handler to views in its
 * layout. The constructor looks up recycler_view, txt_add_label and ok in the source view and
 * routes clicks on the last two to onViewClicked; unbind undoes this and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

@UiThread
public class LabelListActivity_ViewBinding implements Unbinder {
  private LabelListActivity target;

  private View txtAddLabelView;

  private View okView;

  @UiThread
  public LabelListActivity_ViewBinding(LabelListActivity target) {
    // With no source view given, lookups run over the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelListActivity_ViewBinding(final LabelListActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The view is also kept in its own field so unbind can still detach its listener after the
    // target's field is cleared.
    view = Utils.findRequiredView(source, R.id.txt_add_label, "field 'txt_add_label' and method 'onViewClicked'");
    target.txt_add_label = Utils.castView(view, R.id.txt_add_label, "field 'txt_add_label'", TextView.class);
    txtAddLabelView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // re-enabled on the main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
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
    LabelListActivity target = this.target;
    // Clearing target before anything else makes a second unbind call fail here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.txt_add_label = null;
    target.ok = null;

    // Removing the listeners stops the views from holding the anonymous listeners that refer to
    // the activity.
    txtAddLabelView.setOnClickListener(null);
    txtAddLabelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
