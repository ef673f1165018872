/*
 * Binds PayActivity's views to its fields. The back and confirm views both route their clicks to
 * onViewClicked, which must branch on view id, and the text and image views are bound as fields
 * only. Required lookups throw if an id is missing or has the wrong type. unbind clears everything
 * once and throws on a repeat call.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept so that unbind can detach the back view's listener after the activity field is nulled.
   */
  private View viewPreVBack;

  private View viewBtSure;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // The back view is both a field and a click source; the string is used only in the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    viewBtSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field names tvAmout and tvdiscrible are spelled as the activity declares them; the
    // quoted labels appear only in lookup error messages.
    target.tvPayorGet = Utils.findRequiredViewAsType(source, R.id.tv_payOrget, "field 'tvPayorGet'", TextView.class);
    target.tvAmout = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmout'", TextView.class);
    target.tvdiscrible = Utils.findRequiredViewAsType(source, R.id.tv_discrible, "field 'tvdiscrible'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.btSure = null;
    target.tvPayorGet = null;
    target.tvAmout = null;
    target.tvdiscrible = null;
    target.tvTitle = null;
    target.tvBalance = null;
    target.imgIcon = null;

    // Listeners are removed last; they capture target, which would otherwise remain reachable from
    // the views.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewBtSure.setOnClickListener(null);
    viewBtSure = null;
  }
}

