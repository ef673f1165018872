/*
 * Binds the views of a SendRedGroupPTFragment layout to the fragment's fields and routes four of
 * them to the fragment's onClick, then undoes all of it in unbind. The constructor looks up each
 * view under the given source root, casts it to the field's type and stores it on target. The four
 * clickable views are also kept in the view7f... fields so that unbind can detach their listeners.
 * unbind may run once; after it, both the fragment fields and these references are null.
 */
package vip.songzi.chat.uis.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SendRedGroupPTFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set in the constructor and nulled in unbind, which also marks the
   * binding as cleared.
   */
  private SendRedGroupPTFragment target;

  /**
   * Kept only so unbind can remove the click listener set on change_type; the other three View
   * fields do the same for send, linear_per and txt_title_right.
   */
  private View view7f0800cb;

  private View view7f0800f7;

  private View view7f080100;

  private View view7f080404;

  public SendRedGroupPTFragment_ViewBinding(final SendRedGroupPTFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails with an exception naming the quoted field when the id
    // is missing from source or the view has another type, so the layout must contain every id
    // bound here.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain_message, "field 'explain'", TextView.class);
    // For clickable views the lookup and the cast are split, because the untyped view is needed
    // both for the field and for the listener below.
    view = Utils.findRequiredView(source, R.id.change_type, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change_type, "field 'change'", TextView.class);
    view7f0800cb = view;
    // All four listeners forward to the same target.onClick, which must tell them apart by the
    // clicked view's id; the debouncing wrapper drops repeat clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    view7f0800f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pinImg = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinImg'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.txt_title_left = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'txt_title_left'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right' and method 'onClick'");
    target.txt_title_right = Utils.castView(view, R.id.txt_title_right, "field 'txt_title_right'", TextView.class);
    view7f080404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear_num = Utils.findRequiredViewAsType(source, R.id.linear_num, "field 'linear_num'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_per, "field 'linear_per' and method 'onClick'");
    target.linear_per = Utils.castView(view, R.id.linear_per, "field 'linear_per'", LinearLayout.class);
    view7f080100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.select_per = Utils.findRequiredViewAsType(source, R.id.select_per, "field 'select_per'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SendRedGroupPTFragment target = this.target;
    // A second unbind call fails here instead of working on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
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
    target.txt_title_left = null;
    target.txt_title_right = null;
    target.linear_num = null;
    target.linear_per = null;
    target.select_per = null;

    // Removing the listeners stops the views holding the anonymous listeners, which reach the
    // fragment through target.
    view7f0800cb.setOnClickListener(null);
    view7f0800cb = null;
    view7f0800f7.setOnClickListener(null);
    view7f0800f7 = null;
    view7f080404.setOnClickListener(null);
    view7f080404 = null;
    view7f080100.setOnClickListener(null);
    view7f080100 = null;
  }
}
