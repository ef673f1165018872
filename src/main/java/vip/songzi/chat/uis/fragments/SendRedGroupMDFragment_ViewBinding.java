/*
 * Connects a SendRedGroupMDFragment to the views of its inflated layout and undoes that link
 * later. The constructor copies each view into a fragment field and routes send-button clicks to
 * the fragment's onClick. unbind must follow the constructor, clears those fields and detaches the
 * listener, and works only once.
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

public class SendRedGroupMDFragment_ViewBinding implements Unbinder {
  private SendRedGroupMDFragment target;

  /**
   * Kept apart from target.commit so unbind can still reach the button to remove its listener
   * after the fragment fields are nulled.
   */
  private View commitView;

  public SendRedGroupMDFragment_ViewBinding(final SendRedGroupMDFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view has another type; the quoted text names
    // the field in that error.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.edit_md_t = Utils.findRequiredViewAsType(source, R.id.edit_md_t, "field 'edit_md_t'", EditText.class);
    target.edit_md_d = Utils.findRequiredViewAsType(source, R.id.edit_md_d, "field 'edit_md_d'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    View view;
    // A single lookup serves both the commit field and the click listener below.
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    commitView = view;
    // Clicks that arrive in quick succession are collapsed, so onClick is not triggered twice by
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SendRedGroupMDFragment target = this.target;
    // A second call throws, because the first call sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packageCount = null;
    target.preVBack = null;
    target.sendMoney = null;
    target.edit_md_t = null;
    target.edit_md_d = null;
    target.message = null;
    target.moneyShow = null;
    target.tvBalance = null;
    target.commit = null;

    // Removing the listener drops the anonymous class's hold on the fragment, so the view no
    // longer keeps it reachable.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
