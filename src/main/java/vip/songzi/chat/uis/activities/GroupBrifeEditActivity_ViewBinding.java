/*
 * Binds GroupBrifeEditActivity's edit_brife and ok fields to views under a root view, and sends
 * taps on both the OK view and the back view to the activity's single onClick. That onClick tells
 * the two apart by view id. unbind clears the fields and both listeners and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupBrifeEditActivity_ViewBinding implements Unbinder {
  private GroupBrifeEditActivity target;

  /**
   * Holds the OK view so its listener can be removed in unbind after target.ok is nulled.
   */
  private View view2131363152;

  /**
   * The back view has no field in the activity, so this reference is the only way unbind can reach
   * it.
   */
  private View view2131363239;

  public GroupBrifeEditActivity_ViewBinding(GroupBrifeEditActivity target) {
    // Uses the decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public GroupBrifeEditActivity_ViewBinding(final GroupBrifeEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an EditText.
    target.edit_brife = Utils.findRequiredViewAsType(source, R.id.edit_brife, "field 'edit_brife'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131363152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click, so no field is assigned and only the listener is stored.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupBrifeEditActivity target = this.target;
    // A null target means bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_brife = null;
    target.ok = null;

    // Both listeners are detached so neither keeps the activity reachable.
    view2131363152.setOnClickListener(null);
    view2131363152 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
