/*
 * Binds views in a fragment's layout to that fragment's fields and sends clicks on four of them to
 * its onClick, then undoes all of it in unbind. The constructor finds each view by resource id
 * inside the given source view, casts it, and stores it on the target. The four clickable views
 * are also kept here so their listeners can be removed later. After unbind, the target's view
 * fields are null and a second unbind throws.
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

public class SendRedGroupPSQFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private SendRedGroupPSQFragment target;

  /**
   * The clickable views are kept here because unbind nulls the target's fields before it removes
   * the listeners.
   */
  private View viewChangeType;

  private View viewSend;

  private View viewLinearPer;

  private View viewTxtTitleRight;

  public SendRedGroupPSQFragment_ViewBinding(final SendRedGroupPSQFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain_message, "field 'explain'", TextView.class);
    // Fetched first as a plain View so one reference serves both the typed field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.change_type, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change_type, "field 'change'", TextView.class);
    viewChangeType = view;
    // Every click goes to the one target.onClick, which must tell sources apart by v's id. The
    // debouncing listener drops a repeat click that arrives before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as above; the title-right view also gets a click listener a few lines below.
    target.txt_title_left = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'txt_title_left'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right' and method 'onClick'");
    target.txt_title_right = Utils.castView(view, R.id.txt_title_right, "field 'txt_title_right'", TextView.class);
    viewTxtTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linear_num = Utils.findRequiredViewAsType(source, R.id.linear_num, "field 'linear_num'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_per, "field 'linear_per' and method 'onClick'");
    target.linear_per = Utils.castView(view, R.id.linear_per, "field 'linear_per'", LinearLayout.class);
    viewLinearPer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only bound to the field here, with no click handling.
    target.select_per = Utils.findRequiredViewAsType(source, R.id.select_per, "field 'select_per'", RecyclerView.class);
    target.pinImg = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinImg'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    SendRedGroupPSQFragment target = this.target;
    // A second unbind reaches this check with target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the instance is marked unbound.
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
    target.txt_title_left = null;
    target.txt_title_right = null;
    target.linear_num = null;
    target.linear_per = null;
    target.select_per = null;
    target.pinImg = null;
    target.tvBalance = null;

    // Each anonymous listener captures target, so removing them stops these views from keeping the
    // fragment reachable.
    viewChangeType.setOnClickListener(null);
    viewChangeType = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewLinearPer.setOnClickListener(null);
    viewLinearPer = null;
    viewTxtTitleRight.setOnClickListener(null);
    viewTxtTitleRight = null;
  }
}
