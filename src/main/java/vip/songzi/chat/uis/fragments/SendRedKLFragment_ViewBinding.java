/*
 * Wires the views of a SendRedKLFragment layout into the fragment's fields and sends taps on the
 * send button to the fragment's onClick. Every lookup is required, so a missing id or a wrong view
 * type fails while this constructor runs. unbind reverses the work: it clears every field and
 * detaches the click listener, and it may be called only once.
 */
package vip.songzi.chat.uis.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SendRedKLFragment_ViewBinding implements Unbinder {
  private SendRedKLFragment target;

  /**
   * The button is kept here so that unbind can remove the listener from the same view after the
   * fragment's own send field has been set to null.
   */
  private View viewSend;

  public SendRedKLFragment_ViewBinding(final SendRedKLFragment target, View source) {
    this.target = target;

    View view;
    target.EDIT_KL = Utils.findRequiredViewAsType(source, R.id.red_packet_kl, "field 'EDIT_KL'", EditText.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.edit_count = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'edit_count'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    viewSend = view;
    // The debouncing listener filters out repeated taps that come in quick succession before it
    // passes the tap to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sum_money = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'sum_money'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.linear_count = Utils.findRequiredViewAsType(source, R.id.linear_count, "field 'linear_count'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendRedKLFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.EDIT_KL = null;
    target.sendMoney = null;
    target.edit_count = null;
    target.send = null;
    target.sum_money = null;
    target.tvBalance = null;
    target.linear_count = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
