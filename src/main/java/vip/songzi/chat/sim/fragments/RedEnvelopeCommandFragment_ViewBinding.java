/*
 * Connects RedEnvelopeCommandFragment to its inflated layout. The constructor finds seven required
 * views by id and assigns them to the fragment's fields, and the field name is passed along to
 * report a missing view. unbind clears those fields and drops the fragment reference, so views
 * from a destroyed layout are not held.
 */
package vip.songzi.chat.sim.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RedEnvelopeCommandFragment_ViewBinding implements Unbinder {
  private RedEnvelopeCommandFragment target;

  public RedEnvelopeCommandFragment_ViewBinding(RedEnvelopeCommandFragment target, View source) {
    this.target = target;

    target.editSendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'editSendMoney'", EditText.class);
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
    target.sumMoney = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sumMoney'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.linearCount = Utils.findRequiredViewAsType(source, R.id.linear_count, "field 'linearCount'", LinearLayout.class);
    target.editSendNum = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'editSendNum'", EditText.class);
  }

  @Override
  public void unbind() {
    RedEnvelopeCommandFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; onDestroyView calls unbind once per view created.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSendMoney = null;
    target.editMessage = null;
    target.sumMoney = null;
    target.send = null;
    target.tvBalance = null;
    target.linearCount = null;
    target.editSendNum = null;
  }
}
