/*
 * Connects the fragment's @BindView fields to views in an inflated layout and clears them again.
 * The constructor looks up each id in the source view and casts it to the field's type. unbind
 * nulls the same fields and forgets the target, so it can succeed only once.
 */
package vip.songzi.chat.sim.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RedEnvelopeNormalFragment_ViewBinding implements Unbinder {
  private RedEnvelopeNormalFragment target;

  @UiThread
  public RedEnvelopeNormalFragment_ViewBinding(RedEnvelopeNormalFragment target, View source) {
    this.target = target;

    target.editSendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'editSendMoney'", EditText.class);
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
    target.sumMoney = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sumMoney'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.editSendNum = Utils.findRequiredViewAsType(source, R.id.edit_sendNum, "field 'editSendNum'", EditText.class);
    target.envelopeNmberContainer = Utils.findRequiredViewAsType(source, R.id.envelope_number_container, "field 'envelopeNmberContainer'", LinearLayout.class);
    target.envelopeAmountLabel = Utils.findRequiredViewAsType(source, R.id.envelope_amount_label, "field 'envelopeAmountLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedEnvelopeNormalFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSendMoney = null;
    target.editMessage = null;
    target.sumMoney = null;
    target.send = null;
    target.tvBalance = null;
    target.editSendNum = null;
    target.envelopeNmberContainer = null;
    target.envelopeAmountLabel = null;
  }
}
