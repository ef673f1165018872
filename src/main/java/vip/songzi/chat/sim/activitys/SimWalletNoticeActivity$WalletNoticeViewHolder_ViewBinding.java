/*
 * Attaches a notice row holder to the seven text views of one inflated row, looking each one up by
 * id in the row view. The constructor fills the holder's fields, and unbind clears them again.
 * unbind may run only once for each binding.
 */
package vip.songzi.chat.sim.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SimWalletNoticeActivity$WalletNoticeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, and that null is how a second unbind is
   * detected.
   */
  private SimWalletNoticeActivity.WalletNoticeViewHolder target;

  @UiThread
  public SimWalletNoticeActivity$WalletNoticeViewHolder_ViewBinding(
      SimWalletNoticeActivity.WalletNoticeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from the row layout or the
    // view is not a TextView. A layout change that drops or retypes one of these views therefore
    // fails when the row is created, not later when it is bound.
    target.walletNoticeTimestamp = Utils.findRequiredViewAsType(source, R.id.wallet_notice_timestamp, "field 'walletNoticeTimestamp'", TextView.class);
    target.walletNoticeTitle = Utils.findRequiredViewAsType(source, R.id.wallet_notice_title, "field 'walletNoticeTitle'", TextView.class);
    target.walletNoticeType = Utils.findRequiredViewAsType(source, R.id.wallet_notice_type, "field 'walletNoticeType'", TextView.class);
    target.walletNoticeLabel0 = Utils.findRequiredViewAsType(source, R.id.wallet_notice_label_0, "field 'walletNoticeLabel0'", TextView.class);
    target.walletNoticeLabel0Value = Utils.findRequiredViewAsType(source, R.id.wallet_notice_label_0_value, "field 'walletNoticeLabel0Value'", TextView.class);
    target.walletNoticeLabel1 = Utils.findRequiredViewAsType(source, R.id.wallet_notice_label_1, "field 'walletNoticeLabel1'", TextView.class);
    target.walletNoticeLabel1Value = Utils.findRequiredViewAsType(source, R.id.wallet_notice_label_1_value, "field 'walletNoticeLabel1Value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimWalletNoticeActivity.WalletNoticeViewHolder target = this.target;
    // A repeated call fails here instead of quietly nulling the holder's fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.walletNoticeTimestamp = null;
    target.walletNoticeTitle = null;
    target.walletNoticeType = null;
    target.walletNoticeLabel0 = null;
    target.walletNoticeLabel0Value = null;
    target.walletNoticeLabel1 = null;
    target.walletNoticeLabel1Value = null;
  }
}
