/*
 * Connects SendRedPackageGroupActivity to its layout. It looks up required views in the window's
 * decor view, stores them in the activity's fields, and forwards clicks on the back, change-type
 * and pay-cancel views to the activity's onClick through debouncing listeners. unbind clears those
 * fields and listeners, and may be called only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SendRedPackageGroupActivity_ViewBinding implements Unbinder {
  private SendRedPackageGroupActivity target;

  private View viewPreVBack;

  private View viewChangeType;

  private View viewPayCancel;

  /**
   * Binds against the decor view, so the whole window is searched for the ids.
   */
  public SendRedPackageGroupActivity_ViewBinding(SendRedPackageGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendRedPackageGroupActivity_ViewBinding(SendRedPackageGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of the wrong type, naming the field in
    // the message.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    View view;
    // The view is looked up once, cast for the field, and kept in viewPreVBack so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain_message, "field 'explain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_type, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change_type, "field 'change'", TextView.class);
    viewChangeType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.send, "field 'commit'", Button.class);
    target.pinImg = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinImg'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // pay_cancel is bound only to the method and has no field.
    view = Utils.findRequiredView(source, R.id.pay_cancel, "method 'onClick'");
    viewPayCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. The stored views lose their listeners so
   * they no longer hold the activity.
   */
  @Override
  public void unbind() {
    SendRedPackageGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packageCount = null;
    target.preVBack = null;
    target.sendMoney = null;
    target.message = null;
    target.moneyCount = null;
    target.explain = null;
    target.change = null;
    target.moneyShow = null;
    target.commit = null;
    target.pinImg = null;
    target.tvBalance = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewChangeType.setOnClickListener(null);
    viewChangeType = null;
    viewPayCancel.setOnClickListener(null);
    viewPayCancel = null;
  }
}
