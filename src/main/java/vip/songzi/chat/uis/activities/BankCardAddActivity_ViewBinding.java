/*
 * Connects BankCardAddActivity's views. Four display fields are found and type-checked, butn_next
 * is both a field and a click source, and pre_v_back is a click source only. Both click sources
 * forward to onClick, which tells them apart by id. The two click views are kept so unbind can
 * detach their listeners after it clears the fields.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class BankCardAddActivity_ViewBinding implements Unbinder {
  private BankCardAddActivity target;

  private View butnNextView;

  private View preVBackView;

  public BankCardAddActivity_ViewBinding(BankCardAddActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BankCardAddActivity_ViewBinding(final BankCardAddActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.edit_cardNum = Utils.findRequiredViewAsType(source, R.id.edit_cardNum, "field 'edit_cardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.butn_next, "field 'butn_next' and method 'onClick'");
    target.butn_next = Utils.castView(view, R.id.butn_next, "field 'butn_next'", Button.class);
    butnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // pre_v_back has no field in the activity, so this binding holds the only reference it needs
    // for cleanup.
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
    BankCardAddActivity target = this.target;
    // Throws on a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.ok = null;
    target.txt_name = null;
    target.edit_cardNum = null;
    target.butn_next = null;

    butnNextView.setOnClickListener(null);
    butnNextView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
