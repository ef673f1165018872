/*
 * Binds SendRedGroupFPFragment's views for ButterKnife. The constructor looks up the count,
 * amount, message, total and balance views and the send button in the inflated layout and assigns
 * them to the fragment's fields; unbind nulls them again. The send button is also kept in
 * view2131363554 so that unbind can detach its click listener.
 */
package vip.songzi.chat.uis.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SendRedGroupFPFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it and treats null as proof that it already ran.
   */
  private SendRedGroupFPFragment target;

  private View view2131363554;

  public SendRedGroupFPFragment_ViewBinding(final SendRedGroupFPFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.red_packet_fp_num = Utils.findRequiredViewAsType(source, R.id.red_packet_fp_num, "field 'red_packet_fp_num'", EditText.class);
    target.red_packet_fp_jiang = Utils.findRequiredViewAsType(source, R.id.red_packet_fp_jiang, "field 'red_packet_fp_jiang'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    view2131363554 = view;
    // Taps reach the fragment's onClick through ButterKnife's DebouncingOnClickListener, which
    // drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendRedGroupFPFragment target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packageCount = null;
    target.preVBack = null;
    target.sendMoney = null;
    target.red_packet_fp_num = null;
    target.red_packet_fp_jiang = null;
    target.message = null;
    target.moneyShow = null;
    target.tvBalance = null;
    target.commit = null;

    view2131363554.setOnClickListener(null);
    view2131363554 = null;
  }
}
