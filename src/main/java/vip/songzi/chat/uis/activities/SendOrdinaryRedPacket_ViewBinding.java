/*
 * Connects the activity's annotated fields and click handlers to views found under a root view,
 * and undoes those links in unbind.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SendOrdinaryRedPacket_ViewBinding implements Unbinder {
  private SendOrdinaryRedPacket target;

  /**
   * view2131363554 holds the send button and view2131363239 the back view, so unbind can later
   * remove their click listeners.
   */
  private View view2131363554;

  private View view2131363239;

  @UiThread
  public SendOrdinaryRedPacket_ViewBinding(SendOrdinaryRedPacket target) {
    // This form uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendOrdinaryRedPacket_ViewBinding(final SendOrdinaryRedPacket target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of the wrong type, and the quoted text names
    // the field in that message.
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.edit_message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'edit_message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    view2131363554 = view;
    // The debouncing listener ignores clicks that follow too closely on a previous one. Accepted
    // clicks go to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sum_money = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sum_money'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'title'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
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
  @CallSuper
  public void unbind() {
    SendOrdinaryRedPacket target = this.target;
    // The target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendMoney = null;
    target.edit_message = null;
    target.send = null;
    target.sum_money = null;
    target.title = null;
    target.tvBalance = null;

    // Clearing the listeners drops the views' references to the activity's click handler.
    view2131363554.setOnClickListener(null);
    view2131363554 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
