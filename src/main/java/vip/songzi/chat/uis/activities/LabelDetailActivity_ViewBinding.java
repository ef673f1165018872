/*
 * Wires LabelDetailActivity to its layout in ButterKnife style. Required views are looked up in a
 * root view and stored in the activity's package-private fields. Clicks on the name, done and add
 * views are routed through debouncing listeners to onViewClicked. unbind clears those fields and
 * listeners and can run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class LabelDetailActivity_ViewBinding implements Unbinder {
  private LabelDetailActivity target;

  private View txtNameView;

  private View okView;

  private View txtAddView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public LabelDetailActivity_ViewBinding(LabelDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabelDetailActivity_ViewBinding(final LabelDetailActivity target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type stops binding with an error that names
    // the field.
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_name, "field 'txt_name' and method 'onViewClicked'");
    target.txt_name = Utils.castView(view, R.id.txt_name, "field 'txt_name'", TextView.class);
    txtNameView = view;
    // The debouncing listener ignores a second click that arrives while the first is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_num = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txt_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The add button is bound only for clicks; there is no field for it, so only the listener
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.txt_add, "method 'onViewClicked'");
    txtAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling unbind twice throws IllegalStateException; the kept view references let the listeners
   * be removed before they are dropped.
   */
  @Override
  public void unbind() {
    LabelDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.txt_name = null;
    target.txt_num = null;
    target.ok = null;

    txtNameView.setOnClickListener(null);
    txtNameView = null;
    okView.setOnClickListener(null);
    okView = null;
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
