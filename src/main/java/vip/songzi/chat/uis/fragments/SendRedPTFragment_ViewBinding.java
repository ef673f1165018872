/*
 * Binds the views of a SendRedPTFragment layout (amount, message, send button, total and balance
 * labels) into the fragment's fields, and sends taps on the send button to the fragment's onClick.
 * The lookups are required, so a missing or wrongly typed view fails while this constructor runs.
 * unbind clears the fields and the listener, and it throws if called a second time.
 */
package vip.songzi.chat.uis.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SendRedPTFragment_ViewBinding implements Unbinder {
  private SendRedPTFragment target;

  /**
   * Held separately because unbind sets target.send to null before it detaches the listener from
   * this view.
   */
  private View viewSend;

  public SendRedPTFragment_ViewBinding(final SendRedPTFragment target, View source) {
    this.target = target;

    View view;
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.edit_message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'edit_message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sum_money = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sum_money'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    SendRedPTFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendMoney = null;
    target.edit_message = null;
    target.send = null;
    target.sum_money = null;
    target.tvBalance = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
