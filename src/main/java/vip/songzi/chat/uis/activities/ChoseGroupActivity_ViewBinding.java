/*
 * Connects a ChoseGroupActivity's fields to the views in its layout, looking each id up under a
 * root view, and routes back-icon taps to the activity's onViewClicked through a debouncing click
 * listener. Every lookup is required and fails if its view is missing, so binding must happen
 * after the layout is set. unbind clears the fields and the back view's listener so the activity's
 * views are no longer referenced from here.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChoseGroupActivity_ViewBinding implements Unbinder {
  private ChoseGroupActivity target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View view2131296683;

  @UiThread
  public ChoseGroupActivity_ViewBinding(ChoseGroupActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoseGroupActivity_ViewBinding(final ChoseGroupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoseGroupActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.ok = null;
    target.groupList = null;
    target.search_edit = null;

    view2131296683.setOnClickListener(null);
    view2131296683 = null;
  }
}
