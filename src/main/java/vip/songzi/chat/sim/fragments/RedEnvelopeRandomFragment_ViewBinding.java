/*
 * Connects the fragment's bound fields to views in its inflated layout by id, and clears them
 * again on unbind. The constructor fills every field from the source view, and unbind sets each
 * one back to null. The constructor must come first, and unbind may run only once.
 */
package vip.songzi.chat.sim.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RedEnvelopeRandomFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private RedEnvelopeRandomFragment target;

  @UiThread
  public RedEnvelopeRandomFragment_ViewBinding(RedEnvelopeRandomFragment target, View source) {
    this.target = target;

    // Each lookup is required: an id missing from the layout or bound to a view of another type
    // fails here, and the quoted field name appears in the error.
    target.editSendNum = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'editSendNum'", EditText.class);
    target.linearCount = Utils.findRequiredViewAsType(source, R.id.linear_count, "field 'linearCount'", LinearLayout.class);
    target.txtTitlePer = Utils.findRequiredViewAsType(source, R.id.txt_title_per, "field 'txtTitlePer'", TextView.class);
    target.selectPer = Utils.findRequiredViewAsType(source, R.id.select_per, "field 'selectPer'", RecyclerView.class);
    target.linearPer = Utils.findRequiredViewAsType(source, R.id.linear_per, "field 'linearPer'", LinearLayout.class);
    target.envelopeAmountLabel = Utils.findRequiredViewAsType(source, R.id.envelope_amount_label, "field 'envelopeAmountLabel'", TextView.class);
    target.editSendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'editSendMoney'", EditText.class);
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
    target.envelopeOptionTextL = Utils.findRequiredViewAsType(source, R.id.envelope_option_text_l, "field 'envelopeOptionTextL'", TextView.class);
    target.envelopeOptionTextR = Utils.findRequiredViewAsType(source, R.id.envelope_option_text_r, "field 'envelopeOptionTextR'", TextView.class);
    target.envelopeOptionContainer = Utils.findRequiredViewAsType(source, R.id.envelope_option_container, "field 'envelopeOptionContainer'", LinearLayout.class);
    target.sumMoney = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sumMoney'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.selectPerTips = Utils.findRequiredViewAsType(source, R.id.select_per_tips, "field 'selectPerTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedEnvelopeRandomFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the fragment.
    this.target = null;

    // Nulling every field releases the views, so the fragment stops holding them after its view is
    // destroyed.
    target.editSendNum = null;
    target.linearCount = null;
    target.txtTitlePer = null;
    target.selectPer = null;
    target.linearPer = null;
    target.envelopeAmountLabel = null;
    target.editSendMoney = null;
    target.editMessage = null;
    target.envelopeOptionTextL = null;
    target.envelopeOptionTextR = null;
    target.envelopeOptionContainer = null;
    target.sumMoney = null;
    target.send = null;
    target.tvBalance = null;
    target.selectPerTips = null;
  }
}
