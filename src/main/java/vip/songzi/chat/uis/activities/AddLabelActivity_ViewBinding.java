/*
 * Binds AddLabelActivity's label input and ok button to its fields and sends clicks on ok and on
 * the back arrow to onClick. unbind clears those fields and listeners once and throws if it is
 * called again.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AddLabelActivity_ViewBinding implements Unbinder {
  private AddLabelActivity target;

  private View okView;
  /**
   * The back arrow is bound for clicks only and has no activity field, so this saved reference is
   * the only way unbind can reach it to remove its listener.
   */
  private View preVBackView;

  public AddLabelActivity_ViewBinding(AddLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the layout has no view with this id or if that view is not an EditText.
    target.edit_label = Utils.findRequiredViewAsType(source, R.id.edit_label, "field 'edit_label'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_label = null;
    target.ok = null;

    // Clearing the listeners keeps the views from calling into the activity after it has been
    // unbound.
    okView.setOnClickListener(null);
    okView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
