/*
 * Binds SelectRechargeTypeActivity's two option rows, its two check boxes and the next button to
 * its fields by id under a root view. The rows and the button are wired to target.onClick through
 * listeners that drop repeat clicks until the previous one is handled. The check boxes get no
 * click listener here; their changes go to the listener the activity sets in initViews. unbind
 * nulls the five fields, detaches the three listeners and throws if called again.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SelectRechargeTypeActivity_ViewBinding implements Unbinder {
  private SelectRechargeTypeActivity target;

  /**
   * Holds the overseas row, and the next two fields hold the mainland row and the next button.
   * Each is kept only so that unbind can detach its listener.
   */
  private View view7f08007b;

  private View view7f080079;

  private View view7f0800ce;

  public SelectRechargeTypeActivity_ViewBinding(SelectRechargeTypeActivity target) {
    // Searches the whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public SelectRechargeTypeActivity_ViewBinding(final SelectRechargeTypeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.linear_mainland, "field 'linearMainland' and method 'onClick'");
    target.linearMainland = Utils.castView(view, R.id.linear_mainland, "field 'linearMainland'", LinearLayout.class);
    view7f080079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_overseas, "field 'linearOverseas' and method 'onClick'");
    target.linearOverseas = Utils.castView(view, R.id.linear_overseas, "field 'linearOverseas'", LinearLayout.class);
    view7f08007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The check boxes are bound with a plain typed lookup, since they need no click wiring.
    target.mainland = Utils.findRequiredViewAsType(source, R.id.mainland, "field 'mainland'", CheckBox.class);
    target.overseas = Utils.findRequiredViewAsType(source, R.id.overseas, "field 'overseas'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view7f0800ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectRechargeTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the check above instead of reaching null
    // fields.
    this.target = null;

    target.linearMainland = null;
    target.linearOverseas = null;
    target.mainland = null;
    target.overseas = null;
    target.next = null;

    view7f080079.setOnClickListener(null);
    view7f080079 = null;
    view7f08007b.setOnClickListener(null);
    view7f08007b = null;
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
  }
}
